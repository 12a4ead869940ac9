/*
 * Shows user feedback three ways: a short snackbar anchored to the focused view, a toast, or a
 * message dialog whose OK button dismisses it. showAlert sends its message through showDialog
 * without a title. A null context makes showToast and showAlert return without doing anything.
 */
package com.pellenix.billhere.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import com.pellenix.billhere.dialog.MessageDialog

class AlertUtils {

    fun showMessage(context: Context, message: String?) {
        try {
            // A non-Activity context throws ClassCastException here. The !! checks below throw
            // when nothing has focus or the message is null. In each of these cases the catch
            // block shows a toast instead.
            val currentFocus = (context as Activity).currentFocus
            Snackbar.make(currentFocus!!, message!!, Snackbar.LENGTH_SHORT).show()
        } catch (e: Exception) {
            // Falls back to a toast when no focused view is available
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    fun showToast(context: Context?, message: String?) {
        if(context == null) return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun showDialog(
        context: Context,
        message: String,
        title: String?
    ) {
        val messageDialog = MessageDialog(context)
        if (title != null) messageDialog.setTitle(title)
        messageDialog.setMessage(message)
        messageDialog.setPositiveButton("OK", object : MessageDialog.PositiveClickListener {
            override fun onClicked(dialog: Dialog) {
                dialog.dismiss()
            }
        })
        messageDialog.create()
    }

    fun showAlert(context: Context?, message: String) {
        if(context == null) return
        showDialog(context, message, null)
    }
}
