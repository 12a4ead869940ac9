/*
 * Lists products for a sale and lets the user add each one to a cart and raise or lower its
 * quantity. Each row reads its current count from this adapter's CartInfo. A count of zero shows
 * the Add button, and any other count shows the plus and minus controls with the number. Every
 * click builds a Cart item carrying the full new quantity and its amount, hands it to
 * CartInfo.addToCart, and redraws that row with notifyItemChanged. It then calls the optional
 * CartChangeListener so the host can refresh anything that depends on the cart.
 */
package com.pellenix.billhere.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pellenix.billhere.R
import com.pellenix.billhere.cart.Cart
import com.pellenix.billhere.cart.CartChangeListener
import com.pellenix.billhere.cart.CartInfo
import com.pellenix.billhere.data.entities.Products
import com.pellenix.billhere.utils.CommonUtils
import com.pellenix.billhere.utils.SharedPreferenceUtils

class ProductsSaleAdapter(private val context: Context, val products: List<Products>)
    : RecyclerView.Adapter<ProductsSaleAdapter.ItemViewHolder>(){

    /**
     * Set through setOnCartChangeListener; while it is null, cart changes are not reported.
     */
    private var cartChangeListener: CartChangeListener? = null

    fun setOnCartChangeListener(cartChangeListener: CartChangeListener) {
        this.cartChangeListener = cartChangeListener
    }

    val currencySymbol = SharedPreferenceUtils(context).getCurrencySymbol()
    /**
     * Created per adapter instance; every row reads its count here and every click writes here.
     */
    val cartInfo = CartInfo()

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        holder.tvName.text = products[position].productName
        holder.tvUnit.text = products[position].unit
        holder.tvPrice.text = currencySymbol + " " + products[position].price


        // For example, a count of 0 hides the quantity layout and shows Add, while a count of 2
        // shows the layout with "2" and hides Add. Both branches set both visibilities because a
        // recycled holder would otherwise keep the previous row's state.
        if (cartInfo.getItemCount(products[position].id) == 0) {
            holder.layoutAddCart.visibility = View.GONE
            holder.btnAdd.visibility = View.VISIBLE
        } else {
            holder.layoutAddCart.visibility = View.VISIBLE
            holder.btnAdd.visibility = View.GONE
            holder.tvQty.text = cartInfo.getItemCount(products[position].id).toString()
        }

        // Listeners are reattached on every bind and look the product up through
        // holder.adapterPosition at click time.
        holder.btnAdd.setOnClickListener {
            addToCart(products[holder.adapterPosition], 1, holder.adapterPosition)
        }

        holder.ivPlus.setOnClickListener {
            // The new quantity is the stored count plus one, so 3 becomes 4.
            val qty = cartInfo.getItemCount(products[position].id)+1
            addToCart(products[holder.adapterPosition], qty, holder.adapterPosition)
        }

        holder.ivMinus.setOnClickListener {
            // The stored count minus one; if CartInfo then reports 0, the rebind swaps back to the
            // Add button.
            addToCart(products[holder.adapterPosition],
            cartInfo.getItemCount(products[position].id)-1
            ,holder.adapterPosition)
        }
    }

    /**
     * qty is the complete new quantity, not a change, and the amount comes from
     * CommonUtils.calculateAmount(price, qty).
     */
    private fun addToCart(product: Products, qty: Int, adapterPosition: Int) {
        val cartItem = Cart()
        cartItem.id = product.id
        cartItem.name = product.productName
        cartItem.price = product.price
        cartItem.unit = product.unit
        cartItem.amount = CommonUtils.calculateAmount(product.price, qty)
        cartItem.qty = qty
        cartInfo.addToCart(cartItem, qty)
        // Only this row is rebound, so its buttons and count reflect the updated cart.
        notifyItemChanged(adapterPosition)

        // This is called after the cart is updated, so the listener sees the new state.
        if (cartChangeListener != null) {
            cartChangeListener!!.onChange()
        }
    }

    override fun getItemCount(): Int {
        return products.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view : View = LayoutInflater.from(context)
                .inflate(R.layout.list_product_select, parent, false)
        return ItemViewHolder(view)
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName = view.findViewById<TextView>(R.id.tv_product_name)
        val tvUnit = view.findViewById<TextView>(R.id.tv_unit)
        val tvPrice = view.findViewById<TextView>(R.id.tv_price)
        val btnAdd: Button = view.findViewById(R.id.btn_add)

        val layoutAddCart: LinearLayout = view.findViewById(R.id.layout_add_cart)
        val tvQty: TextView = view.findViewById(R.id.tv_qty)
        val ivPlus: ImageView = view.findViewById(R.id.iv_plus)
        val ivMinus: ImageView = view.findViewById(R.id.iv_minus)
    }
}
