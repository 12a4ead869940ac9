/*
 * Reads the currency list from a bundled JSON asset on the UI thread and shows one line per
 * country with its code and symbol. A tap saves that country's symbol and name to shared
 * preferences and closes the screen. The same currencies list backs both the adapter and the click
 * handler, so a row's position indexes the entry it was built from.
 */
package com.pellenix.billhere.activity

import android.os.Bundle
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.pellenix.billhere.R
import com.pellenix.billhere.data.entities.CurrencySymbol
import com.pellenix.billhere.utils.CommonUtils
import com.pellenix.billhere.utils.SharedPreferenceUtils
import org.json.JSONArray

/**
 * Lists the countries of the bundled currency.json with their currencies; a tap stores the
 * country and its currency symbol.
 */
class SelectCurrencyActivity : AppCompatActivity() {

    private lateinit var listCountry: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_currency)
        supportActionBar?.title = "Select Currency"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        listCountry = findViewById(R.id.list_country)

        val currencies = readCurrencies()
        listCountry.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
            currencies.map { "${it.name}  ${it.currency?.code} (${it.currency?.symbol})" })
        listCountry.setOnItemClickListener { _, _, position, _ ->
            val sharedPreferenceUtils = SharedPreferenceUtils(this)
            sharedPreferenceUtils.setCurrencySymbol(currencies[position].currency?.symbol ?: "")
            sharedPreferenceUtils.setCountry(currencies[position].name)
            finish()
        }
    }

    /**
     * Expects a top-level array of objects, each with name and a currency object holding code,
     * symbol and name. getString and getJSONObject throw JSONException for any missing key.
     */
    private fun readCurrencies(): List<CurrencySymbol> {
        // When getJsonFromAssets returns null, parsing "[]" gives an empty list and an empty
        // screen.
        val json = JSONArray(CommonUtils().getJsonFromAssets(this, "currency.json") ?: "[]")
        return (0 until json.length()).map { i ->
            val item = json.getJSONObject(i)
            val currencyJson = item.getJSONObject("currency")
            CurrencySymbol().apply {
                // name here is the country's name. Inside the nested apply below, name refers to
                // the currency's own name.
                name = item.getString("name")
                currency = Currency().apply {
                    code = currencyJson.getString("code")
                    symbol = currencyJson.getString("symbol")
                    name = currencyJson.getString("name")
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }
}
