/*
 * Room queries for the products table. It inserts with replace and deletes or updates by
 * product_id. Products can be read by id, by category, by exact barcode, or by a prefix search.
 */
package com.pellenix.billhere.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pellenix.billhere.data.entities.Products

@Dao
interface ProductsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(products: Products)

    @Query("DELETE FROM products WHERE product_id ==:id")
    fun deleteProduct(id: Int)

    /**
     * All five editable columns are overwritten at once, so callers pass current values for any
     * they are not changing.
     */
    @Query("UPDATE products SET product_name =:productName, product_category_id = :catId, product_unit= :unit, product_price = :price, product_bar_code = :barcode WHERE product_id = :id ")
    fun updateProduct(id: Int, productName: String, catId: Int, unit: String, price: String, barcode: String)

    /**
     * Matches a prefix of the name, price or barcode, so query "12" matches price "120" or barcode
     * "1234". Results sort by name descending, unlike the other lists here.
     */
    @Query("SELECT * FROM products WHERE product_name LIKE :query || '%' OR product_price LIKE :query || '%'  OR product_bar_code LIKE :query || '%' ORDER by product_name DESC")
    fun getProductSearch(query: String): List<Products>

    @Query("SELECT * FROM products ORDER BY product_name ASC")
    fun getProducts(): List<Products>

    @Query("SELECT * FROM products WHERE product_id = :id")
    fun getProductById(id: Int): Products

    /**
     * Returns a list, so several products sharing one barcode all come back. No match gives an
     * empty list.
     */
    @Query("SELECT * FROM products WHERE product_bar_code == :barCode")
    fun getProductByBarcode(barCode: String): List<Products>

    @Query("SELECT * FROM products WHERE product_category_id = :catId ORDER by product_name ASC")
    fun getProductsByCategory(catId: Int): List<Products>
}
