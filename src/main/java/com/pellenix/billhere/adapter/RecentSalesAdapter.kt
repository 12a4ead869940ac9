/*
 * Shows recent sales, one row per Sales entry, with the customer name and the total amount laid
 * out by list_recent_sales. The currency symbol is read from SharedPreferenceUtils once, at
 * construction, and used for every row.
 */
package com.pellenix.billhere.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pellenix.billhere.R
import com.pellenix.billhere.data.entities.Sales
import com.pellenix.billhere.utils.SharedPreferenceUtils

class RecentSalesAdapter(private val context: Context, val sales: List<Sales>)
    : RecyclerView.Adapter<RecentSalesAdapter.ItemViewHolder>(){

    val currencySymbol = SharedPreferenceUtils(context).getCurrencySymbol()

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.tvTitle.text = sales[position].customerName
        // The symbol and the total are joined with no space and no number formatting, so the total
        // appears in its plain string form.
        holder.tvAmount.text = currencySymbol + sales[position].totalAmount
    }

    override fun getItemCount(): Int {
        return sales.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view : View = LayoutInflater.from(context)
                .inflate(R.layout.list_recent_sales, parent, false)
        return ItemViewHolder(view)
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * tvTitle holds the customer name and is bound to the tv_customer view.
         */
        val tvTitle: TextView = view.findViewById(R.id.tv_customer)
        val tvAmount: TextView = view.findViewById(R.id.tv_amount)
    }
}
