/*
 * Room entity for a product with its category id, unit, price and barcode. Price is stored as
 * text, so any arithmetic must parse it first.
 */
package com.pellenix.billhere.data.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "products")
class Products {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "product_id")
    var id: Int = 0

    @ColumnInfo(name = "product_name")
    var productName: String? = null

    /**
     * A plain integer column; no foreign key is declared on it.
     */
    @ColumnInfo(name = "product_category_id")
    var categoryId: Int = 0

    @ColumnInfo(name = "product_unit")
    var unit: String? = null

    @ColumnInfo(name = "product_price")
    var price: String? = null

    @ColumnInfo(name = "product_bar_code")
    var barcode: String? = null
}
