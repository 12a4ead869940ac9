/*
 * Lists categories in a RecyclerView where each row shows only the category name, and the row
 * count is the size of the supplied list.
 */
package com.pellenix.billhere.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pellenix.billhere.R
import com.pellenix.billhere.data.entities.Category

class CategoryAdapter(
    private val context: Context,
    private val categories: List<Category>
) :
    RecyclerView.Adapter<CategoryAdapter.ItemViewHolder>() {

    /**
     * Every row uses list_category, whatever the view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(
            LayoutInflater.from(context).inflate(R.layout.list_category, parent, false)
        )

    /**
     * Only the name is bound, and rows get no click handling from this adapter.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.tvName.text = categories[position].categoryName
    }

    override fun getItemCount() = categories.size

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once per inflated row, so every later bind reuses this reference instead of
         * searching the view tree again.
         */
        val tvName = view.findViewById<TextView>(R.id.tv_name)
    }
}
