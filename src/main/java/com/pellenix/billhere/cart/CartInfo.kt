/*
 * Keeps an in-memory cart of Cart items matched by id. The list lives in the companion object, so
 * every CartInfo instance reads and writes the same items. addToCart inserts, updates or removes
 * an item depending on the quantity. The other methods read that list to count items, look up a
 * quantity or total the price.
 */
package com.pellenix.billhere.cart

import com.pellenix.billhere.utils.CommonUtils

class CartInfo {

    companion object {
        // Shared by every CartInfo instance
        private var items: ArrayList<Cart> = ArrayList()
    }

    /**
     * Returns the live shared list, not a copy, so later cart changes show through it.
     */
    fun getCartList(): List<Cart> {
        return items
    }

    fun addToCart(pInfo: Cart, qty: Int) {
        // A quantity of zero removes the first item with a matching id, and does nothing if no id
        // matches.
        if (qty == 0) {
            for (i in items.indices) {
                if (items[i].id == pInfo.id) {
                    items.removeAt(i)
                    return
                }
            }
            return
        }
        // For an id already in the cart, only the stored item's qty is overwritten and pInfo is
        // dropped. For example, adding qty 3 and then qty 5 leaves 5.
        for (i in items.indices) {
            if (pInfo.id == items[i].id) {
                items[i].qty = qty
                return
            }
        }
        pInfo.qty = qty
        items.add(pInfo)
    }

    fun count(): Int {
        return items.size
    }

    fun clearCart() {
        items.clear()
    }

    fun getItemCount(itemId: Int): Int {
        try {
            for (i in items.indices) {
                val id = items[i].id
                id?.let {
                    if (itemId == id) {
                        // A null qty throws inside the try, gets printed, and the method falls
                        // through to return 0.
                        return items[i].qty!!
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    fun getAmount(): String {
        var tempPrice = 0F
        try {
            for (i in items.indices) {
                val price = items[i].price
                val qty = items[i].qty!!
                // Each line's calculateAmount is added as a Float. If any item throws, the loop
                // stops and the partial total is formatted.
                tempPrice += CommonUtils.calculateAmount(price, qty).toFloat()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return CommonUtils.formatFloat(tempPrice.toString())
    }
}
