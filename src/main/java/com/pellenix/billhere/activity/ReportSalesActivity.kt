/*
 * Builds a year picker from the distinct years found in the sale dates, then fills a twelve-row
 * month list for whichever year is picked. Both queries run off the UI thread with doAsync and
 * touch views only inside uiThread. The year list is loaded once in onCreate. After that, each
 * spinner selection, including the first entry it reports once laid out, runs a fresh monthly
 * query through showYear.
 */
package com.pellenix.billhere.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.sqlite.db.SimpleSQLiteQuery
import com.pellenix.billhere.R
import com.pellenix.billhere.data.database.AppDatabase
import com.pellenix.billhere.utils.CommonUtils
import com.pellenix.billhere.utils.SharedPreferenceUtils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.text.DateFormatSymbols
import java.util.Calendar

/**
 * Sales total of each month of the year picked in spin_year; the years offered are those with
 * sales, the current one first.
 */
class ReportSalesActivity : AppCompatActivity() {

    private lateinit var spinYear: Spinner
    private lateinit var listMonths: ListView
    private lateinit var tvEmpty: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_sales)
        supportActionBar?.title = "Sales Report"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        spinYear = findViewById(R.id.spin_year)
        listMonths = findViewById(R.id.list_items)
        tvEmpty = findViewById(R.id.layout_empty)

        doAsync {
            val years = AppDatabase.getInstance(this@ReportSalesActivity).salesDao().getMonthlyStatics(
                SimpleSQLiteQuery("SELECT DISTINCT strftime('%Y', date_time) AS year FROM tbl_sales WHERE year IS NOT NULL ORDER BY year DESC")
            ).mapNotNull { it.year }
            val currentYear = Calendar.getInstance().get(Calendar.YEAR).toString()
            // sortedByDescending on a Boolean puts true first and is stable, so only the current
            // year moves to the top. The rest keep the query's descending order: X, Y, Z where Z
            // is current becomes Z, X, Y.
            val ordered = years.sortedByDescending { it == currentYear }
            uiThread {
                // With no sales the empty text shows, the spinner has no entries, and no month
                // list is ever loaded.
                tvEmpty.visibility = if (ordered.isEmpty()) View.VISIBLE else View.GONE
                spinYear.adapter = ArrayAdapter(this@ReportSalesActivity, android.R.layout.simple_spinner_dropdown_item, ordered)
                spinYear.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // The listener captures ordered itself, so a position indexes the same
                        // list the adapter displays.
                        showYear(ordered[position])
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }
            }
        }
    }

    private fun showYear(year: String) {
        // The currency symbol is read on the UI thread before the background query starts.
        val symbol = SharedPreferenceUtils(this).getCurrencySymbol()
        doAsync {
            val months = AppDatabase.getInstance(this@ReportSalesActivity).salesDao().getMonthlyStatics(
                SimpleSQLiteQuery(
                    "SELECT strftime('%Y', date_time) AS year, strftime('%m', date_time) AS date, SUM(total_amount) AS sum FROM tbl_sales WHERE strftime('%Y', date_time) = ? GROUP BY date ORDER BY date",
                    arrayOf<Any>(year)
                )
            ).associate { it.date!!.toInt() to it.sum }
            val names = DateFormatSymbols().months
            // Months missing from the map show a sum of 0. DateFormatSymbols().months follows the
            // default locale and is indexed from 0, hence it - 1. Month 3 with a sum of 150.5
            // becomes the third month name, the symbol, then formatFloat of "150.5".
            val rows = (1..12).map { "${names[it - 1]}: $symbol${CommonUtils.formatFloat((months[it] ?: 0F).toString())}" }
            uiThread {
                listMonths.adapter = ArrayAdapter(this@ReportSalesActivity, android.R.layout.simple_list_item_1, rows)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }
}
