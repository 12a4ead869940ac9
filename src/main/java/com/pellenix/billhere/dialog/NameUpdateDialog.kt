/*
 * Shows a dialog where the user enters a name and, when it isn't blank, sends it to the server
 * through Api's updateName call along with the stored access id. Only a response whose error field
 * is exactly 0 counts as success: the name is then saved to SharedPreferenceUtils, and the
 * optional UpdateListener is told. Any other response, a thrown exception or a network failure
 * shows a toast and closes the dialog. Callers construct it, may call setName, onEdit and
 * setOnNameUpdate, then call create() to show it.
 */
package com.pellenix.billhere.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.pellenix.billhere.R
import com.pellenix.billhere.app.Api
import com.pellenix.billhere.model.Auth
import com.pellenix.billhere.utils.AlertUtils
import com.pellenix.billhere.utils.SharedPreferenceUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NameUpdateDialog(val context: Context)
{
    private lateinit var ivClose: ImageView
    private lateinit var etName: EditText
    private lateinit var btnUpdate: Button

    private val dialog: Dialog = Dialog(context)

    private var updateListener: UpdateListener? = null

    interface UpdateListener
    {
        fun onUpdated()
    }

    init
    {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_edit_name, null, false)
        // Neither an outside touch nor Back dismisses the dialog, so it closes only through
        // ivClose, close() or the end of an update request.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setContentView(dialogView)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // The dialog spans the full width, and its height wraps the inflated layout.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // These lookups must come after setContentView, because before it the views aren't part of
        // the dialog.
        ivClose = dialog.findViewById(R.id.iv_close)
        etName = dialog.findViewById(R.id.et_name)
        btnUpdate = dialog.findViewById(R.id.btn_update)

        btnUpdate.setOnClickListener {
            // The trimmed text is both checked and sent, so "  abc " goes out as "abc".
            // Whitespace-only input only sets a field error and sends no request.
            val name = etName.text.toString().trim()
            if(name.isBlank())
            {
                etName.error = "Enter your name."
                return@setOnClickListener
            }
            updateProfile(name)
        }

        ivClose.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * The fields are assigned in init, so this can be called any time after construction, for
     * example before create() to prefill the current name.
     */
    fun setName(name: String)
    {
        etName.setText(name)
    }

    /**
     * Shows the close icon and relabels the button. Without this call the layout's own defaults
     * for both are used.
     */
    fun onEdit()
    {
        ivClose.visibility = View.VISIBLE
        btnUpdate.text = "Update"
    }

    private fun updateProfile(name: String)
    {
        val progressDialog = LoadingDialog(context)
        progressDialog.setMessage("Updating...")
        progressDialog.create()

        val server = Api()
        val apiInterface = server.getApiInterface(context)
        val utils = SharedPreferenceUtils(context)

        val updateName = apiInterface.updateName(utils.getAccessId(), name)
        updateName.enqueue(object : Callback<Auth>
        {
            override fun onResponse(call: Call<Auth>, response: Response<Auth>) {
                try {
                    // The loading dialog is closed before the body is read, so the error, success
                    // and exception branches below don't each need to close it.
                    progressDialog.close()
                    // For a non-2xx response Retrofit's body() is null, so !! throws and the catch
                    // below handles it like a failed update.
                    val item = response.body()!!
                    // Success requires error == 0. A missing error (null), or any other value such
                    // as 1, takes the failure path.
                    if(item.error==null || item.error!=0)
                    {
                        AlertUtils().showToast(context, "Something went wrong!")
                        dialog.dismiss()
                        return
                    }
                    // The name is stored locally only after the server reports success; the
                    // listener, if any, then runs before the dialog closes.
                    SharedPreferenceUtils(context).setName(name)
                    updateListener?.onUpdated()
                    dialog.dismiss()
                } catch (e: Exception) {
                    AlertUtils().showToast(context, "Something went wrong!")
                    dialog.dismiss()
                }
            }

            override fun onFailure(call: Call<Auth>, t: Throwable) {
                progressDialog.close()
                AlertUtils().showToast(context, "Something went wrong!")
                dialog.dismiss()
            }

        })
    }

    /**
     * Replaces any earlier listener. It is read only when a successful response arrives, so it
     * must be set before then to be called.
     */
    fun setOnNameUpdate(updateListener: UpdateListener)
    {
        this.updateListener = updateListener
    }

    fun create()
    {
        dialog.show()
    }

    fun getDialog(): Dialog
    {
        return dialog
    }

    fun close()
    {
        dialog.dismiss()
    }
}
