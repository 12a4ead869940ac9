/*
 * An Android screen that lets the user choose how receipts are printed (USB, Wi-Fi, Bluetooth or
 * the system print service) and the paper width, saving each choice through SharedPreferenceUtils
 * as soon as its radio button becomes checked. onCreate first loads the saved choices into the
 * radio buttons and only then attaches the listeners. The test button reads the stored type and
 * routes the print: USB prints at once, while Wi-Fi and Bluetooth open a picker dialog and print
 * once it reports a connection. The system option hands the bitmap to PrintHelper. Both print
 * paths decode the same test receipt drawable and scale it to a width picked from the saved paper
 * size.
 */
package com.pellenix.billhere.activity

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.RadioButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.print.PrintHelper
import com.pellenix.billhere.R
import com.pellenix.billhere.dialog.LoadingDialog
import com.pellenix.billhere.dialog.SettingsBluetoothPrinterDialog
import com.pellenix.billhere.dialog.SettingsWifiPrinterDialog
import com.pellenix.billhere.print.PrintManager
import com.pellenix.billhere.utils.AlertUtils
import com.pellenix.billhere.utils.PermissionUtils
import com.pellenix.billhere.utils.SharedPreferenceUtils
import kotlin.math.roundToInt

class SettingsReceiptPrinter : AppCompatActivity() {

    private lateinit var rbtnBluethooth: RadioButton
    private lateinit var rbtnUsb: RadioButton
    private lateinit var rbtnWifi: RadioButton
    private lateinit var rbtnSystem: RadioButton
    private lateinit var rbtnPaperSize58: RadioButton
    private lateinit var rbtnPaperSize80: RadioButton
    private lateinit var btnTest: Button
    private lateinit var preference: SharedPreferenceUtils
    /**
     * Request code passed when asking for the Bluetooth permissions and matched again in
     * onRequestPermissionsResult.
     */
    private val BLUETOOTH_PERMISSION = 111

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_receipt_printer)
        supportActionBar?.title = "Setup Receipt Printer"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        rbtnBluethooth = findViewById(R.id.rbtn_bluetooth)
        rbtnWifi = findViewById(R.id.rbtn_wifi)
        rbtnUsb = findViewById(R.id.rbtn_usb)
        rbtnPaperSize58 = findViewById(R.id.rbtn_paper_58)
        rbtnPaperSize80 = findViewById(R.id.rbtn_paper_80)
        rbtnSystem = findViewById(R.id.rbtn_system)
        btnTest = findViewById(R.id.btn_test)
        preference = SharedPreferenceUtils(this)

        // Runs before any listener is attached, so checking the saved buttons here does not fire
        // the listeners and write the same values back.
        setPrinterType()

        // Printer types: 1 = USB, 2 = Wi-Fi, 3 = Bluetooth, 4 = system print service
        rbtnUsb.setOnCheckedChangeListener{_, isChecked ->
            if (isChecked) preference.setReceiptPrinterType(1)
        }

        rbtnSystem.setOnCheckedChangeListener{_, isChecked ->
            if(isChecked) preference.setReceiptPrinterType(4)
        }

        rbtnWifi.setOnCheckedChangeListener{_, isChecked ->
            if(isChecked) preference.setReceiptPrinterType(2)
        }

        rbtnBluethooth.setOnCheckedChangeListener{_, isChecked ->
            if(isChecked) preference.setReceiptPrinterType(3)
        }

        rbtnPaperSize80.setOnCheckedChangeListener{_, isChecked ->
            if (isChecked) preference.setReceiptPrinterPaperSize(80)
        }

        rbtnPaperSize58.setOnCheckedChangeListener{_, isChecked ->
            if(isChecked) preference.setReceiptPrinterPaperSize(58)
        }

        btnTest.setOnClickListener {
            // Each branch rereads the stored type; a value outside 1 to 4, such as when nothing
            // was saved, matches no branch and the button does nothing.
            when {
                preference.getReceiptPrinterType() == 1 -> {
                    printTestImage()
                }
                preference.getReceiptPrinterType() == 2 -> {
                    val scanWifi = SettingsWifiPrinterDialog(this)
                    scanWifi.create()
                    scanWifi.setOnPickedListener(object : SettingsWifiPrinterDialog.ConnectListener{
                        override fun onConnected() {
                            printTestImage()
                        }
                    })
                }
                preference.getReceiptPrinterType() == 3 -> {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // On Android 12 and later these Bluetooth permissions must be requested at
                        // runtime. Scanning starts here only if requestPermission returns true;
                        // otherwise onRequestPermissionsResult starts it when the answer comes
                        // back.
                        if(PermissionUtils().requestPermission(
                            this, BLUETOOTH_PERMISSION, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN
                        )) {
                            scanBluetooth()
                        }
                    } else {
                        scanBluetooth()
                    }
                }

                preference.getReceiptPrinterType() == 4 -> {
                    printTestImageFromSystem()
                }
            }
        }
    }

    private fun printTestImageFromSystem(){
        val options = BitmapFactory.Options()
        // Decodes at the drawable's own pixel size instead of scaling it for screen density, so
        // the ratio below comes from the real pixels.
        options.inScaled = false
        val bmp = BitmapFactory.decodeResource(this.resources, R.drawable.test_receipt, options)


        // Converting the height to Float avoids integer division; for example, a 400 by 800 image
        // gives 0.5 rather than 0.
        val aspectRatio = bmp.width /
                bmp.height.toFloat()

        // The width is 564 pixels only for 80 mm paper; 58 or any other saved size gives 395. With
        // a ratio of 0.5, 395 wide gives a height of 790.
        val width = if (preference.getReceiptPrinterPaperSize() == 80) 564 else 395

        val height = (width / aspectRatio).roundToInt()
        val bm = Bitmap.createScaledBitmap(bmp, width, height, true)

        try {
            val photoPrinter = PrintHelper(this)
            // Fits the whole bitmap on the page instead of cropping it.
            photoPrinter.scaleMode = PrintHelper.SCALE_MODE_FIT
            photoPrinter.printBitmap("Billhere Receipt Print", bm)
        } catch (ex: Exception){
            Toast.makeText(this, "Unable to print receipt! Something went wrong!", Toast.LENGTH_SHORT).show()
        }
    }

    private fun scanBluetooth() {
        val scanBluetooth = SettingsBluetoothPrinterDialog(this)
        // The picker calls onConnected after a printer connects, and that call starts the test
        // print.
        scanBluetooth.create()
        scanBluetooth.setOnPickedListener(object : SettingsBluetoothPrinterDialog.ConnectListener {
            override fun onConnected() {
                printTestImage()
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The scan opens only when permissionGranted accepts this request code and the grant
        // results.
        if(PermissionUtils().permissionGranted(requestCode, BLUETOOTH_PERMISSION, grantResults)){
            scanBluetooth()
        }
    }

    private fun printTestImage(){
        // The loading dialog stays up until PrintManager reports a result, and that result closes
        // it.
        val loadingDialog = LoadingDialog(this)
        loadingDialog.setMessage("Connecting to the printer...")
        loadingDialog.create()

        val options = BitmapFactory.Options()
        options.inScaled = false
        val bmp = BitmapFactory.decodeResource(this.resources, R.drawable.test_receipt, options)


        val aspectRatio = bmp.width /
                bmp.height.toFloat()
        val width = if (preference.getReceiptPrinterPaperSize() == 80) 564 else 395

        val height = (width / aspectRatio).roundToInt()
        val bm = Bitmap.createScaledBitmap(bmp, width, height, true)

        val printManager = PrintManager(this)
        printManager.setOnResultListener(object : PrintManager.ResultListener{
            override fun onResult(message: String, type: Int) {
                // The dialog and alert calls are posted to the UI thread because the result
                // callback is not assumed to run there.
                runOnUiThread {
                    loadingDialog.close()
                    // A result of 1 reports a failure
                    if(type == 1){
                        AlertUtils().showAlert(this@SettingsReceiptPrinter, message)
                    }
                }
            }
        })
        // The result listener is set before the image is handed over, so a result reported during
        // printing reaches it.
        printManager.setPrintImage(bm)
    }

    private fun setPrinterType(){
        // Any unmatched type or size leaves every button in that group unchecked.
        when(preference.getReceiptPrinterType()){
            1 ->  rbtnUsb.isChecked = true
            2 ->  rbtnWifi.isChecked = true
            3 ->  rbtnBluethooth.isChecked = true
            4 -> rbtnSystem.isChecked = true
        }

        when(preference.getReceiptPrinterPaperSize()){
            58 -> rbtnPaperSize58.isChecked = true
            80 -> rbtnPaperSize80.isChecked = true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar's up arrow closes this screen.
        if(item.itemId == android.R.id.home){
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
