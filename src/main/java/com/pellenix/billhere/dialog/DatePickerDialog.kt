/*
 * Wraps the platform date picker, which opens on today's date, and hands the chosen day to a
 * DatePickListener as a formatted string.
 */
package com.pellenix.billhere.dialog

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DatePickerDialog(val context: Context) {
    private var datePickerDialog: android.app.DatePickerDialog? = null

    private var datePickListener: DatePickListener? = null

    init {
        val calendar = Calendar.getInstance()
        datePickerDialog = android.app.DatePickerDialog(
            context,
            { _, year, month, dayOfMonth ->
                val selectedDate = Calendar.getInstance()
                // Only the year, month and day are set, so the hour, minute and second stay at the
                // moment of picking. The month is zero-based in both the picker and Calendar, so
                // it needs no adjustment.
                selectedDate.set(year, month, dayOfMonth)

                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                datePickListener?.onPicked(format.format(selectedDate.time))
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
    }

    fun show(){
        datePickerDialog?.show()
    }

    fun setOnDatePickedListener(datePickListener: DatePickListener){
        this.datePickListener = datePickListener
    }

    interface DatePickListener{
        fun onPicked(selectedDate: String)
    }
}
