/*
 * Shows cart lines in a RecyclerView, one row per Cart entry with its name, unit, a
 * quantity-times-price line and a line amount. The currency symbol comes from
 * SharedPreferenceUtils and is put in front of every price and amount.
 */
package com.pellenix.billhere.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pellenix.billhere.R
import com.pellenix.billhere.cart.Cart
import com.pellenix.billhere.utils.CommonUtils
import com.pellenix.billhere.utils.SharedPreferenceUtils

@Suppress("DEPRECATION")
class CartAdapter(private val context: Context, val cart: List<Cart>) : RecyclerView.Adapter<CartAdapter.ItemViewHolder>() {

    /**
     * Read once when the adapter is built, so a symbol changed later only appears once a new
     * adapter is created.
     */
    val currencySymbol = SharedPreferenceUtils(context).getCurrencySymbol()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.list_cart, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.tvName.text = cart[position].name
        holder.tvUnit.text = cart[position].unit
        // With qty 2, price 10 and symbol "$", this reads "2 x $10 = ", and tvAmount then shows
        // the symbol followed by the result of calculateAmount.
        holder.tvQty.text = "${cart[position].qty}" + " x $currencySymbol${cart[position].price} = "
        // qty must be non-null here, because the !! throws on a null quantity.
        holder.tvAmount.text = currencySymbol + CommonUtils.calculateAmount(cart[position].price, cart[position].qty!!)
    }

    override fun getItemCount() = cart.size

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val tvName = view.findViewById<TextView>(R.id.tv_name)
        val tvUnit = view.findViewById<TextView>(R.id.tv_unit)
        val tvQty = view.findViewById<TextView>(R.id.tv_qty)
        val tvAmount = view.findViewById<TextView>(R.id.tv_amount)
    }
}
