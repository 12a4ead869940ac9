/*
 * Shows a bottom sheet listing the unit names from the list_unit string array. Tapping one passes
 * that string to the optional PickListener and closes the sheet, and show() opens the sheet fully
 * expanded.
 */
package com.pellenix.billhere.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pellenix.billhere.R

class UnitPickerDialog(private val context: Context)
{
    private lateinit var ivClose: ImageView
    private lateinit var listItems: ListView
    private lateinit var dialog: BottomSheetDialog

    private var pickListener: PickListener? = null
    interface PickListener
    {
        fun onPicked(unitName: String)
    }

    init
    {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_unit_picker, null)
        dialog = BottomSheetDialog(context)
        dialog.setContentView(dialogView)
        // setCanceledOnTouchOutside(true) on the next line makes the dialog cancelable again, so
        // Back and outside touches both close it unless setCancelable(false) is called later.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(true)

        ivClose = dialogView.findViewById(R.id.iv_close)
        listItems = dialogView.findViewById(R.id.list_items)

        val arrayItems = context.resources.getStringArray(R.array.list_unit)
        val adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, arrayItems)
        listItems.adapter = adapter
        listItems.setOnItemClickListener{ parent, view, position, id ->
            pickListener?.onPicked(arrayItems[position])
            dialog.dismiss()
        }

        ivClose.setOnClickListener()
        {
            dialog.dismiss()
        }
    }

    fun getContext(): Context {
        return context
    }

    fun show()
    {
        dialog.show()
        // Forcing STATE_EXPANDED keeps the sheet from opening at its peek height with part of the
        // list hidden. The null check skips this when the sheet container isn't found.
        val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        if (bottomSheet != null)
        {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Overrides the cancel setting made in init, including the one implied by
     * setCanceledOnTouchOutside.
     */
    fun setCancelable(value: Boolean)
    {
        dialog.setCancelable(value)
    }

    fun dismiss()
    {
        // Skips dismiss when the sheet isn't showing, so calling this more than once does nothing
        // extra.
        if(dialog.isShowing)
            dialog.dismiss()
    }

    fun setOnPickedListener(pickListener: PickListener) {
        this.pickListener = pickListener
    }
}
