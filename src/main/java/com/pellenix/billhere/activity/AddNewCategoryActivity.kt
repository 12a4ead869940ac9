/*
 * One screen serves both creating and renaming a category. The id extra, with -1 meaning none,
 * decides the title, whether the current name is loaded in the background, and whether save
 * inserts or updates.
 */
package com.pellenix.billhere.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.pellenix.billhere.R
import com.pellenix.billhere.data.database.AppDatabase
import com.pellenix.billhere.data.entities.Category
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Adds a category, or renames the one whose id comes in the extra "category_id".
 */
class AddNewCategoryActivity : AppCompatActivity() {

    private lateinit var etCategory: EditText
    /**
     * -1 marks a new category; any other value is the id to rename and stays fixed for the
     * screen's life.
     */
    private var categoryId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_new_category)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        etCategory = findViewById(R.id.et_category)
        categoryId = intent.getIntExtra("category_id", -1)
        supportActionBar?.title = if (categoryId == -1) "New Category" else "Edit Category"

        if (categoryId != -1) {
            // The lookup runs off the main thread, and only the field update is posted back to it.
            doAsync {
                val category = AppDatabase.getInstance(this@AddNewCategoryActivity).categoryDao()
                    .getCategoryById(categoryId)
                uiThread { etCategory.setText(category.categoryName) }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.add_save, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.action_save -> save()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun save() {
        val name = etCategory.text.toString().trim()
        // Trimming first means a name of only spaces is rejected like an empty one, and nothing is
        // written.
        if (name.isBlank()) {
            etCategory.error = "Enter category name"
            return
        }
        doAsync {
            val categoryDao = AppDatabase.getInstance(this@AddNewCategoryActivity).categoryDao()
            if (categoryId == -1) {
                categoryDao.insert(Category().apply { categoryName = name })
            } else {
                categoryDao.updateCategory(categoryId, name)
            }
            // The screen closes only after the write finishes, so CategoryActivity, which reloads
            // in onResume, sees the change on return.
            uiThread { finish() }
        }
    }
}
