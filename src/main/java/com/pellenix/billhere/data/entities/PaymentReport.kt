/*
 * Row shape for the raw payment query. Room fills each field from the column named in its
 * ColumnInfo.
 */
package com.pellenix.billhere.data.entities

import androidx.room.ColumnInfo

class PaymentReport {

    @ColumnInfo(name = "pay_type")
    var payType:String?=null

    @ColumnInfo(name = "sales")
    var sales:Int?=null

    @ColumnInfo(name = "sum")
    var sum:Float?=null
}
