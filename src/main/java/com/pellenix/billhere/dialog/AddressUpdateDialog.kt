/*
 * Shows a full-width dialog for editing three address lines kept in SharedPreferenceUtils. The
 * init block builds the window, binds the views and preloads the stored lines, so the fields show
 * saved values when create() displays it. Update saves all three lines only when none is blank.
 * Otherwise it flags the first blank field and stays open. The close icon and close() dismiss
 * without saving.
 */
package com.pellenix.billhere.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.pellenix.billhere.R
import com.pellenix.billhere.utils.SharedPreferenceUtils

class AddressUpdateDialog(val context: Context) {
    val dialog: Dialog = Dialog(context)

    private lateinit var ivClose: ImageView
    private lateinit var etAddress1: EditText
    private lateinit var etAddress2: EditText
    private lateinit var etAddress3: EditText
    private lateinit var btnUpdate: Button

    private lateinit var sharedPreferenceUtils: SharedPreferenceUtils

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_edit_address, null, false)
        // Back press and outside taps cannot dismiss it. The only exits are a successful update,
        // the close icon, or close().
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setContentView(view)
        // A transparent window background leaves only the inflated layout visible, without the
        // default dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Called after setContentView, this stretches the dialog to the screen width while its
        // height follows the content.
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        ivClose = dialog.findViewById(R.id.iv_close)
        etAddress1 = dialog.findViewById(R.id.et_address_line1)
        etAddress2 = dialog.findViewById(R.id.et_address_line2)
        etAddress3 = dialog.findViewById(R.id.et_address_line3)
        btnUpdate = dialog.findViewById(R.id.btn_update)

        sharedPreferenceUtils = SharedPreferenceUtils(context)
        // Prefill runs once at construction. Lines saved elsewhere afterwards appear only in a
        // newly built dialog.
        etAddress1.setText(sharedPreferenceUtils.getAddressLine1())
        etAddress2.setText(sharedPreferenceUtils.getAddressLine2())
        etAddress3.setText(sharedPreferenceUtils.getAddressLine3())

        btnUpdate.setOnClickListener {
            val address1 = etAddress1.text.toString().trim()
            val address2 = etAddress2.text.toString().trim()
            val address3 = etAddress3.text.toString().trim()
            when {
                address1.isBlank() -> etAddress1.error = "Enter Address Line 1"
                address2.isBlank() -> etAddress2.error = "Enter Address Line 2"
                address3.isBlank() -> etAddress3.error = "Enter Address Line 3"
                else -> {
                    // All three lines are written before dismissing. If any check fails, nothing
                    // is saved.
                    sharedPreferenceUtils.setAddressLine1(address1)
                    sharedPreferenceUtils.setAddressLine2(address2)
                    sharedPreferenceUtils.setAddressLine3(address3)
                    this.dialog.dismiss()
                }
            }
        }

        ivClose.setOnClickListener {
            this.dialog.dismiss()
        }
    }

    fun create() {
        this.dialog.show()
    }

    fun close() {
        this.dialog.dismiss()
    }
}
