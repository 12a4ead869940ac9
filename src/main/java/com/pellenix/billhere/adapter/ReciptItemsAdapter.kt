/*
 * Lists the line items of a receipt, one row per SalesDetails entry, showing item name, price,
 * quantity and amount from the list_receipt_item layout. Unlike the other adapters, it adds no
 * currency symbol and does no formatting. Each field is placed into its text view exactly as
 * stored.
 */
package com.pellenix.billhere.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pellenix.billhere.R
import com.pellenix.billhere.data.entities.SalesDetails

class ReciptItemsAdapter(private val context: Context, val items: List<SalesDetails>)
    : RecyclerView.Adapter<ReciptItemsAdapter.ItemViewHolder>(){

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.tvItemName.text = items[position].itemName
        // These fields are assigned straight to text, so they already hold text values and are
        // displayed unchanged.
        holder.tvPrice.text = items[position].price
        holder.tvQty.text = items[position].qty
        holder.tvAmount.text = items[position].amount
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view : View = LayoutInflater.from(context)
                .inflate(R.layout.list_receipt_item, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * The holder finds its four views once at creation, so binding only sets their text.
     */
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvItemName: TextView = view.findViewById(R.id.tv_item_name)
        val tvQty: TextView = view.findViewById(R.id.tv_qty)
        val tvPrice: TextView = view.findViewById(R.id.tv_price)
        val tvAmount: TextView = view.findViewById(R.id.tv_amount)
    }
}
