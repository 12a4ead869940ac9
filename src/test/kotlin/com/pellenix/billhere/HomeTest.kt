/*
 * Checks the home screen and the sales DAO against rows inserted straight into Room. The first
 * test sets a currency symbol and three sales, two of them today's, and expects the four
 * bottom-bar tabs, today's total of those two and all three sales in the recent list. The second
 * inserts twelve sales with every column set, then reads back one sale, the recent list and the
 * largest id.
 */
package com.pellenix.billhere

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pellenix.billhere.activity.MainActivity
import com.pellenix.billhere.utils.SharedPreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {

    /**
     * Uses the same pattern as the date part of the stored date-times, so the sales dated with it
     * fall on today.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

    @Test
    fun homeShowsTodaysTotalAndRecentSales() {
        SharedPreferenceUtils(context).setCurrencySymbol("$")
        db {
            it.salesDao().insert(sale("INV0001", "2020-03-04 10:00:00", "Old Customer", "5.00"))
            it.salesDao().insert(sale("INV0002", "$today 09:15:00", "Ann Lee", "10.50"))
            it.salesDao().insert(sale("INV0003", "$today 11:45:00", "Bob Ray", "2.25"))
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val bar = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        assertEquals(listOf("Home", "Reports", "Notifications", "More"),
            (0 until bar.menu.size()).map { bar.menu.getItem(it).title.toString() })
        val total = activity.findViewById<TextView>(R.id.tv_today_sales)
        // 10.50 + 2.25 = 12.75 from today's two sales; the 5.00 sale from an older date is left
        // out, and the symbol is placed before the number.
        idleUntil("today's total") { total.text == "$12.75" }
        val recent = activity.findViewById<RecyclerView>(R.id.rv_recent_sales)
        idleUntil("recent sales") { recent.adapter?.itemCount == 3 }
        // Ordered newest first: 11:45 today, then 09:15 today, then the old sale.
        assertEquals(listOf("Bob Ray", "Ann Lee", "Old Customer"), recent.texts(R.id.tv_customer))
    }

    @Test
    fun salesDaoMapsEveryColumnAndOrdersRecentSales() {
        val saved = db {
            val dao = it.salesDao()
            assertNull(dao.getTodaySale("2021-01-01"))
            // i % 9 + 1 runs days 2 to 9 and then wraps: i = 7 gives day 8, i = 9 gives day 1 and
            // i = 12 gives day 4, so the dates do not follow insert order.
            for (i in 1..12) dao.insert(sale("INV$i", "2021-01-0${i % 9 + 1} 10:00:00", "C$i", "$i.00").apply {
                customerPhone = "555"; customerEmail = "c@x"; discount = "1"; shippingCharge = "2"; packingCharge = "3"
                serviceCharge = "4"; adjustment = "5"; taxAmount = "6"; remarks = "r"
            })
            Triple(dao.getSale("INV7"), dao.getRecentSales(), dao.getMaxId())
        }
        val (sale, recent, maxId) = saved
        // Every column comes back as written. subTotal and totalAmount both equal the amount
        // passed to sale, and payType comes back as Cash although this test never sets it.
        assertEquals(listOf("INV7", "2021-01-08 10:00:00", "C7", "555", "c@x", "7.00", "1", "2", "3", "4", "5", "6", "7.00", "Cash", "r"),
            with(sale) { listOf(invoiceNo, dateTime, customerName, customerPhone, customerEmail, subTotal, discount, shippingCharge, packingCharge, serviceCharge, adjustment, taxAmount, totalAmount, payType, remarks) })
        assertEquals(12, maxId)
        // Twelve inserts but only ten recent sales, INV12 down to INV3, following insert order
        // even though their dates are out of order.
        assertEquals((12 downTo 3).map { "INV$it" }, recent.map { it.invoiceNo })
    }
}
