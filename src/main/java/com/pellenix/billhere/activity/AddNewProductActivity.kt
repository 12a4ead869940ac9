/*
 * Creates, edits or deletes a product. Category and unit are chosen through picker dialogs whose
 * callbacks fill the fields, and the category picker also keeps the picked id in categoryId, which
 * is what gets saved. For an existing product the record and its category name are read in one
 * background task and shown. Save checks name, price, category and unit in turn, then inserts or
 * updates and closes the screen.
 */
package com.pellenix.billhere.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.pellenix.billhere.R
import com.pellenix.billhere.data.database.AppDatabase
import com.pellenix.billhere.data.entities.Products
import com.pellenix.billhere.dialog.CategoryPickerDialog
import com.pellenix.billhere.dialog.UnitPickerDialog
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Adds a product, or edits or deletes the one whose id comes in the extra "product_id". The
 * category comes from CategoryPickerDialog and the unit from UnitPickerDialog.
 */
class AddNewProductActivity : AppCompatActivity() {

    private lateinit var etName: EditText
    private lateinit var etPrice: EditText
    private lateinit var etBarcode: EditText
    private lateinit var etCategory: EditText
    private lateinit var etUnit: EditText
    private var productId = -1
    /**
     * The saved category is this id, held apart from the text in etCategory, which is never parsed
     * back; only the picker or the loaded product sets it, and -1 blocks saving.
     */
    private var categoryId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_new_product)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        etName = findViewById(R.id.et_name)
        etPrice = findViewById(R.id.et_price)
        etBarcode = findViewById(R.id.et_barcode)
        etCategory = findViewById(R.id.et_category)
        etUnit = findViewById(R.id.et_unit)
        productId = intent.getIntExtra("product_id", -1)
        supportActionBar?.title = if (productId == -1) "New Product" else "Edit Product"

        etCategory.setOnClickListener {
            val picker = CategoryPickerDialog(this)
            picker.setOnPickedListener(object : CategoryPickerDialog.PickListener {
                // The picker hands the id over as a String; toInt throws if it is not numeric.
                override fun onPicked(categeoryId: String, categoryName: String) {
                    categoryId = categeoryId.toInt()
                    etCategory.setText(categoryName)
                    // Clearing the error removes the "Pick a category" mark left by an earlier
                    // failed save.
                    etCategory.error = null
                }
            })
            picker.show()
        }

        etUnit.setOnClickListener {
            val picker = UnitPickerDialog(this)
            picker.setOnPickedListener(object : UnitPickerDialog.PickListener {
                override fun onPicked(unitName: String) {
                    etUnit.setText(unitName)
                    etUnit.error = null
                }
            })
            picker.show()
        }

        if (productId != -1) {
            doAsync {
                val database = AppDatabase.getInstance(this@AddNewProductActivity)
                val product = database.productsDao().getProductById(productId)
                // The category name is looked up with the product's own categoryId in the same
                // background task, so both reads finish before any field is filled.
                val categoryName = database.categoryDao().getCategoryName(product.categoryId)
                uiThread {
                    // Setting categoryId here means saving an edit without reopening the picker
                    // keeps the stored category.
                    categoryId = product.categoryId
                    etName.setText(product.productName)
                    etPrice.setText(product.price)
                    etBarcode.setText(product.barcode)
                    etUnit.setText(product.unit)
                    etCategory.setText(categoryName)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.add_save, menu)
        // Delete is shown only when editing an existing product.
        menu.findItem(R.id.action_delete).isVisible = productId != -1
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.action_save -> save()
            R.id.action_delete -> doAsync {
                AppDatabase.getInstance(this@AddNewProductActivity).productsDao().deleteProduct(productId)
                uiThread { finish() }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun save() {
        val name = etName.text.toString().trim()
        val price = etPrice.text.toString().trim()
        val barcode = etBarcode.text.toString().trim()
        val unit = etUnit.text.toString()
        // The checks run in order and only the first failing one sets an error, so a form with
        // both name and price blank marks only the name; the write happens only when all four
        // pass.
        when {
            name.isBlank() -> etName.error = "Enter product name"
            price.isBlank() -> etPrice.error = "Enter price"
            categoryId == -1 -> etCategory.error = "Pick a category"
            unit.isBlank() -> etUnit.error = "Pick a unit"
            else -> doAsync {
                val productsDao = AppDatabase.getInstance(this@AddNewProductActivity).productsDao()
                if (productId == -1) {
                    productsDao.insert(Products().apply {
                        productName = name
                        this.price = price
                        this.barcode = barcode
                        this.unit = unit
                        // The right side is qualified with the activity because inside apply an
                        // unqualified categoryId names the Products property.
                        categoryId = this@AddNewProductActivity.categoryId
                    })
                } else {
                    productsDao.updateProduct(productId, name, categoryId, unit, price, barcode)
                }
                // Closing after the write lets ProductsActivity reload its list in onResume.
                uiThread { finish() }
            }
        }
    }
}
