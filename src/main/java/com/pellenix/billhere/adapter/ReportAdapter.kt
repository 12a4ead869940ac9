/*
 * Builds a menu of reports in which each row pairs a title with the icon at the same index, using
 * the list_reports_menu layout. The rows at positions 0 and 1 hide the coming-soon label, and
 * every later row shows it.
 */
package com.pellenix.billhere.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pellenix.billhere.R

/**
 * Titles and icons are matched by index. The row count comes from reportTitle, so reportIcons must
 * be at least as long.
 */
class ReportAdapter (private val context: Context,
                     private val reportTitle: Array<String>, private val reportIcons : IntArray)
    : RecyclerView.Adapter<ReportAdapter.ItemViewHolder>(){

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.tv_title.text = reportTitle[position]
        // setImageResource takes a drawable resource id taken from reportIcons at this index.
        holder.iv_icon.setImageResource(reportIcons[position])

        // With five titles, for example, rows 2, 3 and 4 show the label. Both branches set
        // visibility because a recycled holder keeps its last value.
        if (position > 1) {
            holder.tvCommingSoon.visibility = (View.VISIBLE)
        } else {
            holder.tvCommingSoon.visibility = (View.GONE)
        }
    }

    override fun getItemCount(): Int {
        return reportTitle.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view : View = LayoutInflater.from(context)
                .inflate(R.layout.list_reports_menu, parent, false)
        return ItemViewHolder(view)
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The holder caches the title, icon and coming-soon views once, so rebinding a row avoids
         * lookups.
         */
        val tv_title = view.findViewById<TextView>(R.id.tv_more_title)
        val iv_icon = view.findViewById<ImageView>(R.id.iv_more_icon)
        val tvCommingSoon = view.findViewById<TextView>(R.id.tv_coming_soon)
    }
}
