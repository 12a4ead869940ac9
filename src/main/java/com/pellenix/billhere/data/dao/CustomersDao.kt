/*
 * Room queries for the customers table. It inserts with replace, deletes and updates by id, lists
 * all customers by name, and searches names by substring.
 */
package com.pellenix.billhere.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pellenix.billhere.data.entities.Customers

@Dao
interface CustomersDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(customer: Customers)

    @Query("DELETE FROM customers WHERE id ==:id")
    fun deleteCustomer(id: Int)

    /**
     * All three contact fields are overwritten together, so callers must pass the current values
     * of fields they leave unchanged.
     */
    @Query("UPDATE customers SET name =:customerName, mail = :customerEmail, phone= :customerPhone WHERE id = :id ")
    fun updateCustomer(id: Int, customerName: String, customerEmail: String, customerPhone: String)

    /**
     * Wraps name in % on both sides, so "an" matches both "Dana" and "Anil". SQLite LIKE ignores
     * case for ASCII letters.
     */
    @Query("SELECT * FROM customers WHERE name LIKE '%' || :name || '%' ORDER by name ASC")
    fun getCustomerByName(name: String): List<Customers>

    @Query("SELECT * FROM customers ORDER BY name ASC")
    fun getCustomers(): List<Customers>

    @Query("SELECT * FROM customers WHERE id = :id")
    fun getCustomerById(id: Int): Customers
}
