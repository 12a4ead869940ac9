/*
 * Shows the app name from resources and the build's version name on a screen whose Up arrow closes
 * it.
 */
package com.pellenix.billhere.activity

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.pellenix.billhere.BuildConfig
import com.pellenix.billhere.R

/**
 * The app's name and version.
 */
class AboutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        supportActionBar?.title = "About"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.app_name)
        // VERSION_NAME comes from the build configuration, so the shown text follows whatever
        // version the build sets.
        findViewById<TextView>(R.id.version).text = "Version ${BuildConfig.VERSION_NAME}"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up closes the screen, and the call still falls through to the superclass for every item.
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }
}
