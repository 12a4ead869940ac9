/*
 * Room access for the category table. It inserts or replaces rows, renames a category by cat_id,
 * and reads categories sorted by name or by id.
 */
package com.pellenix.billhere.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pellenix.billhere.data.entities.Category

@Dao
interface CategoryDao {

    /**
     * REPLACE deletes the conflicting row and inserts this one in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(category: Category)

    @Query("UPDATE category SET cat_name = :categoryName WHERE cat_id == :id")
    fun updateCategory(id: Int, categoryName: String)

    @Query("SELECT * FROM category ORDER BY cat_name ASC")
    fun getCategories(): List<Category>

    @Query("SELECT * FROM category WHERE cat_id == :id")
    fun getCategoryById(id: Int): Category

    @Query("SELECT cat_name FROM category WHERE cat_id == :id")
    fun getCategoryName(id: Int): String
}
