/*
 * Builds a sale in two stages. The first screen shows categories in a horizontal list; choosing
 * one loads that category's products, whose adapter changes the cart and calls back so the
 * checkout button shows the item count and amount. The checkout dialog resets its own state and
 * recomputes totals from the cart and the stored tax settings after each customer, discount or
 * charges change. Save writes one Sales row and one SalesDetails row per cart line under a new
 * invoice number, then clears the cart and shows a confirmation.
 */
package com.pellenix.billhere.activity

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pellenix.billhere.R
import com.pellenix.billhere.adapter.CartAdapter
import com.pellenix.billhere.adapter.CategorySelectAdapter
import com.pellenix.billhere.adapter.ProductsSaleAdapter
import com.pellenix.billhere.cart.CartChangeListener
import com.pellenix.billhere.cart.CartInfo
import com.pellenix.billhere.data.database.AppDatabase
import com.pellenix.billhere.data.entities.Category
import com.pellenix.billhere.data.entities.Customers
import com.pellenix.billhere.data.entities.Sales
import com.pellenix.billhere.data.entities.SalesDetails
import com.pellenix.billhere.dialog.ApplyChargesDialog
import com.pellenix.billhere.dialog.ApplyDiscountDialog
import com.pellenix.billhere.dialog.CompletedDialog
import com.pellenix.billhere.dialog.CustomerPickerDialog
import com.pellenix.billhere.dialog.DatePickerDialog
import com.pellenix.billhere.utils.AlertUtils
import com.pellenix.billhere.utils.CommonUtils
import com.pellenix.billhere.utils.SharedPreferenceUtils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * New sale: category tabs over the products, whose add, plus and minus fill the shared cart, then
 * a checkout with customer, date, discount, charges, tax and pay type that saves the sale.
 */
class AddNewSalesActivity : AppCompatActivity() {

    private lateinit var rvCategory: RecyclerView
    private lateinit var rvProduct: RecyclerView
    private lateinit var btnCheckout: Button
    private lateinit var sharedPreferenceUtils: SharedPreferenceUtils
    /**
     * Every cart read on this screen goes through this instance: the count and amount on the
     * button, the checkout list, the totals and the lines that get saved.
     */
    private val cartInfo = CartInfo()
    /**
     * Kept so a tap position from the category adapter maps to a category id; replaced each time
     * onResume reloads.
     */
    private var categories: List<Category> = ArrayList()

    // Checkout state, reset each time the checkout opens
    private var customer: Customers? = null
    /**
     * Holds the sale time as text in year-month-day hours:minutes:seconds form, or the date
     * picker's string once one is picked; it is stored on the sale as is.
     */
    private var dateTime = ""
    private var discountType = ApplyDiscountDialog.DISCOUNT_TYPE_AMOUNT
    private var discountValue = "0"
    /**
     * Shipping, packing, service and adjustment, in that order; showTotals and saveSale read them
     * by index, and they stay text until summed.
     */
    private var charges = arrayOf("0", "0", "0", "0")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_new_sales)
        supportActionBar?.title = "New Sale"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        sharedPreferenceUtils = SharedPreferenceUtils(this)

        rvCategory = findViewById(R.id.rv_category)
        rvProduct = findViewById(R.id.rv_product)
        btnCheckout = findViewById(R.id.btn_checkout)
        rvCategory.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        btnCheckout.setOnClickListener {
            // An empty cart never reaches checkout, so totals and saveSale are not run from here
            // with zero lines.
            if (cartInfo.count() == 0) {
                AlertUtils().showMessage(this, "Cart is empty! Add products first.")
            } else {
                openCheckout()
            }
        }
        // Called once at start so the button shows the count and amount before any product is
        // touched.
        updateCheckoutButton()
    }

    override fun onResume() {
        super.onResume()
        // Categories and products may have been added in the catalogue meanwhile.
        doAsync {
            val list = AppDatabase.getInstance(this@AddNewSalesActivity).categoryDao().getCategories()
            uiThread {
                categories = list
                val adapter = CategorySelectAdapter(this@AddNewSalesActivity, list)
                adapter.setOnSelectedListener(object : CategorySelectAdapter.SelectListener {
                    override fun onSelected(position: Int) {
                        showProducts(categories[position].id)
                    }
                })
                rvCategory.adapter = adapter
                // Products of the first category are shown straight away; with no categories the
                // product list keeps whatever adapter it had.
                if (list.isNotEmpty()) showProducts(list[0].id)
            }
        }
    }

    private fun showProducts(categoryId: Int) {
        doAsync {
            val products = AppDatabase.getInstance(this@AddNewSalesActivity).productsDao()
                .getProductsByCategory(categoryId)
            uiThread {
                // A new adapter replaces the old one on each category switch; its change callback
                // is what keeps the checkout button in step with the cart.
                val adapter = ProductsSaleAdapter(this@AddNewSalesActivity, products)
                adapter.setOnCartChangeListener(object : CartChangeListener {
                    override fun onChange() {
                        updateCheckoutButton()
                    }
                })
                rvProduct.adapter = adapter
            }
        }
    }

    private fun updateCheckoutButton() {
        // Example: 3 items worth 150 with symbol $ give "Checkout: 3 Items | $150"; the amount is
        // printed as getAmount returns it.
        btnCheckout.text =
            "Checkout: ${cartInfo.count()} Items | ${sharedPreferenceUtils.getCurrencySymbol()}${cartInfo.getAmount()}"
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.add_sale, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.action_clear_cart -> clearCart()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun clearCart() {
        cartInfo.clearCart()
        // The product adapter redraws so the quantities it shows match the emptied cart; the ?.
        // skips this when no category has been loaded yet.
        rvProduct.adapter?.notifyDataSetChanged()
        updateCheckoutButton()
    }

    private fun openCheckout() {
        // Each opening starts with no customer, the current time, no discount and zero charges, so
        // values from a closed checkout never carry over.
        customer = null
        dateTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().time)
        discountType = ApplyDiscountDialog.DISCOUNT_TYPE_AMOUNT
        discountValue = "0"
        charges = arrayOf("0", "0", "0", "0")

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_checkout)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        val rvItems = dialog.findViewById<RecyclerView>(R.id.rv_items)
        val tvCustomer = dialog.findViewById<TextView>(R.id.tv_customer)
        val etDate = dialog.findViewById<EditText>(R.id.et_date)
        // The radio group is reached through the cash button's parent, so the pay type buttons
        // must be direct children of that group in the layout.
        val rgPayType = dialog.findViewById<View>(R.id.rbtn_cash).parent as RadioGroup
        rvItems.adapter = CartAdapter(this, cartInfo.getCartList())
        etDate.setText(dateTime)
        showTotals(dialog)

        dialog.findViewById<View>(R.id.iv_close).setOnClickListener { dialog.dismiss() }

        tvCustomer.setOnClickListener {
            val picker = CustomerPickerDialog(this)
            picker.setOnPickedListener(object : CustomerPickerDialog.PickListener {
                // The picked customer is held until save; without one the sale is stored as
                // Walk-in Customer with empty phone and email.
                override fun onPicked(customer: Customers) {
                    this@AddNewSalesActivity.customer = customer
                    tvCustomer.text = customer.customerName
                }
            })
            picker.show()
        }

        etDate.setOnClickListener {
            val picker = DatePickerDialog(this)
            picker.setOnDatePickedListener(object : DatePickerDialog.DatePickListener {
                override fun onPicked(selectedDate: String) {
                    dateTime = selectedDate
                    etDate.setText(selectedDate)
                }
            })
            picker.show()
        }

        // The discount and charges dialogs are built once per checkout and reopened by their
        // links; each apply recomputes every total shown.
        val discountDialog = ApplyDiscountDialog(this)
        discountDialog.setOnDiscountApply(object : ApplyDiscountDialog.ApplyListener {
            override fun onApplied(type: String, value: String) {
                discountType = type
                discountValue = value
                showTotals(dialog)
            }
        })
        dialog.findViewById<View>(R.id.tv_apply_discount).setOnClickListener { discountDialog.create() }

        val chargesDialog = ApplyChargesDialog(this)
        chargesDialog.setOnChargesApply(object : ApplyChargesDialog.ApplyListener {
            override fun onApplied(shipping: String, packing: String, service: String, adjustment: String) {
                charges = arrayOf(shipping, packing, service, adjustment)
                showTotals(dialog)
            }
        })
        dialog.findViewById<View>(R.id.tv_other_charges).setOnClickListener { chargesDialog.create() }

        dialog.findViewById<View>(R.id.btn_save).setOnClickListener {
            // Any selection other than card, online or cheque, including none, is saved as Cash.
            val payType = when (rgPayType.checkedRadioButtonId) {
                R.id.rbtn_card -> "Card"
                R.id.rbtn_online -> "Online"
                R.id.rbtn_checque -> "Cheque"
                else -> "Cash"
            }
            saveSale(dialog, payType)
        }
        dialog.show()
    }

    /**
     * Turns stored text into a number; blank or non-numeric text counts as 0 rather than throwing.
     */
    private fun number(value: String) = value.trim().toFloatOrNull() ?: 0F

    /**
     * Subtotal less discount is the taxable amount; inclusive tax is the part of it that is tax,
     * exclusive tax is added on top. Returns subtotal, discount, tax and total.
     */
    private fun totals(): FloatArray {
        val subTotal = number(cartInfo.getAmount())
        val discount = if (discountType == ApplyDiscountDialog.DISCOUNT_TYPE_PERCENTAGE)
            // Percentage example: subtotal 200 with 10 gives a discount of 20; the amount type
            // uses the value directly, 20 meaning 20.
            subTotal * number(discountValue) / 100 else number(discountValue)
        val taxable = subTotal - discount
        val percentage = number(sharedPreferenceUtils.getTaxPercentage())
        // Worked example on a taxable 180 at 18%: inclusive gives 180 - 180/1.18 ≈ 27.46, already
        // inside the 180; exclusive gives 32.4 to add; any other type, such as N, gives 0.
        val tax = when (sharedPreferenceUtils.getTaxType()) {
            "I" -> taxable - taxable / (1 + percentage / 100)
            "E" -> taxable * percentage / 100
            else -> 0F
        }
        // All four charges are added as they are, so an adjustment of -5 lowers the total.
        // Continuing the example with charges of 10: exclusive gives 180 + 10 + 32.4 = 222.4,
        // inclusive gives 190.
        val total = taxable + charges.sumOf { number(it).toDouble() }.toFloat() +
                if (sharedPreferenceUtils.getTaxType() == "E") tax else 0F
        return floatArrayOf(subTotal, discount, tax, total)
    }

    /**
     * Any value is turned to text, formatted by CommonUtils.formatFloat, then prefixed with the
     * stored currency symbol.
     */
    private fun money(value: Any) = sharedPreferenceUtils.getCurrencySymbol() + CommonUtils.formatFloat(value.toString())

    private fun showTotals(dialog: Dialog) {
        val (subTotal, discount, tax, total) = totals()
        val taxType = sharedPreferenceUtils.getTaxType()
        dialog.findViewById<TextView>(R.id.tv_sub_total).text = money(subTotal)
        dialog.findViewById<TextView>(R.id.tv_discount).text = money(discount)
        dialog.findViewById<TextView>(R.id.tv_shipping).text = money(charges[0])
        dialog.findViewById<TextView>(R.id.tv_packing).text = money(charges[1])
        dialog.findViewById<TextView>(R.id.tv_service).text = money(charges[2])
        dialog.findViewById<TextView>(R.id.tv_adjustment).text = money(charges[3])
        dialog.findViewById<View>(R.id.layout_tax).visibility = if (taxType == "N") View.GONE else View.VISIBLE
        dialog.findViewById<TextView>(R.id.tv_tax_title).text =
            "Tax ${sharedPreferenceUtils.getTaxPercentage()}% " + if (taxType == "I") "(inclusive)" else "(exclusive)"
        dialog.findViewById<TextView>(R.id.tv_tax).text = money(tax)
        dialog.findViewById<TextView>(R.id.tv_grand_total).text = money(total)
    }

    private fun saveSale(dialog: Dialog, payType: String) {
        // Totals are computed again at save time from the same state the dialog last showed.
        val (subTotal, discount, tax, total) = totals()
        // The cart lines are copied on the main thread, so cart changes while the writes run do
        // not alter which lines are saved.
        val items = ArrayList(cartInfo.getCartList())
        val sale = Sales().apply {
            this.dateTime = this@AddNewSalesActivity.dateTime
            customerName = customer?.customerName ?: "Walk-in Customer"
            customerPhone = customer?.customerPhone ?: ""
            customerEmail = customer?.customerEmail ?: ""
            this.subTotal = CommonUtils.formatFloat(subTotal.toString())
            this.discount = CommonUtils.formatFloat(discount.toString())
            shippingCharge = CommonUtils.formatFloat(charges[0])
            packingCharge = CommonUtils.formatFloat(charges[1])
            serviceCharge = CommonUtils.formatFloat(charges[2])
            adjustment = CommonUtils.formatFloat(charges[3])
            taxAmount = CommonUtils.formatFloat(tax.toString())
            totalAmount = CommonUtils.formatFloat(total.toString())
            this.payType = payType
            remarks = ""
        }
        doAsync {
            val database = AppDatabase.getInstance(this@AddNewSalesActivity)
            // Example: a series of INV and getMaxId returning 41 give INV42; the same number tags
            // the sale and every detail row, linking them.
            val invoiceNo = sharedPreferenceUtils.getInvoiceSeries() + (database.salesDao().getMaxId() + 1)
            sale.invoiceNo = invoiceNo
            database.salesDao().insert(sale)
            // One SalesDetails row per cart line; qty must be non-null here, since !! throws
            // otherwise, and the line amount comes from price and qty through
            // CommonUtils.calculateAmount.
            items.forEach {
                database.salesDetailsDao().insert(SalesDetails().apply {
                    this.invoiceNo = invoiceNo
                    itemName = it.name
                    price = it.price
                    qty = it.qty.toString()
                    amount = CommonUtils.calculateAmount(it.price, it.qty!!)
                })
            }
            uiThread {
                // Only after every row is written is the dialog closed, the cart emptied and the
                // invoice number reported.
                dialog.dismiss()
                clearCart()
                val completedDialog = CompletedDialog(this@AddNewSalesActivity)
                completedDialog.setMessage("Sale saved: $invoiceNo")
                completedDialog.create()
            }
        }
    }
}
