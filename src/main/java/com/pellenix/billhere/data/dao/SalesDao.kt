/*
 * Room access to the sales table. It inserts rows, deletes by invoice number, totals one date, and
 * lists recent or all sales. It also fetches one sale or the max id, and runs two raw queries
 * whose SQL callers build at runtime.
 */
package com.pellenix.billhere.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.pellenix.billhere.data.entities.MonthlyReport
import com.pellenix.billhere.data.entities.PaymentReport
import com.pellenix.billhere.data.entities.Sales

@Dao
interface SalesDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(sales: Sales)

    @Query("DELETE FROM sales WHERE invoice_no == :invoiceNo")
    fun deleteSales(invoiceNo: String)

    /**
     * SUM over no rows gives NULL, which is why a date with no sales returns a null Float.
     */
    @Query("SELECT SUM(bill_amount) FROM sales WHERE bill_date == :date")
    fun getTodaySale(date: String?): Float?

    @RawQuery
    fun getMonthlyStatics(query: SupportSQLiteQuery): List<MonthlyReport>

    /**
     * Returns the newest 20 rows by id.
     */
    @Query("SELECT * FROM sales ORDER BY id DESC LIMIT 20")
    fun getRecentSales(): List<Sales>

    @Query("SELECT * FROM sales ORDER BY id DESC")
    fun getSales(): List<Sales>

    @Query("SELECT * FROM sales WHERE invoice_no == :invoiceNo LIMIT 1")
    fun getSale(invoiceNo: String): Sales

    @Query("SELECT MAX(id) FROM sales")
    fun getMaxId(): Int

    /**
     * Room maps the raw query's columns onto PaymentReport by the names pay_type, sales and sum.
     */
    @RawQuery
    fun getPayment(query: SupportSQLiteQuery): List<PaymentReport>

}
