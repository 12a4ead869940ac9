/*
 * Exercises receipt printing over two transports under Robolectric and reads exactly what reaches
 * the printer. The network printer is a local ServerSocket whose accepted bytes come back through
 * a future. The USB printer is a fake device added to Robolectric's UsbManager, and
 * RecordingUsbManager keeps the connection the app opens so its outgoing stream can be read. Each
 * test sets up a printer through SettingsReceiptPrinter or preferences, starts a test print or a
 * receipt print, then checks the job's framing and raster width or the failure dialog. The
 * listener is closed after each test so the port is free again.
 */
package com.pellenix.billhere

import android.app.Application
import android.app.Dialog
import android.app.PendingIntent
import android.content.Intent
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pellenix.billhere.activity.MainActivity
import com.pellenix.billhere.activity.SettingsActivity
import com.pellenix.billhere.activity.SettingsReceiptPrinter
import com.pellenix.billhere.activity.ViewSaleActivity
import com.pellenix.billhere.utils.SharedPreferenceUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowUsbManager
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** Robolectric's UsbManager, keeping the last connection the app opens so that its output can be read. */
@Implements(UsbManager::class)
class RecordingUsbManager : ShadowUsbManager() {
    /**
     * Records each device connection the app opens; Robolectric's own openDevice still creates it.
     */
    @Implementation
    override fun openDevice(device: UsbDevice): UsbDeviceConnection = super.openDevice(device).also { opened = it }

    companion object {
        /**
         * Kept in the companion so tests can read it without a handle on the shadow instance; it
         * stays null until the app opens a device.
         */
        var opened: UsbDeviceConnection? = null
    }
}

/**
 * A network printer on 127.0.0.1:9100 (the port PrintManager uses), played by a plain listener,
 * and a USB printer: a printer-class interface with a bulk OUT endpoint.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingUsbManager::class])
class PrinterTest : AppTest() {

    /**
     * Kept in a field so stopPrinter can close the listener even when a test fails before any job
     * arrives.
     */
    private var printer: ServerSocket? = null

    /** Accepts one job and hands back every byte sent until the app closes the connection. */
    private fun listen(): CompletableFuture<ByteArray> {
        // Bound to loopback with a backlog of one, and bound here before the app is driven, so the
        // app's first connect finds a listener.
        val socket = ServerSocket(9100, 1, InetAddress.getByName("127.0.0.1")).also { printer = it }
        // readBytes returns only at end of stream, so the future completes when the app closes its
        // side, not at the first chunk.
        return CompletableFuture.supplyAsync { socket.accept().use { it.getInputStream().readBytes() } }
    }

    @After
    fun stopPrinter() {
        printer?.close()
    }

    private fun setUpWifiPrinter(): SettingsReceiptPrinter {
        val settings = Robolectric.buildActivity(SettingsReceiptPrinter::class.java).setup().get()
        // Checking the radio buttons directly picks the type and paper size without clicks; the
        // test button then asks for the address in a dialog.
        settings.findViewById<RadioButton>(R.id.rbtn_wifi).isChecked = true
        settings.findViewById<RadioButton>(R.id.rbtn_paper_58).isChecked = true
        settings.click(R.id.btn_test)
        ShadowDialog.getLatestDialog().apply {
            findViewById<EditText>(R.id.et_ipaddress).setText("127.0.0.1")
            findViewById<Button>(R.id.btn_done).performClick()
        }
        return settings
    }

    /** The raster command GS v 0 with its width in bytes, and the cut GS V 0 at the end. */
    private fun assertRasterJob(job: ByteArray, widthBytes: Int) {
        // Looks for the three command bytes. Stopping at size - 3 keeps it + 2 in range, and a job
        // shorter than four bytes finds nothing.
        val raster = (0 until job.size - 3).firstOrNull { job[it] == 0x1D.toByte() && job[it + 1] == 0x76.toByte() && job[it + 2] == 0x30.toByte() }
        assertTrue("raster command", raster != null)
        assertEquals(listOf(0x1B, 0x40), job.take(2).map { it.toInt() })
        // The two bytes at offsets 4 and 5 from the command's start hold the width, low byte
        // first: 50 is stored as 50, 0, and 300 would be 44, 1.
        assertEquals(widthBytes, (job[raster!! + 4].toInt() and 0xFF) + (job[raster + 5].toInt() and 0xFF) * 256)
        assertEquals(listOf(0x1D, 0x56, 0x00), job.takeLast(3).map { it.toInt() })
    }

    @Test
    fun testPrintReachesTheNetworkPrinter() {
        val job = listen()
        setUpWifiPrinter()
        val prefs = SharedPreferenceUtils(context)
        // Choosing Wi-Fi stores printer type 2, and the 58 button stores paper size 58.
        assertEquals(listOf(2, 58), listOf(prefs.getReceiptPrinterType(), prefs.getReceiptPrinterPaperSize()))
        assertEquals("127.0.0.1", prefs.getReceiptPrinterIpAddress())
        // A 395-pixel row rounded up to whole bytes: (395 + 7) / 8 = 50. get waits at most 10
        // seconds for the app to close the connection.
        assertRasterJob(job.get(10, TimeUnit.SECONDS), (395 + 7) / 8)
    }

    /** Test Print on a USB printer, reached from Home; the system answers the app's request with [granted]. */
    private fun usbTestPrint(granted: Boolean): Dialog {
        // A printer-class interface with one bulk endpoint at address 0x01, an OUT endpoint since
        // bit 7 is clear, using 512-byte packets.
        val printerInterface = UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2).apply {
            setEndpoints(arrayOf(UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0)))
        }
        val config = UsbConfiguration(1, "config", 0, 0).apply { setInterfaces(arrayOf(printerInterface)) }
        val device = UsbDevice.Builder("/dev/bus/usb/001/002", 0x0416, 0x5011, 0, 0, 0, "Maker", "Receipt printer", "1.0", arrayOf(config), "1", false, false, false, false, false)
            .build(object : IUsbSerialReader.Stub() { override fun getSerial(packageName: String?) = "1" })
        val usb = context.getSystemService(UsbManager::class.java)
        // The false flag adds the device without permission, so the app has to ask for access.
        shadowOf(usb).addOrUpdateUsbDevice(device, false)

        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The settings icon is awaited because it may not exist right after setup.
        idleUntil("home") { home.findViewById<View>(R.id.iv_settings) != null }
        home.click(R.id.iv_settings)
        val settings = started(home, SettingsActivity::class.java).get()
        settings.click(R.id.layout_setup_printer)
        val printer = started(settings, SettingsReceiptPrinter::class.java).get()
        printer.findViewById<RadioButton>(R.id.rbtn_usb).isChecked = true
        printer.click(R.id.btn_test)
        val loading = ShadowDialog.getLatestDialog()
        // The loading dialog is held now so later checks can see it has been dismissed.
        assertEquals("Connecting to the printer...", loading.findViewById<TextView>(R.id.tv_message).text)

        // The system's answer: the app's own PendingIntent, filled in with the device and the answer.
        val permission = PendingIntent.getBroadcast(context, 0, Intent("com.PRINTSDKSample"), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)
        // With FLAG_NO_CREATE, getBroadcast gives back only a PendingIntent that already exists,
        // and null if the app made no request.
        permission.send(context, 0, Intent().putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted))
        return loading
    }

    @Test
    fun testPrintReachesTheUsbPrinterOnceAccessIsGranted() {
        val loading = usbTestPrint(granted = true)
        // The connection is opened only after the granted answer is handled, so the test waits for
        // it before reading.
        idleUntil("connection") { RecordingUsbManager.opened != null }
        val sent = shadowOf(RecordingUsbManager.opened).outgoingDataStream
        val job = ByteArrayOutputStream()
        // The pipe holds 1 KB and blocks the printing thread when full: a reader of its own drains it.
        Thread {
            val chunk = ByteArray(4096)
            // Writes lock on job because the test thread reads the same buffer while waiting
            // below.
            while (true) sent.read(chunk).let { n -> synchronized(job) { job.write(chunk, 0, n) } }
        }.apply { isDaemon = true }.start()
        // The job is complete once the loading dialog is gone and the buffer ends with the three
        // cut bytes.
        idleUntil("job") { !loading.isShowing && synchronized(job) { job.toByteArray().takeLast(3) == listOf<Byte>(0x1D, 0x56, 0) } }
        // A 564-pixel row needs (564 + 7) / 8 = 71 bytes, the same width the 80 paper receipt test
        // expects.
        assertRasterJob(job.toByteArray(), (564 + 7) / 8)
        // The receiver waited for that one answer and is released.
        assertFalse(shadowOf(context as Application).hasReceiverForIntent(Intent("com.PRINTSDKSample")))
    }

    @Test
    fun aDeniedUsbPermissionShowsTheFailure() {
        val loading = usbTestPrint(granted = false)
        // When access is denied, the loading dialog gives way to an alert carrying the denial
        // message.
        idleUntil("alert") { !loading.isShowing && ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_message)?.text == "USB permission denied" }
    }

    @Test
    fun aReceiptPrintsAtThePaperWidth() {
        // Preferences are set directly instead of through the screen: type 2, paper size 80,
        // loopback address.
        SharedPreferenceUtils(context).apply { setReceiptPrinterType(2); setReceiptPrinterPaperSize(80); setReceiptPrinterIpAddress("127.0.0.1") }
        db { it.salesDao().insert(sale("INV0001", "2024-05-01 10:00:00", "Ann Lee", "7.50")) }
        val job = listen()
        val receipt = Robolectric.buildActivity(ViewSaleActivity::class.java,
            Intent(context, ViewSaleActivity::class.java).putExtra("invoice_no", "INV0001")).setup().get()
        // Printing waits until the line list has an adapter, that is until the sale has loaded.
        idleUntil("receipt") { receipt.findViewById<RecyclerView>(R.id.rv_items).adapter != null }
        receipt.click(R.id.btn_print)
        // 80 paper gives a 564-pixel row, so (564 + 7) / 8 = 71 bytes.
        assertRasterJob(job.get(10, TimeUnit.SECONDS), (564 + 7) / 8)
    }

    @Test
    fun aRefusedConnectionShowsTheFailure() {
        // No listen() here, so nothing from this test accepts on 9100 and the connect fails.
        setUpWifiPrinter()
        idleUntil("alert") {
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_message)?.text == "Failed to connect to the printer"
        }
    }
}
