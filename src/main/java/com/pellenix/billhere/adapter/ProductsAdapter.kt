/*
 * Lists products, one row per Products entry, each showing name, unit and price from the
 * list_products layout. The currency symbol is fetched once at construction and reused for every
 * bind. The adapter only reads the list it is given and has no method of its own to replace it.
 */
package com.pellenix.billhere.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pellenix.billhere.R
import com.pellenix.billhere.data.entities.Products
import com.pellenix.billhere.utils.SharedPreferenceUtils

class ProductsAdapter(private val context: Context, val products: List<Products>)
    : RecyclerView.Adapter<ProductsAdapter.ItemViewHolder>(){

    val currencySymbol = SharedPreferenceUtils(context).getCurrencySymbol()

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.tvName.text = products[position].productName
        holder.tvUnit.text = products[position].unit
        // The price is concatenated as it stands, with no number formatting, after the symbol and
        // a single space.
        holder.tvPrice.text = currencySymbol + " " + products[position].price
    }

    override fun getItemCount(): Int {
        return products.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view : View = LayoutInflater.from(context)
                .inflate(R.layout.list_products, parent, false)
        return ItemViewHolder(view)
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The three views are looked up once, when the holder is created, so rebinding a recycled
         * row does no findViewById.
         */
        val tvName = view.findViewById<TextView>(R.id.tv_name)
        val tvUnit = view.findViewById<TextView>(R.id.tv_unit)
        val tvPrice = view.findViewById<TextView>(R.id.tv_price)
    }
}
