/*
 * Room access to sales_details rows tied to an invoice_no. It inserts with replace, fetches all
 * lines of one invoice, or deletes them together.
 */
package com.pellenix.billhere.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pellenix.billhere.data.entities.SalesDetails

@Dao
interface SalesDetailsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(detail: SalesDetails)

    @Query("SELECT * FROM sales_details WHERE invoice_no == :invoiceNo")
    fun getSales(invoiceNo: String): List<SalesDetails>

    @Query("DELETE FROM sales_details WHERE invoice_no == :invoiceNo")
    fun deleteSalesDetails(invoiceNo: String)

}
