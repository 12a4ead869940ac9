/*
 * Hosts the navigation graph: the action bar and the bottom bar are both tied to one
 * NavController, and the four top-level destinations are listed so none of them shows an Up arrow.
 */
package com.pellenix.billhere.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pellenix.billhere.R

/**
 * Launcher: the bottom bar switches between Home, Reports, Notifications and More. The stored
 * theme is applied before the screen is built.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate and setContentView, since views inflated
        // afterwards would use the old theme.
        SettingsActivity.themeChange(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment
        val navController = navHostFragment.navController
        // Destinations in this set count as top level; any other destination gets an Up arrow in
        // the action bar.
        val appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.navigation_home, R.id.navigation_reports,
                R.id.navigation_notifications, R.id.navigation_more
            )
        )
        setupActionBarWithNavController(navController, appBarConfiguration)
        findViewById<BottomNavigationView>(R.id.nav_view).setupWithNavController(navController)
    }
}
