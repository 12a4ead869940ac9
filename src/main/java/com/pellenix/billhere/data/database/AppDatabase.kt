/*
 * Defines the Room database over six entity tables at schema version 6 and hands out one shared
 * instance through getInstance. Room implements five of the DAOs. salesDao is built directly with
 * this database passed in. Callers get the database once and then ask it for each DAO.
 */
package com.pellenix.billhere.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.pellenix.billhere.data.dao.CategoryDao
import com.pellenix.billhere.data.dao.CustomersDao
import com.pellenix.billhere.data.dao.ProductsDao
import com.pellenix.billhere.data.dao.SalesDao
import com.pellenix.billhere.data.dao.SalesDao_Impl
import com.pellenix.billhere.data.dao.SalesDetailsDao
import com.pellenix.billhere.data.dao.TransactionsDao
import com.pellenix.billhere.data.entities.Category
import com.pellenix.billhere.data.entities.Customers
import com.pellenix.billhere.data.entities.Products
import com.pellenix.billhere.data.entities.Sales
import com.pellenix.billhere.data.entities.SalesDetails
import com.pellenix.billhere.data.entities.Transactions

/**
 * Raising version makes Room fail when it opens an older database, because the builder registers
 * no migration. exportSchema = false stops Room writing the schema file.
 */
@Database(
    entities = [Transactions::class, Category::class, Customers::class, Products::class, Sales::class, SalesDetails::class],
    version = 6,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun categoryDao(): CategoryDao
    abstract fun customersDao(): CustomersDao
    abstract fun productsDao(): ProductsDao
    // The hand-written SalesDao_Impl runs on tbl_sales; Room generates no implementation of its own.
    fun salesDao(): SalesDao = SalesDao_Impl(this)
    abstract fun salesDetailsDao(): SalesDetailsDao
    abstract fun transactionsDao(): TransactionsDao

    companion object {
        /**
         * Volatile, so a thread that skips the lock still sees a fully built instance.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            // Double-checked locking: the unlocked read is the fast path. The second check inside
            // synchronized stops two threads from each building a database.
            val tempInstance = INSTANCE
            if (tempInstance != null)
                return tempInstance
            synchronized(this) {
                var instance = INSTANCE
                if (instance == null)
                    // The builder does not allow main-thread queries, so the blocking DAO calls
                    // must run off the main thread or Room throws.
                    instance =
                        Room.databaseBuilder(context, AppDatabase::class.java, "billhere_db")
                            .build()
                INSTANCE = instance
                return instance
            }
        }

    }

}
