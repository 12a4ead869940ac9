/*
 * Checks the sales report and the payment report against four sales that are stored before each
 * test. The sales report has a year spinner and one total per month. The payment report shows a
 * count and a sum for each pay type. Each test builds its activity and then polls with idleUntil
 * until the lists fill, because the rows appear only after the app's background work and
 * main-thread posts have run.
 */
package com.pellenix.billhere

import android.widget.ListView
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.pellenix.billhere.activity.ReportPaymentMethod
import com.pellenix.billhere.activity.ReportSalesActivity
import com.pellenix.billhere.utils.SharedPreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ReportTest : AppTest() {

    /**
     * The year comes from the clock, so the stored sales always fall in the current and the
     * previous year whenever the test runs.
     */
    private val year = Calendar.getInstance().get(Calendar.YEAR)

    @Before
    fun sales() {
        // With "$" as the currency symbol, the totals read "$12.50" and so on.
        SharedPreferenceUtils(context).setCurrencySymbol("$")
        db {
            // January of this year gets 10.00 and 2.50, which is 12.50. March gets 4.00. The sale
            // on the last insert is in last year's March.
            it.salesDao().insert(sale("INV1", "$year-01-05 10:00:00", "A", "10.00", "Cash"))
            it.salesDao().insert(sale("INV2", "$year-01-20 10:00:00", "B", "2.50", "Card"))
            it.salesDao().insert(sale("INV3", "$year-03-02 10:00:00", "C", "4.00", "Cash"))
            it.salesDao().insert(sale("INV4", "${year - 1}-03-02 10:00:00", "D", "100.00", "Cash"))
        }
    }

    @Test
    fun salesReportShowsTheMonthTotalsOfThePickedYear() {
        val activity = Robolectric.buildActivity(ReportSalesActivity::class.java).setup().get()
        val spinner = activity.findViewById<Spinner>(R.id.spin_year)
        val months = activity.findViewById<ListView>(R.id.list_items)
        // There are two spinner entries, one for each year that has sales, with the newest year
        // first and selected at start.
        idleUntil("years") { spinner.adapter?.count == 2 }
        assertEquals(listOf("$year", "${year - 1}"), (0..1).map { spinner.adapter.getItem(it) })
        // There are twelve rows, one per month, and a month without sales shows $0.00, as February
        // does.
        idleUntil("months") { months.adapter?.count == 12 }
        assertEquals(listOf("January: $12.50", "February: $0.00", "March: $4.00"), (0..2).map { months.adapter.getItem(it) })

        // Picking last year refreshes the list later, not at once, so the next line waits for
        // January to drop to $0.00.
        spinner.setSelection(1)
        idleUntil("last year") { months.adapter.getItem(0) == "January: $0.00" }
        assertEquals("March: $100.00", months.adapter.getItem(2))
    }

    @Test
    fun paymentReportCountsAndSumsEachPayType() {
        val activity = Robolectric.buildActivity(ReportPaymentMethod::class.java).setup().get()
        val rows = activity.findViewById<RecyclerView>(R.id.rv_pay_type_report)
        // There are two rows because the sales use two pay types, and Card comes before Cash.
        idleUntil("report") { rows.adapter?.itemCount == 2 }
        assertEquals(listOf("Card", "Cash"), rows.texts(R.id.tv_pay_type))
        assertEquals(listOf("1", "3"), rows.texts(R.id.tv_qty))
        // Cash is 10.00 + 4.00 + 100.00 = 114.00 over 3 sales, so this report counts the previous
        // year too.
        assertEquals(listOf("$2.50", "$114.00"), rows.texts(R.id.tv_amount))
    }
}
