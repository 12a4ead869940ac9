package com.pellenix.billhere

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pellenix.billhere.activity.SettingsReceiptPrinter
import com.pellenix.billhere.activity.ViewSaleActivity
import com.pellenix.billhere.utils.SharedPreferenceUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** A network printer on 127.0.0.1:9100 (the port PrintManager uses), played by a plain listener. */
@RunWith(RobolectricTestRunner::class)
class PrinterTest : AppTest() {

    private var printer: ServerSocket? = null

    /** Accepts one job and hands back every byte sent until the app closes the connection. */
    private fun listen(): CompletableFuture<ByteArray> {
        val socket = ServerSocket(9100, 1, InetAddress.getByName("127.0.0.1")).also { printer = it }
        return CompletableFuture.supplyAsync { socket.accept().use { it.getInputStream().readBytes() } }
    }

    @After
    fun stopPrinter() {
        printer?.close()
    }

    private fun setUpWifiPrinter(): SettingsReceiptPrinter {
        val settings = Robolectric.buildActivity(SettingsReceiptPrinter::class.java).setup().get()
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
        val raster = (0 until job.size - 3).firstOrNull { job[it] == 0x1D.toByte() && job[it + 1] == 0x76.toByte() && job[it + 2] == 0x30.toByte() }
        assertTrue("raster command", raster != null)
        assertEquals(listOf(0x1B, 0x40), job.take(2).map { it.toInt() })
        assertEquals(widthBytes, (job[raster!! + 4].toInt() and 0xFF) + (job[raster + 5].toInt() and 0xFF) * 256)
        assertEquals(listOf(0x1D, 0x56, 0x00), job.takeLast(3).map { it.toInt() })
    }

    @Test
    fun testPrintReachesTheNetworkPrinter() {
        val job = listen()
        setUpWifiPrinter()
        val prefs = SharedPreferenceUtils(context)
        assertEquals(listOf(2, 58), listOf(prefs.getReceiptPrinterType(), prefs.getReceiptPrinterPaperSize()))
        assertEquals("127.0.0.1", prefs.getReceiptPrinterIpAddress())
        assertRasterJob(job.get(10, TimeUnit.SECONDS), (395 + 7) / 8)
    }

    @Test
    fun aReceiptPrintsAtThePaperWidth() {
        SharedPreferenceUtils(context).apply { setReceiptPrinterType(2); setReceiptPrinterPaperSize(80); setReceiptPrinterIpAddress("127.0.0.1") }
        db { it.salesDao().insert(sale("INV0001", "2024-05-01 10:00:00", "Ann Lee", "7.50")) }
        val job = listen()
        val receipt = Robolectric.buildActivity(ViewSaleActivity::class.java,
            Intent(context, ViewSaleActivity::class.java).putExtra("invoice_no", "INV0001")).setup().get()
        idleUntil("receipt") { receipt.findViewById<RecyclerView>(R.id.rv_items).adapter != null }
        receipt.click(R.id.btn_print)
        assertRasterJob(job.get(10, TimeUnit.SECONDS), (564 + 7) / 8)
    }

    @Test
    fun aRefusedConnectionShowsTheFailure() {
        setUpWifiPrinter()
        idleUntil("alert") {
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_message)?.text == "Failed to connect to the printer"
        }
    }
}
