/*
 * Shows a title-less, full-width dialog that asks for a discount value and whether it is a fixed
 * amount or a percentage. The constructor inflates the layout, sets up the window and wires every
 * listener, so the dialog is ready as soon as the object exists. The radio buttons keep `type`
 * current, and Done passes `type` and the entered text to the listener set through
 * setOnDiscountApply before dismissing. If no listener is set, Done only dismisses. create() shows
 * the dialog; close() and Cancel dismiss it.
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
import android.widget.RadioButton
import com.pellenix.billhere.R

class ApplyDiscountDialog(val context: Context) {

    companion object {
        const val DISCOUNT_TYPE_AMOUNT = "A"
        const val DISCOUNT_TYPE_PERCENTAGE= "P"
    }

    /**
     * Starts as amount and changes only when a radio button becomes checked, so it always holds
     * the last choice the user checked.
     */
    var type: String = DISCOUNT_TYPE_AMOUNT
    private lateinit var etValue: EditText
    private lateinit var btnDone: Button
    private lateinit var btnCancel: Button
    private lateinit var rbtnAmount: RadioButton
    private lateinit var rbtnPercentage: RadioButton

    private var applyListener: ApplyListener? = null

    var dialog: Dialog = Dialog(context)
        private set

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE ) as LayoutInflater
        val layout = inflater.inflate(R.layout.dialog_apply_discount, null, false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        dialog.setContentView(layout)
        val window = dialog.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The window animation style must be set on the window attributes before the dialog is
        // shown to take effect.
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        with(window) {
            setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        // These lookups come after setContentView, because before it the dialog has no views to
        // find.
        etValue = dialog.findViewById(R.id.et_value)
        btnDone = dialog.findViewById(R.id.btn_done)
        btnCancel = dialog.findViewById(R.id.btn_cancel)
        rbtnAmount = dialog.findViewById(R.id.rbtn_amount)
        rbtnPercentage = dialog.findViewById(R.id.rbtn_percentage)

        rbtnAmount.setOnCheckedChangeListener { _, isChecked ->
            if(isChecked) type = DISCOUNT_TYPE_AMOUNT
        }

        rbtnPercentage.setOnCheckedChangeListener {_, isChecked ->
            if(isChecked) type = DISCOUNT_TYPE_PERCENTAGE
        }

        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        btnDone.setOnClickListener {
            // Blank or whitespace-only input is sent as "0". The text is passed on unparsed, so
            // "12.5" arrives as the string "12.5", and turning it into a number is left to the
            // listener.
            val value = if(etValue.text.toString().isNotBlank()) etValue.text.toString() else "0"
            applyListener?.onApplied(type, value)
            dialog.dismiss()
        }
    }

    fun setOnDiscountApply(applyListener: ApplyListener) {
        this.applyListener = applyListener
    }

    fun create() {
        dialog.show()
    }

    fun close() {
        dialog.dismiss()
    }

    interface ApplyListener {
        fun onApplied(type: String, value: String)
    }

}
