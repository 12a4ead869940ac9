/*
 * Builds a general alert with a title, a message and up to two buttons, whose labels and actions
 * callers set. Each button passes the underlying Dialog to its listener and does not dismiss
 * anything itself, so a listener must call dismiss or the dialog stays up. Tapping outside the
 * dialog cancels it by default, and setCancellable controls whether back presses cancel it.
 */
package com.pellenix.billhere.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.pellenix.billhere.R

class MessageDialog(val context: Context) {

    private val dialog: Dialog

    private var positiveClickListener: PositiveClickListener? = null
    private var negativeClickListener: NegativeClickListener? = null

    private lateinit var tvTitle: TextView
    private lateinit var tvMessage: TextView
    private lateinit var btnPositive: Button
    private lateinit var btnNegative: Button

    init {
        dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_alert, null, false)
        // Outside taps cancel the dialog while it remains cancelable.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(view)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )

        tvTitle = view.findViewById(R.id.tv_title)
        tvMessage = view.findViewById(R.id.tv_message)
        btnPositive = view.findViewById(R.id.btn_positive)
        btnNegative = view.findViewById(R.id.btn_negative)

        btnNegative.setOnClickListener {
            // A tap does nothing until setNegativeButton has stored a listener.
            negativeClickListener?.onClicked(dialog)
        }

        btnPositive.setOnClickListener {
            positiveClickListener?.onClicked(dialog)
        }
    }

    fun setTitle(title: String){
        tvTitle.text = title
    }

    fun setMessage(message: String){
        tvMessage.text = message
    }

    fun create() {
        dialog.show()
    }

    fun close() {
        dialog.dismiss()
    }

    fun setCancellable(value: Boolean){
        dialog.setCancelable(value)
    }

    fun setPositiveButton(text: String, positiveClickListener: PositiveClickListener){
        // The button is made visible only here, so a button whose setter is never called keeps the
        // visibility the layout gives it.
        btnPositive.visibility = View.VISIBLE
        btnPositive.text = text
        // Calling a setter again replaces both the label and the listener.
        this.positiveClickListener = positiveClickListener
    }

    fun setNegativeButton(text: String, negativeClickListener: NegativeClickListener){
        btnNegative.visibility = View.VISIBLE
        btnNegative.text = text
        this.negativeClickListener = negativeClickListener
    }

    /**
     * Both listener types receive the Dialog itself so they can dismiss it.
     */
    interface PositiveClickListener{
        fun onClicked(dialog: Dialog)
    }

    interface NegativeClickListener{
        fun onClicked(dialog: Dialog)
    }
}
