/*
 * Shows a non-cancelable progress overlay with a message. Callers open it with create() and must
 * call close() themselves, since neither back presses nor outside taps dismiss it.
 */
package com.pellenix.billhere.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.pellenix.billhere.R

class LoadingDialog(val context: Context) {

    val dialog: Dialog
    private lateinit var tvMessage: TextView

    init {
        dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_progress, null, false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setContentView(view)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        // Spans the whole screen in both directions, and only the layout's own background is
        // drawn.
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        tvMessage = view.findViewById(R.id.tv_message)
    }

    fun create() {
        dialog.show()
    }

    fun close() {
        dialog.dismiss()
    }

    /**
     * The message view is bound in the constructor, so this works before or after create().
     */
    fun setMessage(message: String){
        tvMessage.text = message
    }
}
