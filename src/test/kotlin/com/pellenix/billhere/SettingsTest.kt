/*
 * Checks the settings screens by setting values through the UI and reading them back from
 * preferences or from a screen opened afterwards. It covers currency, tax setup, address,
 * transaction sound and theme. The currency test crosses screens: the picker is built from the
 * intent that settings started, using started(), and settings is brought back with comeBack(). A
 * new MainActivity then shows the stored values. The theme tests rely on AppTest's @Before
 * resetting the default night mode and AppCompat's list of activity delegates.
 */
package com.pellenix.billhere

import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.material.materialswitch.MaterialSwitch
import com.pellenix.billhere.activity.MainActivity
import com.pellenix.billhere.activity.SelectCurrencyActivity
import com.pellenix.billhere.activity.SettingsActivity
import com.pellenix.billhere.activity.SetupTaxActivity
import com.pellenix.billhere.utils.SharedPreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {

    /**
     * The getter builds a new SharedPreferenceUtils on each use, so every read sees what is stored
     * at that moment.
     */
    private val prefs get() = SharedPreferenceUtils(context)

    @Test
    fun aPickedCurrencyIsShownInSettingsAndOnHome() {
        // The sale is dated now, so it counts in today's total on the home screen, which should
        // read ₹4.00 once India is picked.
        db { it.salesDao().insert(sale("INV1", java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(java.util.Date()), "Ann", "4.00")) }
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        settings.get().click(R.id.layout_change_currency)
        val picker = started(settings.get(), SelectCurrencyActivity::class.java).get()
        val list = picker.findViewById<ListView>(R.id.list_country)
        // India is found by its list label, not by a fixed position, so this does not depend on
        // the order of the list.
        val india = (0 until list.adapter.count).first { list.adapter.getItem(it) == "India  INR (₹)" }
        list.performItemClick(null, india, india.toLong())
        // Picking a row finishes the picker.
        assertEquals(true, picker.isFinishing)

        // comeBack runs pause through resume, and only after that does the currency label show the
        // symbol and the country.
        assertEquals("₹ India", settings.comeBack().findViewById<TextView>(R.id.tv_curency).text)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil("total") { home.findViewById<TextView>(R.id.tv_today_sales).text == "₹4.00" }
    }

    @Test
    fun aTaxSetupIsStoredAndShownWhenTheScreenReopens() {
        val tax = Robolectric.buildActivity(SetupTaxActivity::class.java).setup().get()
        tax.findViewById<RadioButton>(R.id.rbtn_exclusive).isChecked = true
        tax.type(R.id.et_tax, "12.5")
        tax.click(R.id.btn_save)
        // Exclusive is stored as "E", and the percentage is kept as the typed string "12.5".
        assertEquals(listOf("E", "12.5"), listOf(prefs.getTaxType(), prefs.getTaxPercentage()))

        // A new instance of the screen shows the stored values.
        val again = Robolectric.buildActivity(SetupTaxActivity::class.java).setup().get()
        assertEquals(true, again.findViewById<RadioButton>(R.id.rbtn_exclusive).isChecked)
        assertEquals("12.5", again.findViewById<EditText>(R.id.et_tax).text.toString())
    }

    @Test
    fun aMissingPercentageIsRefusedUnlessThereIsNoTax() {
        val tax = Robolectric.buildActivity(SetupTaxActivity::class.java).setup().get()
        tax.findViewById<RadioButton>(R.id.rbtn_inclusive).isChecked = true
        // Text that is not a number with Inclusive selected is refused with a field error. The
        // stored type stays "N" and the screen stays open.
        tax.type(R.id.et_tax, "abc")
        tax.click(R.id.btn_save)
        assertEquals("Enter tax percentage", tax.findViewById<EditText>(R.id.et_tax).error)
        assertEquals("N", prefs.getTaxType())
        assertFalse(tax.isFinishing)

        // No tax saves without a valid percentage and closes the screen.
        tax.findViewById<RadioButton>(R.id.rbtn_no_tax).isChecked = true
        tax.click(R.id.btn_save)
        assertEquals("N", prefs.getTaxType())
        assertEquals(true, tax.isFinishing)
    }

    @Test
    fun addressAndSoundAreStored() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.click(R.id.layout_change_address)
        ShadowDialog.getLatestDialog().apply {
            findViewById<EditText>(R.id.et_address_line1).setText("12 Main St")
            findViewById<EditText>(R.id.et_address_line2).setText("Springfield")
            findViewById<EditText>(R.id.et_address_line3).setText("IL 62701")
            findViewById<Button>(R.id.btn_update).performClick()
        }
        // The stored address is the three lines joined by commas without spaces, and it shows only
        // after the update has run.
        idleUntil("address") { settings.findViewById<TextView>(R.id.tv_address).text == "12 Main St,Springfield,IL 62701" }

        // The switch writes its value at once, with no save step.
        settings.findViewById<MaterialSwitch>(R.id.switch_tran_sound).isChecked = false
        assertFalse(prefs.getTranSound())
    }

    @Test
    fun aChosenThemeIsStoredAndApplied() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.click(R.id.layout_change_theme)
        val themes = ShadowDialog.getLatestDialog() as AlertDialog
        // Item 2 of the theme list is stored as theme 2, which the next assertion ties to
        // MODE_NIGHT_YES.
        themes.listView.performItemClick(null, 2, 2)
        themes.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Only the click itself runs: the recreation that the new night mode starts trips
        // Robolectric's paused looper.
        for (i in 1..50) if (prefs.getTheme() != 2) shadowOf(Looper.getMainLooper()).runOneTask()
        assertEquals(2, prefs.getTheme())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun theStoredThemeIsAppliedAtStart() {
        // Theme 1 is stored before MainActivity starts. Since newProcess reset the mode to follow
        // the system, MODE_NIGHT_NO after setup can only come from the app's start.
        prefs.setTheme(1)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }
}
