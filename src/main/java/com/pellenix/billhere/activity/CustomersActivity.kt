/*
 * Shows the customers returned by getCustomers and reloads them on each resume, so changes made on
 * the edit screen, including deletes, appear on return. The add button opens that screen with no
 * id, while a row tap passes the row's id so it opens for editing. With no customers the
 * empty-state view is shown instead.
 */
package com.pellenix.billhere.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.pellenix.billhere.R
import com.pellenix.billhere.adapter.CustomersAdapter
import com.pellenix.billhere.data.database.AppDatabase
import com.pellenix.billhere.data.entities.Customers
import com.pellenix.billhere.utils.OnItemClickListener
import com.pellenix.billhere.utils.addOnItemClickListener
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Lists the customers. A tap opens the customer for editing or deleting; the button adds one.
 */
class CustomersActivity : AppCompatActivity() {

    private lateinit var rvCustomers: RecyclerView
    private lateinit var layoutEmpty: TextView
    private lateinit var btnAddNew: Button
    /**
     * Holds the same list as the current adapter so a tap position maps to the right customer;
     * empty until the first load.
     */
    private var customers: List<Customers> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customers)
        supportActionBar?.title = "Customers"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        rvCustomers = findViewById(R.id.rv_customers)
        layoutEmpty = findViewById(R.id.layout_empty)
        btnAddNew = findViewById(R.id.btn_add_new)

        btnAddNew.setOnClickListener {
            startActivity(Intent(this, AddNewCustomerActivity::class.java))
        }

        rvCustomers.addOnItemClickListener(object : OnItemClickListener {
            override fun onItemClicked(position: Int, view: View) {
                val intent = Intent(this@CustomersActivity, AddNewCustomerActivity::class.java)
                // With this id the edit screen loads the customer and offers Delete; without it,
                // it creates a new one.
                intent.putExtra("customer_id", customers[position].id)
                startActivity(intent)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Loaded in the background on every resume, not just once, so returning from an edit or
        // delete shows current data.
        doAsync {
            val list = AppDatabase.getInstance(this@CustomersActivity).customersDao().getCustomers()
            uiThread {
                customers = list
                // The empty-state view and the list are switched together from the same result.
                layoutEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                rvCustomers.adapter = CustomersAdapter(this@CustomersActivity, list)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }
}
