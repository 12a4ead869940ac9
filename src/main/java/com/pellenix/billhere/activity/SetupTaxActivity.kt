/*
 * Loads the saved tax type and percentage into three radio buttons and a text field, then writes
 * them back to shared preferences on Save and closes. Any stored type other than "I" or "E" checks
 * the no-tax button. Save validates only when a taxed type is chosen.
 */
package com.pellenix.billhere.activity

import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import com.pellenix.billhere.R
import com.pellenix.billhere.utils.SharedPreferenceUtils

/**
 * Stores the tax type, "N" none, "I" inclusive or "E" exclusive, and the tax percentage.
 */
class SetupTaxActivity : AppCompatActivity() {

    private lateinit var rbtnNoTax: RadioButton
    private lateinit var rbtnInclusive: RadioButton
    private lateinit var rbtnExclusive: RadioButton
    private lateinit var etTax: EditText
    private lateinit var btnSave: Button
    private lateinit var sharedPreferenceUtils: SharedPreferenceUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setup_tax)
        supportActionBar?.title = "Setup Tax"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        rbtnNoTax = findViewById(R.id.rbtn_no_tax)
        rbtnInclusive = findViewById(R.id.rbtn_inclusive)
        rbtnExclusive = findViewById(R.id.rbtn_exclusive)
        etTax = findViewById(R.id.et_tax)
        btnSave = findViewById(R.id.btn_save)
        sharedPreferenceUtils = SharedPreferenceUtils(this)

        when (sharedPreferenceUtils.getTaxType()) {
            "I" -> rbtnInclusive.isChecked = true
            "E" -> rbtnExclusive.isChecked = true
            else -> rbtnNoTax.isChecked = true
        }
        // The stored percentage is put into the field as saved text, with no formatting.
        etTax.setText(sharedPreferenceUtils.getTaxPercentage())

        btnSave.setOnClickListener {
            // Inclusive is checked first, then exclusive; with neither checked, the type is "N".
            val type = when {
                rbtnInclusive.isChecked -> "I"
                rbtnExclusive.isChecked -> "E"
                else -> "N"
            }
            val percentage = etTax.text.toString().trim()
            // Inclusive and exclusive need a number. "5" or "12.5" pass, while "5%" or blank text
            // puts an error on the field and keeps the screen open. With no tax, any text is
            // accepted.
            if (type != "N" && percentage.toFloatOrNull() == null) {
                etTax.error = "Enter tax percentage"
                return@setOnClickListener
            }
            sharedPreferenceUtils.setTaxType(type)
            // A percentage that does not parse is not written. Saving "N" with a blank field
            // therefore keeps the previously stored percentage.
            if (percentage.toFloatOrNull() != null) sharedPreferenceUtils.setTaxPercentage(percentage)
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }
}
