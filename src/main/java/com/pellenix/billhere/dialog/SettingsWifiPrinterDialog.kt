/*
 * Lets the user type the receipt printer's IP address, prefilled from SharedPreferenceUtils. On
 * Done it saves the trimmed value, notifies the ConnectListener and closes. An outside touch,
 * ivClose or close() dismiss it without saving. Callers set a listener with setOnPickedListener
 * before create() shows it.
 */
package com.pellenix.billhere.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.pellenix.billhere.R
import com.pellenix.billhere.utils.SharedPreferenceUtils

class SettingsWifiPrinterDialog(private val context: Context)
{
    private lateinit var ivClose: ImageView
    private lateinit var etIpAddress: EditText
    private lateinit var btnDone: Button

    private val dialog: Dialog = Dialog(context)
    private var connectListener: ConnectListener? = null

    interface ConnectListener
    {
        fun onConnected()
    }

    init
    {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_settings_wifi_printer, null, false)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(dialogView)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        ivClose = dialogView.findViewById(R.id.iv_close)
        etIpAddress = dialogView.findViewById(R.id.et_ipaddress)
        btnDone = dialogView.findViewById(R.id.btn_done)

        // The prefill happens once at construction, so a value saved elsewhere afterwards isn't
        // shown in a dialog that is already built.
        etIpAddress.setText(SharedPreferenceUtils(context).getReceiptPrinterIpAddress())

        btnDone.setOnClickListener()
        {
            // With no listener set, Done does nothing at all: there is no check, no save and no
            // dismiss.
            if(connectListener!=null) {
                val ipAddress = etIpAddress.text.toString().trim()
                // Only blankness is checked, so any non-blank text, such as "abc", is saved as it
                // stands.
                if (ipAddress.isBlank())
                {
                    etIpAddress.error = "Enter printer IP Address"
                    return@setOnClickListener
                }
                SharedPreferenceUtils(context).setReceiptPrinterIpAddress(ipAddress)
                connectListener?.onConnected()
                dialog.dismiss()
            }
        }

        ivClose.setOnClickListener()
        {
            dialog.dismiss()
        }
    }

    fun getContext(): Context {
        return context
    }

    fun create()
    {
        dialog.show()
    }

    fun close()
    {
        dialog.dismiss()
    }

    fun setOnPickedListener(connectListener: ConnectListener) {
        this.connectListener = connectListener
    }
}
