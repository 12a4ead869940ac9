package com.pellenix.billhere.data.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One line of a sale. Price, qty and amount are stored as the text the receipt shows.
 */
@Entity(tableName = "sales_details")
class SalesDetails {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int = 0

    @ColumnInfo(name = "invoice_no")
    var invoiceNo: String? = null

    @ColumnInfo(name = "item_name")
    var itemName: String? = null

    @ColumnInfo(name = "price")
    var price: String? = null

    @ColumnInfo(name = "qty")
    var qty: String? = null

    @ColumnInfo(name = "amount")
    var amount: String? = null
}
