/*
 * Renders categories as a single-choice tab strip. The row at selectedIndex gets the selected
 * background and white text, and every other row gets a transparent background and blue text. A
 * tap reports the position to the registered SelectListener, then moves the selection and redraws
 * all rows. Taps do nothing until setOnSelectedListener has been called, and also while
 * isClickable is false.
 */
package com.pellenix.billhere.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pellenix.billhere.R
import com.pellenix.billhere.data.entities.Category

class CategorySelectAdapter(val context: Context, val categories: List<Category>) :
    RecyclerView.Adapter<CategorySelectAdapter.ItemViewHolder>() {

    private lateinit var selectListener: SelectListener
    /**
     * Starts at 0, so the first category shows as selected before any tap.
     */
    private var selectedIndex = 0
    var isClickable = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(
            LayoutInflater.from(context).inflate(R.layout.list_category_select, parent, false)
        )

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.tvTitle.text = categories[position].categoryName

        // Both branches set the background and the text color, because a recycled holder may still
        // carry the other state.
        if (selectedIndex == position) {
            holder.layoutRoot.setBackgroundResource(R.drawable.tab_selected)
            holder.tvTitle.setTextColor(Color.WHITE)
        } else {
            holder.layoutRoot.setBackgroundResource(android.R.color.transparent)
            holder.tvTitle.setTextColor(context.resources.getColor(R.color.blue_500))
        }

        holder.layoutRoot.setOnClickListener {
            if (::selectListener.isInitialized && isClickable) {
                // adapterPosition is read at tap time instead of the bound position, since the
                // holder may have been rebound since. The listener receives the new position
                // before selectedIndex changes and the rows are redrawn.
                selectListener.onSelected(holder.adapterPosition)
                selectedIndex = holder.adapterPosition
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount() = categories.size

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val layoutRoot = view.findViewById<LinearLayout>(R.id.layout_root)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
    }

    fun setOnSelectedListener(selectListener: SelectListener) {
        this.selectListener = selectListener
    }

    interface SelectListener {
        fun onSelected(position: Int)
    }
}
