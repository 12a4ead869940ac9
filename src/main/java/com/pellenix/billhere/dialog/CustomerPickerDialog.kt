/*
 * Shows a bottom sheet listing customers from the local database, filtered by the text typed in
 * the name box, and hands the tapped customer to a PickListener before closing. The constructor
 * inflates the layout, binds the views and starts a first query. Each text change reruns the query
 * on a background thread, then swaps the list and the adapter on the UI thread. The tap handler
 * reads the shared customers field by adapter position. If no listener has been set with
 * setOnPickedListener, a tap still closes the sheet but reports nothing.
 */
package com.pellenix.billhere.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pellenix.billhere.R
import com.pellenix.billhere.activity.AddNewCustomerActivity
import com.pellenix.billhere.adapter.CustomersAdapter
import com.pellenix.billhere.data.database.AppDatabase
import com.pellenix.billhere.data.entities.Customers
import com.pellenix.billhere.utils.OnItemClickListener
import com.pellenix.billhere.utils.addOnItemClickListener
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class CustomerPickerDialog(val context: Context) {

    private lateinit var dialog: BottomSheetDialog
    private lateinit var ivClose: ImageView
    private lateinit var rvCustomers: RecyclerView
    private lateinit var btnAddNew: Button
    private lateinit var etName: EditText
    /**
     * Holds the latest query result, which is the list the current adapter was built from, so
     * tapped positions line up with it.
     */
    private var customers: List<Customers>? = null

    private var pickListener: PickListener? = null

    init {
        val view =
            (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.dialog_customer_picker,
                null
            )
        dialog = BottomSheetDialog(context)
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(true)

        ivClose = view.findViewById(R.id.iv_close)
        rvCustomers = view.findViewById(R.id.rv_customers)
        btnAddNew = view.findViewById(R.id.btn_add_new)
        etName = view.findViewById(R.id.et_name)


        rvCustomers.addItemDecoration(DividerItemDecoration(rvCustomers.context, DividerItemDecoration.VERTICAL))

        // Fills the list before anything is typed, using the same query the search box uses.
        getCustomers("")

        rvCustomers.addOnItemClickListener(object : OnItemClickListener {
            override fun onItemClicked(position: Int, view: View) {
                // The position comes from the visible adapter, and that adapter is only attached
                // for a non-empty result, so the index falls within customers.
                pickListener?.onPicked(customers!![position])
                dialog.dismiss()
            }
        })

        etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Each character typed or deleted starts a new database query with the whole
                // current text.
                getCustomers(charSequence.toString())
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        btnAddNew.setOnClickListener {
            dialog.dismiss()
            (context as Activity).startActivity(Intent(context, AddNewCustomerActivity::class.java))
        }

        ivClose.setOnClickListener {
            dialog.dismiss()
        }
    }

    private fun getCustomers(customer: String) {
        doAsync {
            val result = AppDatabase.getInstance(context).customersDao().getCustomerByName(customer)
            uiThread {
                // Replaced on the UI thread together with the adapter, so a tap indexes the list shown.
                customers = result

                // A null or empty result hides the list instead of giving it an empty adapter, so
                // the previous adapter stays attached but out of sight.
                if (customers.isNullOrEmpty()) {
                    rvCustomers.visibility = View.GONE
                } else {
                    rvCustomers.visibility = View.VISIBLE
                    rvCustomers.adapter = CustomersAdapter(context, customers!!)
                }
            }
        }
    }

    fun show() {
        dialog.show()
        // Forces the Material sheet container fully expanded, so the list opens at full height
        // rather than collapsed; if the container is not found, the sheet keeps its default state.
        val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val behavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    fun setCancelable(value: Boolean) {
        dialog.setCancelable(value)
    }

    fun dismiss() {
        // This guard makes calling dismiss on a sheet that is not showing do nothing.
        if (dialog.isShowing)
            dialog.dismiss()
    }

    fun setOnPickedListener(pickListener: PickListener) {
        this.pickListener = pickListener
    }

    interface PickListener {
        fun onPicked(customer: Customers)
    }
}
