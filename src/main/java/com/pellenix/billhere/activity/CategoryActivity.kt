/*
 * Shows the categories returned by getCategories, reloaded on each resume so additions and renames
 * made on the edit screen appear on return. The add button opens the edit screen with no id, while
 * a row tap passes that row's id. An empty list reveals the empty-state view instead.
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
import com.pellenix.billhere.adapter.CategoryAdapter
import com.pellenix.billhere.data.database.AppDatabase
import com.pellenix.billhere.data.entities.Category
import com.pellenix.billhere.utils.OnItemClickListener
import com.pellenix.billhere.utils.addOnItemClickListener
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Lists the categories by name. A tap opens the category for renaming; the button adds one.
 */
class CategoryActivity : AppCompatActivity() {

    private lateinit var rvCategory: RecyclerView
    private lateinit var layoutEmpty: TextView
    private lateinit var btnAddNew: Button
    /**
     * Mirrors the list given to the current adapter so a tap position maps to the right category;
     * empty until the first load.
     */
    private var categories: List<Category> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)
        supportActionBar?.title = "Categories"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        rvCategory = findViewById(R.id.rv_category)
        layoutEmpty = findViewById(R.id.layout_empty)
        btnAddNew = findViewById(R.id.btn_add_new)

        btnAddNew.setOnClickListener {
            startActivity(Intent(this, AddNewCategoryActivity::class.java))
        }

        rvCategory.addOnItemClickListener(object : OnItemClickListener {
            override fun onItemClicked(position: Int, view: View) {
                val intent = Intent(this@CategoryActivity, AddNewCategoryActivity::class.java)
                // The id passed here makes the edit screen load and rename that category instead
                // of inserting a new one.
                intent.putExtra("category_id", categories[position].id)
                startActivity(intent)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The query runs off the main thread, and running it in onResume rather than onCreate
        // keeps the list fresh after returning from the edit screen.
        doAsync {
            val list = AppDatabase.getInstance(this@CategoryActivity).categoryDao().getCategories()
            uiThread {
                categories = list
                layoutEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                // A new adapter is built on each load instead of updating the old one.
                rvCategory.adapter = CategoryAdapter(this@CategoryActivity, list)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }
}
