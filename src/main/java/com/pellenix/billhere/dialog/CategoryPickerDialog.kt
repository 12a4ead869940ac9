/*
 * Shows a bottom sheet that lists the categories stored in the app database and reports the one
 * the user taps. The constructor builds the sheet and starts a background load. The loaded
 * categories fill two parallel lists, and the item click reads both lists by the same position
 * before calling the pick listener. When no category exists, the sheet closes and
 * AddNewCategoryActivity opens instead. show() forces the sheet fully open.
 */
package com.pellenix.billhere.dialog

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pellenix.billhere.R
import com.pellenix.billhere.activity.AddNewCategoryActivity
import com.pellenix.billhere.data.database.AppDatabase
import com.pellenix.billhere.data.entities.Category
import android.content.Context
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class CategoryPickerDialog(val context: Context) {

    lateinit var listItems : ListView
    private lateinit var ivClose : ImageView
    private lateinit var btnAddCategory: Button
    var categories: List<Category>? = null

    /**
     * categoryId and categoryTitle are parallel lists filled together. Index i in each refers to
     * the same category, which the click handler relies on.
     */
    var categoryId = ArrayList<String>()
    var categoryTitle = ArrayList<String>()

    private var pickListener : PickListener? = null

    lateinit var dialog : BottomSheetDialog

    interface PickListener {
        fun onPicked(categeoryId: String, categoryName: String)
    }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_category_picker, null)
        dialog = BottomSheetDialog(context)
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(true)

        ivClose = view.findViewById(R.id.iv_close)
        listItems = view.findViewById(R.id.list_items)
        btnAddCategory = view.findViewById(R.id.btn_new_category)

        // The list has no adapter until the async load finishes, so no item can be clicked before
        // both lists are filled.
        getCategoryList()

        listItems.setOnItemClickListener { _, _, position, _ ->
            pickListener?.onPicked(categoryId[position], categoryTitle[position])
            dialog.dismiss()

        }

        ivClose.setOnClickListener {
            dialog.dismiss()
        }

        btnAddCategory.setOnClickListener {
            // The context must be an Activity, or this cast throws when the button is tapped.
            dialog.dismiss()
            (context as Activity).startActivity(Intent(context, AddNewCategoryActivity::class.java))
        }
    }

    private fun getCategoryList() {
        // doAsync runs the database query off the main thread. The uiThread block then touches the
        // dialog and the ListView back on the main thread.
        doAsync {
            categories = AppDatabase.getInstance(context).categoryDao().getCategories()
            uiThread {
                // Without any category, send the user straight to creating one
                if (categories.isNullOrEmpty()) {
                    dialog.dismiss()
                    (context as Activity).startActivity(Intent(context, AddNewCategoryActivity::class.java))
                } else {
                    categories?.forEach {
                        // A category with a null name throws here, because of the !! operator.
                        categoryTitle.add(it.categoryName!!)
                        categoryId.add(it.id.toString())
                    }

                    // The adapter is built on categoryTitle, so a list position indexes
                    // categoryTitle and categoryId alike.
                    val arrayAdapter: ArrayAdapter<String?> = ArrayAdapter<String?>(context, android.R.layout.simple_list_item_1, categoryTitle)
                    listItems.adapter = arrayAdapter
                }
            }
        }
    }

    fun show() {
        dialog.show()

        val bottomSheet: View? = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet)
        // design_bottom_sheet is the Material container view. Setting STATE_EXPANDED shows the
        // whole list instead of only the peek height.
        if(bottomSheet!=null) BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun setCancelable(value : Boolean) {
        dialog.setCancelable(value)
    }

    fun dismiss() {
        // Only dismisses when the sheet is on screen.
        if(dialog.isShowing) dialog.dismiss()
    }

    fun setOnPickedListener(pickListener: PickListener) {
        this.pickListener = pickListener
    }
}
