/*
 * Room entity for the customers table. Its name, mail and phone columns map to properties with
 * different names, so SQL must use the column names.
 */
package com.pellenix.billhere.data.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "customers")
class Customers {

    /**
     * 0 means unset on insert, and Room assigns the generated id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int = 0

    @ColumnInfo(name = "name")
    var customerName: String? = null

    @ColumnInfo(name = "mail")
    var customerEmail: String? = null

    @ColumnInfo(name = "phone")
    var customerPhone: String? = null
}
