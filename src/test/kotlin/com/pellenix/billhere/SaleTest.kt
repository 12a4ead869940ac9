/*
 * Drives the new-sale screen through its cart and checkout dialog. It checks the amounts shown,
 * the sale and line rows that Room stores, the chosen customer, and that an empty cart is refused.
 * Each test stores tax settings and products with shop, opens the screen with openSale, and taps
 * buttons in the product rows. The checkout, discount, charges and customer dialogs are all found
 * with ShadowDialog.getLatestDialog, so each lookup must come right after the click that opens
 * that dialog. Saving is awaited with idleUntil before the database is read.
 */
package com.pellenix.billhere

import android.app.Dialog
import android.media.MediaPlayer
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pellenix.billhere.activity.AddNewSalesActivity
import com.pellenix.billhere.data.entities.Category
import com.pellenix.billhere.data.entities.Customers
import com.pellenix.billhere.data.entities.Products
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SaleTest : AppTest() {

    /**
     * The tax type is a code that the tests use as "E" (tax added on top), "I" (tax contained in
     * the price) or "N" (no tax). Every product gets categoryId 1, which relies on Food, the only
     * category inserted, having id 1.
     */
    private fun shop(taxType: String, percentage: String, vararg products: Pair<String, String>) {
        SharedPreferenceUtils(context).apply { setCurrencySymbol("$"); setTaxType(taxType); setTaxPercentage(percentage) }
        db { database ->
            database.categoryDao().insert(Category().apply { categoryName = "Food" })
            products.forEach { (name, price) ->
                database.productsDao().insert(Products().apply { productName = name; this.price = price; unit = "Piece"; categoryId = 1 })
            }
        }
    }

    /**
     * This waits only until the product list has an adapter. Rows are laid out when rows() asks
     * for them.
     */
    private fun openSale(): AddNewSalesActivity {
        val activity = Robolectric.buildActivity(AddNewSalesActivity::class.java).setup().get()
        idleUntil("products") { activity.findViewById<RecyclerView>(R.id.rv_product).adapter != null }
        return activity
    }

    /**
     * Row indices follow the order in which shop inserted the products, so row 0 is the first
     * product.
     */
    private fun AddNewSalesActivity.tapRow(row: Int, id: Int) =
        findViewById<RecyclerView>(R.id.rv_product).rows()[row].findViewById<android.view.View>(id).performClick()

    /**
     * The first click opens the discount dialog from the checkout dialog, and the latest dialog is
     * then the discount one. The radio button picks a percentage or a fixed amount. Done applies
     * the value to the checkout totals.
     */
    private fun Dialog.applyDiscount(percentage: Boolean, value: String) {
        findViewById<TextView>(R.id.tv_apply_discount).performClick()
        ShadowDialog.getLatestDialog().apply {
            findViewById<RadioButton>(if (percentage) R.id.rbtn_percentage else R.id.rbtn_amount).isChecked = true
            findViewById<EditText>(R.id.et_value).setText(value)
            findViewById<Button>(R.id.btn_done).performClick()
        }
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun checkoutSavesTheSaleWithItsLines() {
        shop("E", "10", "Bread" to "2.50", "Milk" to "1.25")
        var player: ShadowMediaPlayer? = null
        // Keeps the shadow of the player that the app creates, so the test can assert that the
        // success sound started. AppTest's newProcess registers that sound with Robolectric.
        ShadowMediaPlayer.setCreateListener { _: MediaPlayer, shadow -> player = shadow }
        val activity = openSale()
        activity.tapRow(0, R.id.btn_add)
        activity.tapRow(0, R.id.iv_plus)
        activity.tapRow(1, R.id.btn_add)
        // Bread is added and raised to a quantity of 2, and Milk is added: 2 × 2.50 + 1.25 = 6.25.
        // "2 Items" counts lines, not units.
        assertEquals("Checkout: 2 Items | $6.25", activity.findViewById<Button>(R.id.btn_checkout).text)

        activity.click(R.id.btn_checkout)
        val checkout = ShadowDialog.getLatestDialog()
        checkout.applyDiscount(percentage = true, value = "20")
        checkout.findViewById<TextView>(R.id.tv_other_charges).performClick()
        ShadowDialog.getLatestDialog().apply {
            findViewById<EditText>(R.id.et_shipping_charges).setText("2")
            findViewById<Button>(R.id.btn_done).performClick()
        }
        // The subtotal is 6.25, and a 20% discount takes off 1.25. Shipping is 2.00. The exclusive
        // 10% tax falls on 6.25 − 1.25 = 5.00, which gives 0.50. The grand total is 5.00 + 2.00 +
        // 0.50 = 7.50, so shipping is not taxed.
        assertEquals(listOf("$6.25", "$1.25", "$2.00", "$0.50", "$7.50"),
            listOf(R.id.tv_sub_total, R.id.tv_discount, R.id.tv_shipping, R.id.tv_tax, R.id.tv_grand_total).map { checkout.text(it) })
        checkout.findViewById<RadioButton>(R.id.rbtn_card).isChecked = true
        checkout.findViewById<Button>(R.id.btn_save).performClick()
        // The save is done once the dialog has closed and the player exists.
        idleUntil("completed") { !checkout.isShowing && player != null }

        // The first sale gets the invoice number INV0001.
        val (sale, lines) = db { Pair(it.salesDao().getSale("INV0001"), it.salesDetailsDao().getSales("INV0001")) }
        // Amounts are stored as two-decimal strings without the symbol. Charges that were not
        // entered are stored as 0.00, and the customer is "Walk-in Customer" when none was picked.
        assertEquals(listOf("6.25", "1.25", "2.00", "0.00", "0.00", "0.00", "0.50", "7.50", "Card", "Walk-in Customer"),
            with(sale) { listOf(subTotal, discount, shippingCharge, packingCharge, serviceCharge, adjustment, taxAmount, totalAmount, payType, customerName) })
        assertEquals(listOf("Bread 2.50 x 2 = 5.00", "Milk 1.25 x 1 = 1.25"), lines.map { "${it.itemName} ${it.price} x ${it.qty} = ${it.amount}" })
        assertEquals(ShadowMediaPlayer.State.STARTED, player!!.state)
        // After saving, the cart is empty.
        assertEquals("Checkout: 0 Items | $0.00", activity.findViewById<Button>(R.id.btn_checkout).text)
    }

    @Test
    fun thePickedCustomerIsTheRowTapped() {
        shop("N", "0", "Cake" to "10")
        db { database -> listOf("Ann Lee", "Bob Ray").forEach { database.customersDao().insert(Customers().apply { customerName = it }) } }
        val activity = openSale()
        activity.tapRow(0, R.id.btn_add)
        activity.click(R.id.btn_checkout)
        val checkout = ShadowDialog.getLatestDialog()
        checkout.findViewById<TextView>(R.id.tv_customer).performClick()
        val picker = ShadowDialog.getLatestDialog()
        val customers = picker.findViewById<RecyclerView>(R.id.rv_customers)
        idleUntil("customers") { customers.adapter?.itemCount == 2 }
        // The lookup for "Bob" has finished, but its list is not shown yet: a tap takes the row shown.
        picker.findViewById<EditText>(R.id.et_name).setText("Bob")
        // This loops for at most 10 seconds while the main looper has nothing queued. Sleeping
        // lets the lookup post its result, but nothing runs that result, so the list still holds
        // the unfiltered rows when row 0 is tapped.
        val end = System.currentTimeMillis() + 10_000
        while (shadowOf(Looper.getMainLooper()).isIdle && System.currentTimeMillis() < end) Thread.sleep(5)
        customers.rows()[0].performClick()
        // Row 0 of the unfiltered list is Ann Lee, not the "Bob" match.
        assertEquals("Ann Lee", checkout.text(R.id.tv_customer))
        checkout.findViewById<Button>(R.id.btn_save).performClick()
        idleUntil("saved") { !checkout.isShowing }
        // The stored sale carries the name the dialog showed.
        assertEquals("Ann Lee", db { it.salesDao().getSale("INV0001") }.customerName)
    }

    @Test
    fun inclusiveTaxIsContainedAndExclusiveTaxIsAdded() {
        shop("I", "25", "Cake" to "10")
        val activity = openSale()
        activity.tapRow(0, R.id.btn_add)
        activity.click(R.id.btn_checkout)
        val inclusive = ShadowDialog.getLatestDialog()
        inclusive.applyDiscount(percentage = false, value = "2")
        // 10 minus a fixed 2.00 gives 8.00. The inclusive 25% tax is contained in that amount: 8 ×
        // 25 / 125 = 1.60. The grand total stays at 8.00.
        assertEquals(listOf("$2.00", "$1.60", "$8.00"), listOf(R.id.tv_discount, R.id.tv_tax, R.id.tv_grand_total).map { inclusive.text(it) })
        inclusive.dismiss()

        // The tax type changes in preferences without reopening the activity, and the next
        // checkout shows the new type.
        SharedPreferenceUtils(context).setTaxType("E")
        activity.click(R.id.btn_checkout)
        val exclusive = ShadowDialog.getLatestDialog()
        exclusive.applyDiscount(percentage = true, value = "20")
        // 20% of 10 is 2.00. Exclusive 25% on 8.00 is 2.00, so the total is 8 + 2 = 10.00. This
        // also shows the cart kept its item after the first dialog was dismissed.
        assertEquals(listOf("$2.00", "$2.00", "$10.00"), listOf(R.id.tv_discount, R.id.tv_tax, R.id.tv_grand_total).map { exclusive.text(it) })
    }

    @Test
    fun anEmptyCartIsRefused() {
        shop("N", "0", "Cake" to "10")
        val activity = openSale()
        activity.tapRow(0, R.id.btn_add)
        // The cart is cleared through the options menu, not by removing rows.
        org.robolectric.Shadows.shadowOf(activity).clickMenuItem(R.id.action_clear_cart)
        val before = ShadowDialog.getLatestDialog()
        activity.click(R.id.btn_checkout)
        assertEquals("Cart is empty! Add products first.", ShadowToast.getTextOfLatestToast())
        // The same latest dialog as before proves that no checkout dialog opened.
        assertTrue(ShadowDialog.getLatestDialog() === before)
        // Nothing was stored under the first invoice number.
        assertNull(db { it.salesDao().getSale("INV0001") })
    }
}
