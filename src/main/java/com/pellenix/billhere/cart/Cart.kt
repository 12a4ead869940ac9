package com.pellenix.billhere.cart

/**
 * One cart line: the product's id, name, price and unit, with the quantity and its amount.
 */
class Cart {
    var id: Int? = null
    var name: String? = null
    var price: String? = null
    var unit: String? = null
    var amount: String? = null
    var qty: Int? = null
}
