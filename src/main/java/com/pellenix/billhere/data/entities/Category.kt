package com.pellenix.billhere.data.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "category")
class Category {

    /**
     * With autoGenerate, Room treats 0 as unset on insert and assigns the next id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "cat_id")
    var id: Int = 0

    @ColumnInfo(name = "cat_name")
    var categoryName: String? = null
}
