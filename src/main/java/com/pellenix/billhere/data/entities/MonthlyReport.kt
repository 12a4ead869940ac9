package com.pellenix.billhere.data.entities

import androidx.room.ColumnInfo

/**
 * Filled by column name from a raw monthly query: year, date (the month) and sum.
 */
class MonthlyReport {

    @ColumnInfo(name = "year")
    var year: String? = null

    @ColumnInfo(name = "date")
    var date: String? = null

    @ColumnInfo(name = "sum")
    var sum: Float? = null
}
