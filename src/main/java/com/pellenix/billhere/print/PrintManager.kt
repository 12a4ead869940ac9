/*
 * Sends a receipt bitmap to a printer and opens the cash drawer, reporting each outcome to a
 * ResultListener as a message with status 0 for success or 1 for failure. setPrintImage chooses
 * the route from the saved printer type. For USB, a permission request is sent and the broadcast
 * answer opens the port; for Bluetooth and WiFi, the port is opened on a new thread. Once a port
 * is open, printImage queues the print on a single-thread executor that openDrawer also uses, so
 * these jobs run one at a time. openDrawer opens no port of its own.
 */
package com.pellenix.billhere.print

import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Parcelable
import android.util.Log

import com.pellenix.billhere.utils.SharedPreferenceUtils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import print.Print

class PrintManager(val context: Context) {

    /**
     * Stays null until setOnResultListener is called, and until then every outcome is dropped by
     * the safe calls. Callbacks may arrive on the main thread, a new thread or the executor
     * thread, depending on the path taken.
     */
    private var resultListener: ResultListener? = null
    /**
     * Its BeforePrintAction and AfterPrintAction bracket every executor job. The one-argument
     * setPrintImage replaces it before each job, while the IP overload keeps the current one.
     */
    private var pAct = PublicAction(context)

    /**
     * Having one worker thread means prints and drawer openings never overlap and run in the order
     * they were queued.
     */
    private val executorService: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Holds the bitmap waiting for the USB permission answer. It is set before permission is
     * requested so the receiver can print it.
     */
    private var imagePrint: Bitmap? = null

    fun setPrintImage(bitmap: Bitmap?) {
        if (bitmap == null) {
            resultListener?.onResult("Failed to generate receipt", 1)
            return
        }
        // Closes any port left from an earlier job before this print opens its own.
        Print.PortClose()
        pAct = PublicAction(context)
        val sharedPreferenceUtils = SharedPreferenceUtils(context)
        // Type 1 is USB. Every other value goes to the Bluetooth/WiFi path, which chooses between
        // those two itself.
        if (sharedPreferenceUtils.getReceiptPrinterType() == 1) {
            setUSBPrintImage(bitmap)
        } else {
            setNetworkBluetoothPrintImage(bitmap, null)
        }

    }

    /**
     * The same action is used on the PendingIntent and the filter, so the receiver reacts only to
     * its own permission answers.
     */
    private val ACTION_USB_PERMISSION = "com.PRINTSDKSample"

    private val mUsbReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                val action = intent.action
                // Detach, ACL disconnect and adapter-state broadcasts also match the filter, but
                // they fall through here with no effect.
                if (ACTION_USB_PERMISSION == action) {
                    // Each USB print registers the receiver for one answer, so it is released here.
                    this@PrintManager.context.unregisterReceiver(this)
                    synchronized(this) {
                        // If the device extra is missing, the cast throws and the catch below
                        // reports the error.
                        val usbDevice =
                            intent.getParcelableExtra<Parcelable?>(UsbManager.EXTRA_DEVICE) as UsbDevice
                        // A denied permission is reported to the listener as a failure.
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            if (Print.PortOpen(context, usbDevice) != 0) {
                                resultListener?.onResult(
                                    "Failed to connect to the printer", 1
                                )
                                return
                            }
                            if (imagePrint == null) {
                                resultListener?.onResult("Image not available", 1)
                                return
                            }
                            printImage(imagePrint!!)
                        } else {
                            resultListener?.onResult("USB permission denied", 1)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.d("printer", "Error", e)
                // A null exception message is reported as the text "null".
                resultListener?.onResult(e.message.toString(), 1)
            }
        }
    }

    private fun setUSBPrintImage(img: Bitmap) {
        // Register the USB permission receiver with specific action
        imagePrint = img

        // FLAG_MUTABLE lets the system add the device and permission-granted extras that onReceive
        // reads.
        val mPermissionIntent = PendingIntent.getBroadcast(
            context, 0, Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_MUTABLE
        )

        val USBFilter = IntentFilter().apply {
            addAction(ACTION_USB_PERMISSION)
            addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
            addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        }
        context.registerReceiver(mUsbReceiver, USBFilter)

        // Handle Generic USB Printer connection
        val mUsbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        var genericPrinterAvailable = false
        // Every attached device with a printer-class interface gets its own permission request;
        // the break only skips that device's remaining interfaces.
        for (device in mUsbManager.deviceList.values) {
            for (iIndex in 0 until device.interfaceCount) {
                val intf: UsbInterface = device.getInterface(iIndex)
                if (intf.interfaceClass == UsbConstants.USB_CLASS_PRINTER) {
                    mUsbManager.requestPermission(device, mPermissionIntent)
                    genericPrinterAvailable = true
                    break
                }
            }
        }

        // Failure is reported here only when no device has a printer-class interface. Success is
        // reported later by printImage.
        if (!genericPrinterAvailable) {
            resultListener?.onResult("USB Printer not connected!", 1)
        }
    }

    @Throws(Exception::class)
    fun setPrintImage(bitmap: Bitmap?, ipAddress: String?) {
        if (bitmap == null) {
            resultListener?.onResult("Failed to generate receipt", 1)
            return
        }
        Print.PortClose()
        setNetworkBluetoothPrintImage(bitmap, ipAddress)
    }

    private fun setNetworkBluetoothPrintImage(img: Bitmap, ip: String?) {
        val sharedPreferenceUtils = SharedPreferenceUtils(context)
        // An explicit address gives "WiFi,<ip>,9100". Without one, type 3 gives "Bluetooth,<saved
        // address>" and any other type gives "WiFi,<saved ip>,9100".
        val port = if (ip == null) {
            if (sharedPreferenceUtils.getReceiptPrinterType() == 3) "Bluetooth," + sharedPreferenceUtils.getReceiptPrinterBTAddress() else "WiFi," + sharedPreferenceUtils.getReceiptPrinterIpAddress() + ",9100"
        } else {
            "WiFi,$ip,9100"
        }
        // The port is opened on a new thread so the caller is not blocked; the print itself is
        // then queued on the executor.
        object : Thread() {
            override fun run() {
                super.run()
                try {
                    if (Print.PortOpen(context, port) == 0) {
                        printImage(img)
                    } else {
                        resultListener?.onResult("Failed to connect to the printer", 1)
                    }
                } catch (e: Exception) {
                    resultListener?.onResult(e.message.toString(), 1)
                }
            }
        }.start()
    }

    /**
     * This is queued like a print, so it waits for earlier jobs. Success is reported as
     * "connected" with status 0.
     */
    fun openDrawer() {
        executorService.execute {
            pAct.BeforePrintAction()
            try {
                if (Print.OpenCashdrawer(0) == 0) {
                    resultListener?.onResult("connected", 0)
                } else {
                    resultListener?.onResult("Failed to connect to the printer", 1)


                }
            } catch (e: Exception) {
                resultListener?.onResult(e.message.toString(), 1)
            }
            pAct.AfterPrintAction()
        }
    }

    private fun printImage(img: Bitmap) {
        executorService.execute {
            pAct.BeforePrintAction()
            try {
                // Any result of 0 or more counts as printed, and the paper is cut only in that
                // case.
                if (Print.PrintBitmap(img, 0, 0) >= 0) {
                    Print.CutPaper(0)
                    resultListener?.onResult("connected", 0)
                } else {
                    resultListener?.onResult("Failed to print the receipt", 1)
                }
            } catch (e: Exception) {
                resultListener?.onResult(e.message.toString(), 1)
            }
            // The bitmap is recycled after every attempt, whether it succeeded or not, so callers
            // must not reuse it once it is handed in.
            img.recycle()
            pAct.AfterPrintAction()
        }

    }

    fun setOnResultListener(resultListener: ResultListener) {
        this.resultListener = resultListener
    }

    /**
     * status is 0 for success and 1 for failure in every call this class makes.
     */
    interface ResultListener {
        fun onResult(message: String, status: Int)
    }

}
