/*
 * Room entity mapping each sale's invoice number, date, customer fields, charge breakdown, tax,
 * total, pay type and remarks to tbl_sales columns.
 */
package com.pellenix.billhere.data.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row of tbl_sales, as SalesDao_Impl binds and reads it. Amounts are kept as text.
 */
@Entity(tableName = "tbl_sales")
class Sales {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int = 0

    @ColumnInfo(name = "invoice_no")
    var invoiceNo: String? = null

    @ColumnInfo(name = "date_time")
    var dateTime: String? = null

    @ColumnInfo(name = "customer_name")
    var customerName: String? = null

    @ColumnInfo(name = "customer_phone")
    var customerPhone: String? = null

    @ColumnInfo(name = "customer_email")
    var customerEmail: String? = null

    @ColumnInfo(name = "sub_total")
    var subTotal: String? = null

    @ColumnInfo(name = "discount")
    var discount: String? = null

    @ColumnInfo(name = "shipping_charge")
    var shippingCharge: String? = null

    @ColumnInfo(name = "packing_charge")
    var packingCharge: String? = null

    @ColumnInfo(name = "service_charge")
    var serviceCharge: String? = null

    @ColumnInfo(name = "adjustment")
    var adjustment: String? = null

    @ColumnInfo(name = "tax_amount")
    var taxAmount: String? = null

    /**
     * The reports SUM this column; SQLite converts the stored text to numbers while summing.
     */
    @ColumnInfo(name = "total_amount")
    var totalAmount: String? = null

    /**
     * The payment method report groups on this exact text, so differently spelled values form
     * separate rows.
     */
    @ColumnInfo(name = "pay_type")
    var payType: String? = null

    @ColumnInfo(name = "remarks")
    var remarks: String? = null
}
