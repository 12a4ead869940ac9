/*
 * Shows a full-width success dialog that the user cannot cancel. It displays a message, plays a
 * sound if the user's preference allows it, and closes itself four seconds after being shown.
 * Views and the MediaPlayer are set up in the constructor, so setMessage can be called at any time
 * after construction. Dismissing the dialog in any way releases the player.
 */
package com.pellenix.billhere.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.pellenix.billhere.R
import com.pellenix.billhere.utils.SharedPreferenceUtils
import java.util.Timer
import java.util.TimerTask

class CompletedDialog(val context: Context) {

    private lateinit var tvMessage: TextView
    private lateinit var sucessSound: MediaPlayer

    var dialog: Dialog = Dialog(context)
        private set

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE ) as LayoutInflater
        val layout = inflater.inflate(R.layout.dialog_completed, null, false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setContentView(layout)
        val window = dialog.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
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

        tvMessage = layout.findViewById(R.id.tv_message)
        // One player is created per dialog and released when the dialog closes.
        sucessSound = MediaPlayer.create(context, R.raw.success)
        // The player is released whether the dialog is dismissed through close() or by the timer.
        dialog.setOnDismissListener { sucessSound.release() }
    }

    fun create() {
        dialog.show()
        // The sound plays only when getTranSound from SharedPreferenceUtils returns true.
        if(SharedPreferenceUtils(context).getTranSound())sucessSound.start()
        // java.util.Timer runs the task once, on its own thread, 4000 ms after create().
        // Cancelling the timer inside the task ends that thread.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                dialog.dismiss()
                timer.cancel()
            }
        }, 4000)
    }

    fun close() {
        dialog.dismiss()
    }

    fun setMessage(message: String) {
        tvMessage.text = message
    }
}
