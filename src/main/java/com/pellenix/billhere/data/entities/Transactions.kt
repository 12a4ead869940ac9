package com.pellenix.billhere.data.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "transactions")
class Transactions {

    /**
     * Left at 0, Room treats the id as unset and assigns the next key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int = 0

    /**
     * Stored as text, so numeric sums or ordering need a cast in SQL.
     */
    @ColumnInfo(name = "amount")
    var amount: String? = null

    @ColumnInfo(name = "remarks")
    var remarks: String? = null

    @ColumnInfo(name = "date")
    var date: String? = null

    @ColumnInfo(name = "type")
    var type: String? = null
}
