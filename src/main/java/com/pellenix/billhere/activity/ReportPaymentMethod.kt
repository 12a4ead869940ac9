/*
 * Shows one row per pay type, with its sale count and summed total, in a list. The grouping query
 * runs on a background thread through doAsync, and the adapter is set on the UI thread once the
 * rows arrive. The Up button closes the screen.
 */
package com.pellenix.billhere.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.sqlite.db.SimpleSQLiteQuery
import com.pellenix.billhere.R
import com.pellenix.billhere.adapter.PaymentReportAdapter
import com.pellenix.billhere.data.database.AppDatabase
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Per pay type, the number of sales and their total.
 */
class ReportPaymentMethod : AppCompatActivity() {

    private lateinit var rvPayTypeReport: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_payment_method)
        supportActionBar?.title = "Payment Method Report"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        rvPayTypeReport = findViewById(R.id.rv_pay_type_report)

        doAsync {
            // Room fills raw query results by column name, so the aliases payType, sales and sum
            // must match the fields of the type getPayment returns. Rows come back sorted by pay
            // type text.
            val report = AppDatabase.getInstance(this@ReportPaymentMethod).salesDao().getPayment(
                SimpleSQLiteQuery("SELECT pay_type AS payType, COUNT(*) AS sales, SUM(total_amount) AS sum FROM tbl_sales GROUP BY pay_type ORDER BY pay_type")
            )
            uiThread {
                rvPayTypeReport.adapter = PaymentReportAdapter(this@ReportPaymentMethod, report)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }
}
