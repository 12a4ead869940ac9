/*
 * Loads one sale and its detail lines by invoice number on a background thread. It fills the
 * receipt card with shop details from shared preferences and the sale's stored amounts. If no sale
 * matches, a toast shows and the screen closes. Printing renders the on-screen card to a bitmap
 * and hands it to the system print framework or to PrintManager, depending on the stored printer
 * type. Delete asks for confirmation, then removes the sale row and its detail rows in the
 * background and closes.
 */
package com.pellenix.billhere.activity

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.print.PrintHelper
import androidx.recyclerview.widget.RecyclerView
import com.pellenix.billhere.R
import com.pellenix.billhere.adapter.ReciptItemsAdapter
import com.pellenix.billhere.data.database.AppDatabase
import com.pellenix.billhere.data.entities.Sales
import com.pellenix.billhere.dialog.LoadingDialog
import com.pellenix.billhere.dialog.MessageDialog
import com.pellenix.billhere.print.PrintManager
import com.pellenix.billhere.utils.AlertUtils
import com.pellenix.billhere.utils.SharedPreferenceUtils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * The receipt of the sale named by the extra "invoice_no": shop, lines, amounts and footer. It
 * can be printed on the receipt printer set up in Settings, or deleted with its lines.
 */
class ViewSaleActivity : AppCompatActivity() {

    private lateinit var sharedPreferenceUtils: SharedPreferenceUtils
    private lateinit var rvItems: RecyclerView
    private lateinit var cardReceipt: View
    private lateinit var btnPrint: Button
    /**
     * Read once from the intent; the load, the delete prompt and the delete queries all use it.
     */
    private var invoiceNo = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_sale)
        supportActionBar?.title = "Receipt"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        sharedPreferenceUtils = SharedPreferenceUtils(this)
        rvItems = findViewById(R.id.rv_items)
        cardReceipt = findViewById(R.id.card_receipt)
        btnPrint = findViewById(R.id.btn_print)
        invoiceNo = intent.getStringExtra("invoice_no") ?: ""

        // Print can be tapped before the background load fills the card, and then draws whatever
        // the card shows at that moment.
        btnPrint.setOnClickListener { printReceipt() }

        doAsync {
            val database = AppDatabase.getInstance(this@ViewSaleActivity)
            val sale: Sales? = database.salesDao().getSale(invoiceNo)
            // Both queries share one background block, so the card and its lines are filled
            // together on the UI thread.
            val items = database.salesDetailsDao().getSales(invoiceNo)
            uiThread {
                if (sale == null) {
                    Toast.makeText(this@ViewSaleActivity, "Sale $invoiceNo not found", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    showSale(sale)
                    rvItems.adapter = ReciptItemsAdapter(this@ViewSaleActivity, items)
                }
            }
        }
    }

    private fun showSale(sale: Sales) {
        val symbol = sharedPreferenceUtils.getCurrencySymbol()
        setText(R.id.tv_shop_name, sharedPreferenceUtils.getName())
        // The three address lines are joined with newlines into one text view.
        setText(R.id.tv_shop_address, "${sharedPreferenceUtils.getAddressLine1()}\n${sharedPreferenceUtils.getAddressLine2()}\n${sharedPreferenceUtils.getAddressLine3()}")
        setText(R.id.tv_invoice_no, "Invoice: ${sale.invoiceNo}")
        setText(R.id.tv_date, "Date: ${sale.dateTime}")
        setText(R.id.tv_customer, "Customer: ${sale.customerName}")
        // Amounts are stored as text and shown as the symbol followed by that text, without
        // reformatting. Symbol "$" with subTotal "12.50" shows "$12.50".
        setText(R.id.tv_sub_total, symbol + sale.subTotal)
        setText(R.id.tv_discount, symbol + sale.discount)
        setText(R.id.tv_shipping, symbol + sale.shippingCharge)
        setText(R.id.tv_packing, symbol + sale.packingCharge)
        setText(R.id.tv_service, symbol + sale.serviceCharge)
        setText(R.id.tv_adjustment, symbol + sale.adjustment)
        setText(R.id.tv_tax, symbol + sale.taxAmount)
        setText(R.id.tv_total, symbol + sale.totalAmount)
        setText(R.id.tv_pay_type, sale.payType)
        setText(R.id.tv_footer_text, sharedPreferenceUtils.getReceiptFooter())
    }

    /**
     * A null text is accepted; TextView shows it as empty.
     */
    private fun setText(id: Int, text: String?) {
        findViewById<TextView>(id).text = text
    }

    /**
     * Draws the receipt at the paper's printable width (564 px for 80 mm, 395 px otherwise) and
     * sends it to the printer, as the printer settings' test print does.
     */
    private fun printReceipt() {
        // Any stored paper size other than 80 uses the narrower width.
        val width = if (sharedPreferenceUtils.getReceiptPrinterPaperSize() == 80) 564 else 395
        // An exact width and an unbounded height let the bitmap take the card's full height at
        // print width, not its on-screen size.
        cardReceipt.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // layout must follow measure before draw, or the card would draw with its on-screen
        // bounds.
        cardReceipt.layout(0, 0, width, cardReceipt.measuredHeight)
        val bitmap = Bitmap.createBitmap(width, cardReceipt.measuredHeight, Bitmap.Config.ARGB_8888)
        cardReceipt.draw(Canvas(bitmap))
        // Asks for a new layout so the card on screen returns to its normal bounds after being
        // laid out at print width.
        cardReceipt.requestLayout()

        // Type 4 goes to the Android print framework, and types 1 to 3 go to PrintManager. Any
        // other value shows an alert asking the user to set up a printer.
        when (sharedPreferenceUtils.getReceiptPrinterType()) {
            4 -> {
                try {
                    val photoPrinter = PrintHelper(this)
                    // SCALE_MODE_FIT fits the whole receipt on the page without cropping.
                    photoPrinter.scaleMode = PrintHelper.SCALE_MODE_FIT
                    photoPrinter.printBitmap("Billhere Receipt Print", bitmap)
                } catch (ex: Exception) {
                    // A printBitmap failure is reported with a toast, and the screen stays open.
                    Toast.makeText(this, "Unable to print receipt! Something went wrong!", Toast.LENGTH_SHORT).show()
                }
            }
            1, 2, 3 -> {
                val loadingDialog = LoadingDialog(this)
                loadingDialog.setMessage("Connecting to the printer...")
                loadingDialog.create()
                val printManager = PrintManager(this)
                printManager.setOnResultListener(object : PrintManager.ResultListener {
                    override fun onResult(message: String, status: Int) {
                        // The dialog and the alert are touched on the UI thread, whatever thread
                        // PrintManager calls back on.
                        runOnUiThread {
                            loadingDialog.close()
                            // Only status 1 shows the message; any other status just closes the
                            // dialog.
                            if (status == 1) AlertUtils().showAlert(this@ViewSaleActivity, message)
                        }
                    }
                })
                // The result listener is registered before the bitmap is handed over.
                printManager.setPrintImage(bitmap)
            }
            else -> AlertUtils().showAlert(this, "Set up a receipt printer in Settings first.")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.view_sale, menu)
        // Returning true shows the menu that holds the delete action.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.action_delete -> confirmDelete()
        }
        // Both items still fall through to the super call.
        return super.onOptionsItemSelected(item)
    }

    private fun confirmDelete() {
        val messageDialog = MessageDialog(this)
        messageDialog.setTitle("Delete Sale")
        messageDialog.setMessage("Delete invoice $invoiceNo and its items?")
        messageDialog.setNegativeButton("Cancel", object : MessageDialog.NegativeClickListener {
            override fun onClicked(dialog: Dialog) {
                dialog.dismiss()
            }
        })
        messageDialog.setPositiveButton("Delete", object : MessageDialog.PositiveClickListener {
            override fun onClicked(dialog: Dialog) {
                // The dialog is dismissed before the background delete starts.
                dialog.dismiss()
                doAsync {
                    val database = AppDatabase.getInstance(this@ViewSaleActivity)
                    // The sale row goes first and its detail rows second, each deleted by invoice
                    // number in a separate call.
                    database.salesDao().deleteSales(invoiceNo)
                    database.salesDetailsDao().deleteSalesDetails(invoiceNo)
                    // When this screen was opened from SalesActivity, finishing returns there, and
                    // its onResume reloads the list without this sale.
                    uiThread { finish() }
                }
            }
        })
        messageDialog.create()
    }
}
