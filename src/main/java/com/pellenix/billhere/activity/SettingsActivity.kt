/*
 * Shows the stored settings and lets the user change them. Each change is written back through
 * SharedPreferenceUtils, or another screen or dialog is opened for currency, printer, tax, name,
 * address and receipt footer. onCreate binds the views and listeners once, while onResume
 * refreshes currency and printer type, which the screens opened from here may change. Theme
 * selection saves an index and then applies the matching night mode through the companion
 * themeChange. Backup and restore share one RoomBackup instance, which is configured on each click
 * and restarts into MainActivity on success.
 */
package com.pellenix.billhere.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.materialswitch.MaterialSwitch
import com.pellenix.billhere.R
import com.pellenix.billhere.data.database.AppDatabase
import com.pellenix.billhere.dialog.AddressUpdateDialog
import com.pellenix.billhere.dialog.FooterTextUpdateDialog
import com.pellenix.billhere.dialog.NameUpdateDialog
import com.pellenix.billhere.utils.SharedPreferenceUtils

import de.raphaelebner.roomdatabasebackup.core.RoomBackup

class SettingsActivity : AppCompatActivity() {

    private lateinit var switchTransSound: MaterialSwitch
    private lateinit var layoutChangeCurrency: LinearLayout
    private lateinit var layoutSetupTax: LinearLayout
    private lateinit var layoutChangeTheme: LinearLayout
    private lateinit var layoutBackup: LinearLayout
    private lateinit var layoutRestore : LinearLayout
    private lateinit var layoutChangeName: LinearLayout
    private lateinit var layoutChangeAddress: LinearLayout
    private lateinit var tvCurrency: TextView
    private lateinit var tvTheme: TextView
    lateinit var tvName: TextView
    private lateinit var tvAddress: TextView
    private lateinit var layoutReceiptFooter: LinearLayout
    private lateinit var tvReceiptFooter: TextView
    private lateinit var tvPrinterType: TextView
    private lateinit var layoutSetupPrinter: LinearLayout

    /**
     * Array position is the stored theme index, so getTheme must return 0 to 2 both for the label
     * lookup and for the dialog's checked item.
     */
    private val themes = arrayOf("System default", "Light", "Dark")
    lateinit var sharedPreferenceUtils: SharedPreferenceUtils
    /**
     * Built once with the activity and shared by the backup and restore clicks, each of which
     * reconfigures it before running.
     */
    private val backup = RoomBackup(this)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "Settings"
        supportActionBar!!.elevation = 0F
        switchTransSound = findViewById(R.id.switch_tran_sound)
        layoutChangeCurrency = findViewById(R.id.layout_change_currency)
        layoutSetupTax = findViewById(R.id.layout_setup_tax)
        tvCurrency = findViewById(R.id.tv_curency)
        layoutChangeTheme = findViewById(R.id.layout_change_theme)
        tvTheme = findViewById(R.id.tv_theme)
        layoutBackup = findViewById(R.id.layout_backup)
        layoutChangeName = findViewById(R.id.layout_change_name)
        layoutChangeAddress = findViewById(R.id.layout_change_address)
        tvName = findViewById(R.id.tv_name)
        tvAddress = findViewById(R.id.tv_address)
        layoutRestore = findViewById(R.id.layout_restore)
        layoutReceiptFooter = findViewById(R.id.layout_receipt_footer)
        tvReceiptFooter = findViewById(R.id.tv_receipt_footer)
        tvPrinterType = findViewById(R.id.tv_printer_type)
        layoutSetupPrinter = findViewById(R.id.layout_setup_printer)
        // Must be created before any preference read below and before onResume, which also reads
        // through it.
        sharedPreferenceUtils = SharedPreferenceUtils(this)
        switchTransSound.isChecked = sharedPreferenceUtils.getTranSound()
        // The listener is attached after the initial isChecked is set, so loading the stored value
        // does not write it back.
        switchTransSound.setOnCheckedChangeListener { _, isChecked ->
            sharedPreferenceUtils.setTranSound(isChecked)
        }
        // The stored index picks the label; for example 2 shows "Dark".
        tvTheme.text = themes[sharedPreferenceUtils.getTheme()]
        tvName.text = sharedPreferenceUtils.getName()
        tvReceiptFooter.text = sharedPreferenceUtils.getReceiptFooter()

        setAddress()

        layoutChangeCurrency.setOnClickListener {
            startActivity(Intent(this, SelectCurrencyActivity::class.java))
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out)
        }

        layoutSetupPrinter.setOnClickListener {
            startActivity(Intent(this, SettingsReceiptPrinter::class.java))
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out)
        }

        layoutSetupTax.setOnClickListener {
            startActivity(Intent(this, SetupTaxActivity::class.java))
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }

        layoutChangeTheme.setOnClickListener {
            changeTheme()
        }

        layoutChangeName.setOnClickListener {
            val newNameDialog = NameUpdateDialog(this)
            newNameDialog.create()
            newNameDialog.setName(sharedPreferenceUtils.getName())
            newNameDialog.onEdit()
            // The name label is re-read only when the dialog reports an update, so closing it
            // otherwise leaves the label unchanged.
            newNameDialog.setOnNameUpdate(object : NameUpdateDialog.UpdateListener {
                override fun onUpdated() {
                    tvName.text = sharedPreferenceUtils.getName()
                }
            })
        }

        layoutChangeAddress.setOnClickListener {
            val addressUpdateDialog = AddressUpdateDialog(this)
            addressUpdateDialog.create()
            // Refreshes on any dismissal, whether saved or not, by re-reading all three address
            // lines.
            addressUpdateDialog.dialog.setOnDismissListener {
                setAddress()
            }
        }

        layoutReceiptFooter.setOnClickListener {
            val dialog = FooterTextUpdateDialog(this)
            dialog.create()
            dialog.dialog.setOnDismissListener {
                tvReceiptFooter.text = sharedPreferenceUtils.getReceiptFooter()
            }
        }

        layoutBackup.setOnClickListener {
            // Configuration is reapplied on every click because restore uses the same instance.
            // Backups are unencrypted, use location 3 and are capped at 5 files.
            backup.database(AppDatabase.getInstance(this))
                .backupIsEncrypted(false)
                .backupLocation(3)
                .maxFileCount(5)
            // Replaces any earlier listener. On success the app restarts into MainActivity. On
            // failure the user stays here with no message shown.
            backup.onCompleteListener { success, message, exitCode ->
                if (success) backup.restartApp(Intent(this, MainActivity::class.java))
            }
            backup.backup()
        }

        // maxFileCount is not set here, so any value left on the shared instance by an earlier
        // backup click stays in place.
        layoutRestore.setOnClickListener {
            backup.database(AppDatabase.getInstance(this))
                .backupIsEncrypted(false)
                .backupLocation(3)
            backup.onCompleteListener { success, message, exitCode ->
                Log.d(
                    "RESTORE_DATABASE",
                    "success: $success, message: $message"
                )
                // Success restarts into MainActivity, the same as after a backup. The outcome is
                // logged in both cases.
                if (success) backup.restartApp(Intent(this, MainActivity::class.java))
            }
            backup.restore()
        }

    }

    /**
     * Lines are joined with commas and no spaces, and empty lines still leave their commas; for
     * example "A", "", "C" shows "A,,C".
     */
    private fun setAddress() {
        tvAddress.text =
            "${sharedPreferenceUtils.getAddressLine1()},${sharedPreferenceUtils.getAddressLine2()},${sharedPreferenceUtils.getAddressLine3()}"
    }

    private fun changeTheme() {

        // Radio clicks change only this local copy. It is saved on Ok, and Cancel discards it.
        var selectedThemeIndex = sharedPreferenceUtils.getTheme()
        MaterialAlertDialogBuilder(this)
            .setTitle("Choose Theme")
            .setSingleChoiceItems(themes, selectedThemeIndex) { _, element ->
                selectedThemeIndex = element
            }
            .setPositiveButton("Ok") { _, _ ->
                sharedPreferenceUtils.setTheme(selectedThemeIndex)
                // Reads back the saved value instead of using the local copy, then applies the new
                // night mode.
                tvTheme.text = themes[sharedPreferenceUtils.getTheme()]
                themeChange(this)
            }
            .setNegativeButton("Cancel") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    companion object {
        /**
         * Static, so the saved theme can be applied with just a Context and no instance of this
         * screen. Any value other than the system-default or light constants, including an
         * out-of-range one, selects dark mode.
         */
        fun themeChange(context: Context) {
            val sharedPreferenceUtils = SharedPreferenceUtils(context)
            val theme = sharedPreferenceUtils.getTheme()
            if (theme == sharedPreferenceUtils.getThemeSystemDefault()) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            } else if (theme == sharedPreferenceUtils.getThemeLight()) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshed here instead of in onCreate so that changes made on the currency screen show
        // on return.
        tvCurrency.text = "${sharedPreferenceUtils.getCurrencySymbol()} ${sharedPreferenceUtils.getCountry()}"
        setPrinterType()
    }

    private fun setPrinterType() {
        // Maps the stored printer code to a label; for example 3 shows "Bluetooth Printer", -1
        // shows "NONE" and any unknown code shows "--".
        val type = when (sharedPreferenceUtils.getReceiptPrinterType()) {
            1 -> "USB Printer"
            2 -> "Network Printer"
            3 -> "Bluetooth Printer"
            4 -> "System Printer"
            -1 -> "NONE"
            else -> "--"
        }
        tvPrinterType.text = type
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // The Up arrow finishes the screen with a slide animation. The call still falls
            // through to super below.
            android.R.id.home -> {
                finish()
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
        }

        return super.onOptionsItemSelected(item)
    }


}
