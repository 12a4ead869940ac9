/*
 * Checks the sales list and the receipt screen over sales and lines inserted into Room. The list
 * shows sales newest first with currency amounts and opens the invoice that is tapped. The receipt
 * shows the header, lines, totals, pay type and footer, and its confirmed delete removes the sale
 * with its lines. An unknown invoice closes the receipt with a toast. Shop name, footer and
 * currency come from preferences set before the screens start.
 */
package com.pellenix.billhere

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pellenix.billhere.activity.SalesActivity
import com.pellenix.billhere.activity.ViewSaleActivity
import com.pellenix.billhere.data.entities.SalesDetails
import com.pellenix.billhere.utils.SharedPreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReceiptTest : AppTest() {

    /**
     * Two sales a day apart. Only INV0001 has lines, a discount, tax and a Card payment; INV0002
     * is the sale that must survive the delete.
     */
    private fun saveSales() {
        SharedPreferenceUtils(context).apply { setCurrencySymbol("$"); setName("Corner Shop"); setReceiptFooter("SEE YOU") }
        db {
            it.salesDao().insert(sale("INV0001", "2024-05-01 10:00:00", "Ann Lee", "7.50").apply { discount = "1.25"; taxAmount = "0.50"; payType = "Card" })
            it.salesDao().insert(sale("INV0002", "2024-05-02 11:00:00", "Bob Ray", "3.00"))
            it.salesDetailsDao().insert(SalesDetails().apply { invoiceNo = "INV0001"; itemName = "Bread"; price = "2.50"; qty = "2"; amount = "5.00" })
            it.salesDetailsDao().insert(SalesDetails().apply { invoiceNo = "INV0001"; itemName = "Milk"; price = "1.25"; qty = "1"; amount = "1.25" })
        }
    }

    /**
     * The invoice number travels as the invoice_no extra, the same key the list puts on the intent
     * it starts.
     */
    private fun receipt(invoice: String) =
        Robolectric.buildActivity(ViewSaleActivity::class.java, Intent(context, ViewSaleActivity::class.java).putExtra("invoice_no", invoice)).setup().get()

    @Test
    fun salesAreListedNewestFirstAndATapOpensThatReceipt() {
        saveSales()
        val list = Robolectric.buildActivity(SalesActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rv_sales)
        idleUntil("sales") { rows.adapter?.itemCount == 2 }
        // Bob Ray's sale is dated a day later, so it comes first; both amounts take the $ prefix
        // from preferences.
        assertEquals(listOf("Bob Ray", "Ann Lee"), rows.texts(R.id.tv_customer))
        assertEquals(listOf("$3.00", "$7.50"), rows.texts(R.id.tv_amount))
        // Index 1 is Ann Lee's row, so INV0001 must be the invoice passed on.
        rows.rows()[1].performClick()
        assertEquals("INV0001", shadowOf(list).nextStartedActivity.getStringExtra("invoice_no"))
    }

    @Test
    fun receiptShowsTheSaleAndDeleteRemovesItWithItsLines() {
        saveSales()
        val activity = receipt("INV0001")
        val items = activity.findViewById<RecyclerView>(R.id.rv_items)
        idleUntil("lines") { items.adapter?.itemCount == 2 }
        assertEquals(listOf("Bread", "Milk"), items.texts(R.id.tv_item_name))
        // Line amounts show as stored, without the currency symbol, unlike the totals below.
        assertEquals(listOf("5.00", "1.25"), items.texts(R.id.tv_amount))
        // The 1.25 discount and 0.50 tax get the symbol, and the total is the stored 7.50, not the
        // sum of the lines (5.00 + 1.25 = 6.25).
        assertEquals(listOf("Corner Shop", "Invoice: INV0001", "Customer: Ann Lee", "$1.25", "$0.50", "$7.50", "Card", "SEE YOU"),
            listOf(R.id.tv_shop_name, R.id.tv_invoice_no, R.id.tv_customer, R.id.tv_discount, R.id.tv_tax, R.id.tv_total, R.id.tv_pay_type, R.id.tv_footer_text)
                .map { activity.findViewById<TextView>(it).text.toString() })

        shadowOf(activity).clickMenuItem(R.id.action_delete)
        // The menu item only opens a confirmation; the delete runs when its positive button is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_positive).performClick()
        idleUntil("deleted") { activity.isFinishing }
        assertNull(db { it.salesDao().getSale("INV0001") })
        assertTrue(db { it.salesDetailsDao().getSales("INV0001") }.isEmpty())
        // The other sale is left untouched.
        assertEquals("Bob Ray", db { it.salesDao().getSale("INV0002").customerName })
    }

    @Test
    fun anUnknownInvoiceClosesTheReceiptWithAMessage() {
        val activity = receipt("INV9999")
        // The screen finishes on its own once the lookup finds nothing, and the toast names the
        // missing invoice.
        idleUntil("closed") { activity.isFinishing }
        assertEquals("Sale INV9999 not found", ShadowToast.getTextOfLatestToast())
    }
}
