/*
 * Collects four optional charge amounts in a full-width dialog and hands them to an ApplyListener
 * as strings. init builds the window and wires the buttons, setOnChargesApply registers the
 * receiver, and create() shows the dialog. Done turns each blank field into "0", calls the
 * listener and dismisses. Cancel dismisses without calling it. Values are passed as typed, with no
 * parsing or range checks.
 */
package com.pellenix.billhere.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import com.pellenix.billhere.R

class ApplyChargesDialog(val context: Context) {
    val dialog: Dialog = Dialog(context)
    private lateinit var etPackingCharges: EditText
    private lateinit var etShippingCharges: EditText
    private lateinit var etServiceCharges: EditText
    private lateinit var etAdjustment: EditText
    private lateinit var btnDone: Button
    private lateinit var btnCancel: Button

    /**
     * Nullable: if no listener is set before Done, the values are dropped and the dialog still
     * closes.
     */
    private var applyListener: ApplyListener? = null

    init {

        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_apply_charges, null, false)
        this.dialog.setCanceledOnTouchOutside(false)
        // Back press cancels the dialog, but outside taps do not.
        this.dialog.setCancelable(true)
        this.dialog.setContentView(view)
        this.dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        this.dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        this.dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        etPackingCharges = this.dialog.findViewById(R.id.et_packing_charges)
        etShippingCharges = this.dialog.findViewById(R.id.et_shipping_charges)
        etServiceCharges = this.dialog.findViewById(R.id.et_service_charges)
        etAdjustment = this.dialog.findViewById(R.id.et_adjustment_charges)
        btnDone = this.dialog.findViewById(R.id.btn_done)
        btnCancel = this.dialog.findViewById(R.id.btn_cancel)

        btnCancel.setOnClickListener {
            this.dialog.dismiss()
        }

        btnDone.setOnClickListener {

            // isNotBlank treats whitespace-only input as empty and sends "0". Non-blank text keeps
            // its spaces, so " 5 " is passed as " 5 ".
            val shippingCharges = if (etShippingCharges.text.toString().isNotBlank())
                etShippingCharges.text.toString()
            else
                "0"

            val packingCharges =
                if (etPackingCharges.text.toString().isNotBlank())
                    etPackingCharges.text.toString()
                else
                    "0"

            val serviceCharges = if (etServiceCharges.text.toString().isNotBlank())
                etServiceCharges.text.toString()
            else
                "0"

            val adjustmentCharges = if (etAdjustment.text.toString().isNotBlank())
                etAdjustment.text.toString()
            else
                "0"

            // Arguments go in the order shipping, packing, service, adjustment, not the order the
            // fields are read above. Receivers rely on the interface's parameter order.
            applyListener?.onApplied(shippingCharges,packingCharges,serviceCharges,adjustmentCharges)
            this.dialog.dismiss()
        }


    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnChargesApply(applyListener: ApplyListener) {
        this.applyListener = applyListener
    }

    fun create() {
        this.dialog.show()
    }

   /**
    * Dismisses without calling the listener.
    */
   fun close(){
       this.dialog.dismiss()
   }

    /**
     * No argument is ever blank: each is either the typed text or "0".
     */
    interface ApplyListener {
        fun onApplied(shipping: String, packing: String, service: String, adjustment: String)
    }


}
