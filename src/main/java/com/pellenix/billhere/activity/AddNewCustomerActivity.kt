/*
 * Create, edit and delete of a customer share one screen, switched by the id extra with -1 for a
 * new customer. An existing record is loaded in the background, the Delete action appears only for
 * an existing one, and both save and delete finish the screen once their database call returns.
 */
package com.pellenix.billhere.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.pellenix.billhere.R
import com.pellenix.billhere.data.database.AppDatabase
import com.pellenix.billhere.data.entities.Customers
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Adds a customer, or edits or deletes the one whose id comes in the extra "customer_id". Phone
 * and email may stay empty.
 */
class AddNewCustomerActivity : AppCompatActivity() {

    private lateinit var etName: EditText
    private lateinit var etPhone: EditText
    private lateinit var etEmail: EditText
    /**
     * -1 means a new customer; onCreateOptionsMenu also reads it to hide Delete, after onCreate
     * has set it.
     */
    private var customerId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_new_customer)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        etName = findViewById(R.id.et_name)
        etPhone = findViewById(R.id.et_phone)
        etEmail = findViewById(R.id.et_email)
        customerId = intent.getIntExtra("customer_id", -1)
        supportActionBar?.title = if (customerId == -1) "New Customer" else "Edit Customer"

        if (customerId != -1) {
            doAsync {
                val customer = AppDatabase.getInstance(this@AddNewCustomerActivity).customersDao()
                    .getCustomerById(customerId)
                uiThread {
                    // The loaded values are written on the main thread and replace anything typed
                    // before the load finished.
                    etName.setText(customer.customerName)
                    etPhone.setText(customer.customerPhone)
                    etEmail.setText(customer.customerEmail)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.add_save, menu)
        // Delete is hidden for a new customer, since there is no row to remove yet.
        menu.findItem(R.id.action_delete).isVisible = customerId != -1
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.action_save -> save()
            // The delete runs in the background, and the screen closes only once it has finished.
            R.id.action_delete -> doAsync {
                AppDatabase.getInstance(this@AddNewCustomerActivity).customersDao().deleteCustomer(customerId)
                uiThread { finish() }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun save() {
        val name = etName.text.toString().trim()
        val phone = etPhone.text.toString().trim()
        val email = etEmail.text.toString().trim()
        // Only the name is checked; phone and email are stored trimmed, as typed.
        if (name.isBlank()) {
            etName.error = "Enter customer name"
            return
        }
        doAsync {
            val customersDao = AppDatabase.getInstance(this@AddNewCustomerActivity).customersDao()
            if (customerId == -1) {
                customersDao.insert(Customers().apply {
                    customerName = name
                    customerPhone = phone
                    customerEmail = email
                })
            } else {
                // The argument order here is id, name, email, phone, unlike the name, phone, email
                // order of the fields above.
                customersDao.updateCustomer(customerId, name, email, phone)
            }
            uiThread { finish() }
        }
    }
}
