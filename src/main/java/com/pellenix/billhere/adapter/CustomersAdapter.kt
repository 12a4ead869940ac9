/*
 * Lists customers in a RecyclerView. The name is always shown, and the phone and email lines
 * collapse when they have no value.
 */
package com.pellenix.billhere.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pellenix.billhere.R
import com.pellenix.billhere.data.entities.Customers

class CustomersAdapter(
    private val context: Context,
    val customers: List<Customers>
) :
    RecyclerView.Adapter<CustomersAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(
            LayoutInflater.from(context).inflate(R.layout.list_customers, parent, false)
        )

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.tvName.text = customers[position].customerName
        // A null or empty phone hides the line with GONE so it takes no space. For example, a
        // customer with an email but no phone shows two lines.
        if (customers[position].customerPhone.isNullOrEmpty()) {
            holder.tvPhone.visibility = View.GONE
        } else {
            // VISIBLE is set again because a recycled holder may still be GONE from a customer
            // bound earlier.
            holder.tvPhone.visibility = View.VISIBLE
            holder.tvPhone.text = customers[position].customerPhone
        }
        // Email follows the same hide-or-show rule as phone, independently of it, so either line
        // can be missing alone.
        if (customers[position].customerEmail.isNullOrEmpty()) {
            holder.tvEmail.visibility = View.GONE
        } else {
            holder.tvEmail.visibility = View.VISIBLE
            holder.tvEmail.text = customers[position].customerEmail
        }
    }

    override fun getItemCount() = customers.size

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName = view.findViewById<TextView>(R.id.tv_name)
        val tvPhone = view.findViewById<TextView>(R.id.tv_phone)
        val tvEmail = view.findViewById<TextView>(R.id.tv_email)
    }
}
