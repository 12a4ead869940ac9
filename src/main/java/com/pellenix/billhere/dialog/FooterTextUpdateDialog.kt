/*
 * Edits the receipt footer text kept in shared preferences through a modal dialog. The current
 * footer is read once at construction and placed in the text box. Update trims the input and
 * rejects blank text with an inline error; otherwise it saves the text and closes. Back presses
 * and outside taps do not close the dialog, so the only ways out are the close icon, a successful
 * save, or close().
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
import android.widget.ImageView
import com.pellenix.billhere.R
import com.pellenix.billhere.utils.SharedPreferenceUtils

class FooterTextUpdateDialog(val context: Context) {

    val dialog: Dialog

    private lateinit var ivClose: ImageView
    private lateinit var etFooterText: EditText
    private lateinit var btnUpdate: Button

    private val sharedPreferenceUtils: SharedPreferenceUtils

    init {
        dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_edit_footer, null, false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setContentView(view)
        // A transparent window background, so only the inflated layout's own background shows.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        // Hides the status bar while the dialog window is shown.
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )

        ivClose = dialog.findViewById(R.id.iv_close)
        etFooterText = dialog.findViewById(R.id.et_footer_text)
        btnUpdate = dialog.findViewById(R.id.btn_update)

        sharedPreferenceUtils = SharedPreferenceUtils(context)

        // The footer is read only here, so reopening the same instance shows whatever was last
        // typed instead of a fresh read.
        etFooterText.setText(sharedPreferenceUtils.getReceiptFooter())

        btnUpdate.setOnClickListener {
            val text: String = etFooterText.text.toString().trim()
            // Trimmed text such as three spaces becomes empty, so it counts as blank and is not
            // saved.
            if (text.isBlank()) {
                etFooterText.error = "Enter Receipt Footer Text"
            } else {
                sharedPreferenceUtils.setReceiptFooter(text)
                dialog.dismiss()
            }
        }

        ivClose.setOnClickListener {
            dialog.dismiss()
        }
    }

    fun create() {
        dialog.show()
    }

    fun close() {
        dialog.dismiss()
    }
}
