/*
 * Shows BTPrinter entries in a RecyclerView, each row using the platform two-line list item with
 * the name on top and the MAC below. The adapter keeps a reference to the given list and reads it
 * on every bind, so when the list changes the owner must notify the adapter.
 */
package com.pellenix.billhere.print

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class BluetoothListAdapter(
    val context: Context,
    val list: List<BTPrinter>
) : RecyclerView.Adapter<BluetoothListAdapter.ItemViewHolder>() {

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = list[position]
        // A null name or MAC leaves that line of the row empty.
        holder.tvTittle.text = item.btName
        holder.tvAddress.text = item.btMac
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ItemViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(
                android.R.layout.simple_list_item_2,
                parent,
                false
            )
        return ItemViewHolder(view)
    }

    class ItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val tvTittle: TextView = itemView.findViewById(android.R.id.text1)
        val tvAddress: TextView = itemView.findViewById(android.R.id.text2)

    }
}
