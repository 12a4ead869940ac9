/*
 * Shows all stored sales in a list and opens ViewSaleActivity for the tapped row, passing its
 * invoice number as the "invoice_no" extra. The list is reloaded in every onResume, so coming back
 * from a receipt that was deleted shows the table as it now is. The click listener reads the sales
 * field, which onResume replaces on the UI thread together with the adapter. This keeps a tap's
 * position pointing at the row that was drawn.
 */
package com.pellenix.billhere.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.pellenix.billhere.R
import com.pellenix.billhere.adapter.RecentSalesAdapter
import com.pellenix.billhere.data.database.AppDatabase
import com.pellenix.billhere.data.entities.Sales
import com.pellenix.billhere.utils.OnItemClickListener
import com.pellenix.billhere.utils.addOnItemClickListener
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Lists every sale, newest first. A tap opens its receipt.
 */
class SalesActivity : AppCompatActivity() {

    private lateinit var rvSales: RecyclerView
    private lateinit var layoutEmpty: TextView
    /**
     * Holds the rows behind the current adapter; it is empty until the first load completes.
     */
    private var sales: List<Sales> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sales)
        supportActionBar?.title = "Sales"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        rvSales = findViewById(R.id.rv_sales)
        layoutEmpty = findViewById(R.id.layout_empty)

        rvSales.addOnItemClickListener(object : OnItemClickListener {
            override fun onItemClicked(position: Int, view: View) {
                val intent = Intent(this@SalesActivity, ViewSaleActivity::class.java)
                // position indexes sales, the same list the current adapter was built from.
                intent.putExtra("invoice_no", sales[position].invoiceNo)
                startActivity(intent)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        doAsync {
            // Runs in onResume rather than onCreate, so edits and deletions made on other screens
            // show up on return.
            val list = AppDatabase.getInstance(this@SalesActivity).salesDao().getSales()
            uiThread {
                // The field and the adapter are swapped in the same UI-thread block, so clicks
                // never see a list other than the one on screen.
                sales = list
                layoutEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                rvSales.adapter = RecentSalesAdapter(this@SalesActivity, list)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }
}
