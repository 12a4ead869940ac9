/*
 * Shows the products returned by getProducts, reloaded on every resume so additions, edits and
 * deletes from the edit screen appear on return. The add button opens that screen with no id,
 * while a row tap passes the row's id to edit or delete it. An empty result shows the empty-state
 * view instead.
 */
package com.pellenix.billhere.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.pellenix.billhere.R
import com.pellenix.billhere.adapter.ProductsAdapter
import com.pellenix.billhere.data.database.AppDatabase
import com.pellenix.billhere.data.entities.Products
import com.pellenix.billhere.utils.OnItemClickListener
import com.pellenix.billhere.utils.addOnItemClickListener
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Lists the products. A tap opens the product for editing or deleting; the button adds one.
 */
class ProductsActivity : AppCompatActivity() {

    private lateinit var rvProducts: RecyclerView
    private lateinit var layoutEmpty: TextView
    private lateinit var btnAddNew: Button
    /**
     * Kept in step with the current adapter so a tap position maps to the right product; empty
     * until the first load.
     */
    private var products: List<Products> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_products)
        supportActionBar?.title = "Products"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        rvProducts = findViewById(R.id.rv_product)
        layoutEmpty = findViewById(R.id.layout_empty)
        btnAddNew = findViewById(R.id.btn_add_new)

        btnAddNew.setOnClickListener {
            startActivity(Intent(this, AddNewProductActivity::class.java))
        }

        rvProducts.addOnItemClickListener(object : OnItemClickListener {
            override fun onItemClicked(position: Int, view: View) {
                val intent = Intent(this@ProductsActivity, AddNewProductActivity::class.java)
                // Passing the id makes the edit screen load this product, show Delete, and update
                // rather than insert on save.
                intent.putExtra("product_id", products[position].id)
                startActivity(intent)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The query runs off the main thread on each resume, so the list is fresh after returning
        // from the edit screen.
        doAsync {
            val list = AppDatabase.getInstance(this@ProductsActivity).productsDao().getProducts()
            uiThread {
                products = list
                layoutEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                // Each load builds a new adapter and sets the matching list above at the same
                // time, keeping tap positions valid.
                rvProducts.adapter = ProductsAdapter(this@ProductsActivity, list)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }
}
