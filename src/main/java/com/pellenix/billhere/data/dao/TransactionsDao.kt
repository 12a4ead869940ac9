/*
 * Room access to the transactions table. It inserts, updates and deletes by id and lists by date
 * range or recency. It also sums amount by type, optionally within a date range.
 */
package com.pellenix.billhere.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.pellenix.billhere.data.entities.MonthlyReport
import com.pellenix.billhere.data.entities.Transactions

@Dao
interface TransactionsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(transaction: Transactions)

    @Query("DELETE FROM transactions WHERE id ==:id")
    fun deleteTransaction(id: Int)

    /**
     * Only amount and remarks change; type and date keep their stored values.
     */
    @Query("UPDATE transactions SET amount =:amount, remarks= :remarks WHERE id = :id ")
    fun updateTransaction(id: Int, amount: String, remarks: String)

    /**
     * BETWEEN includes both end dates. Rows come back newest id first.
     */
    @Query("SELECT * FROM transactions WHERE date BETWEEN :startDate AND :endDate ORDER BY id DESC")
    fun getTransactions(startDate: String, endDate: String): List<Transactions>

    @Query("SELECT * FROM transactions ORDER BY id DESC LIMIT 10")
    fun getRecentTransactions(): List<Transactions>

    @Query("SELECT * FROM transactions WHERE transactions.id = :id")
    fun getTransaction(id: Int): Transactions

    /**
     * Returns a nullable Float because SUM over no matching rows gives NULL, not 0.
     */
    @Query("SELECT SUM(amount)  FROM transactions WHERE type = :type")
    fun getSumAmount(type: String): Float?

    @RawQuery
    fun getMonthlyStatics(query: SupportSQLiteQuery): List<MonthlyReport>

    /**
     * Works like getSumAmount but limited to an inclusive date range. Passing the same startDate
     * and endDate sums that single day.
     */
    @Query("SELECT SUM(amount) FROM transactions WHERE date BETWEEN :startDate AND :endDate AND type == :type")
    fun getSumFromDateRange(type: String, startDate: String, endDate: String): Float?
}
