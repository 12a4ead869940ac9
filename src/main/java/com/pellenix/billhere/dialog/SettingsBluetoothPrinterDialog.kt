/*
 * Lists the phone's paired Bluetooth devices in a full-screen dialog. When one is tapped, it saves
 * that device's MAC address as the receipt printer address in SharedPreferenceUtils, notifies the
 * optional ConnectListener and closes. create() rebuilds bluetoothList from the adapter's bonded
 * devices and then shows the dialog; the RecyclerView's click handler, attached once in init,
 * reads from that same list by position. Without a Bluetooth adapter a toast is shown and no list
 * is loaded, and with Bluetooth off the system enable request is started instead.
 */
package com.pellenix.billhere.dialog

import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pellenix.billhere.R
import com.pellenix.billhere.print.BTPrinter
import com.pellenix.billhere.print.BluetoothListAdapter
import com.pellenix.billhere.utils.OnItemClickListener
import com.pellenix.billhere.utils.addOnItemClickListener
import com.pellenix.billhere.utils.SharedPreferenceUtils

class SettingsBluetoothPrinterDialog(private val context: Context)
{
    private lateinit var ivClose: ImageView
    private lateinit var rvBluetooth: RecyclerView
    private lateinit var adapter: BluetoothListAdapter

    private var myBluetoothAdapter: BluetoothAdapter? = null

    private val dialog: Dialog = Dialog(context)
    private val bluetoothList: ArrayList<BTPrinter> = ArrayList()
    private var connectListener: ConnectListener? = null

    interface ConnectListener
    {
        fun onConnected()
    }

    init
    {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_settings_bluetooth_print, null, false)
        // An outside touch dismisses this dialog, unlike the name dialog.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(dialogView)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        ivClose = dialogView.findViewById(R.id.iv_close)
        rvBluetooth = dialogView.findViewById(R.id.rv_bt)

        // position indexes bluetoothList, the same list handed to BluetoothListAdapter, so the
        // tapped row and the stored device match.
        rvBluetooth.addOnItemClickListener(object : OnItemClickListener{
            override fun onItemClicked(position: Int, view: View)
            {
                val utils = SharedPreferenceUtils(context)
                utils.setReceiptPrinterBTAddress(bluetoothList[position].getMac() ?: "00:11:22:33:44:55")
                // The address is stored before the listener runs, so the listener can read it back
                // from preferences.
                connectListener?.onConnected()
                dialog.dismiss()
            }
        })

        ivClose.setOnClickListener()
        {
            dialog.dismiss()
        }
    }

    fun getContext(): Context {
        return context
    }

    private fun listBluetoothDevice()
    {
        // getDefaultAdapter returns null on hardware without Bluetooth. The adapter is looked up
        // again on every create().
        myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (myBluetoothAdapter == null)
        {
            Toast.makeText(context, "Bluetooth adapter not found", Toast.LENGTH_LONG).show()
        }
        else
        {
            // When Bluetooth is off, the system enable request is launched and listing stops here,
            // so paired devices appear only on a later create().
            if (!myBluetoothAdapter!!.isEnabled)
            {
                val enableBT = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                context.startActivity(enableBT)
                Toast.makeText(context, "Please turn on your device's Bluetooth connection!", Toast.LENGTH_LONG).show()
                dialog.dismiss()
                return
            }

            // Only devices already paired in system settings appear, because no discovery scan is
            // run.
            val pairedDevices = myBluetoothAdapter!!.bondedDevices

            // A dialog shown again lists the paired devices afresh.
            bluetoothList.clear()
            for (device in pairedDevices)
            {
                val btPrinterModel = BTPrinter()
                btPrinterModel.btName = device.name
                btPrinterModel.btMac = device.address
                bluetoothList.add(btPrinterModel)
            }

            // Each call builds a fresh adapter around the shared list.
            adapter = BluetoothListAdapter(context, bluetoothList)

            rvBluetooth.layoutManager = LinearLayoutManager(context)
            // The divider is added only when none exists, so repeated create() calls don't stack
            // dividers.
            if (rvBluetooth.itemDecorationCount == 0) rvBluetooth.addItemDecoration(DividerItemDecoration(context,
                DividerItemDecoration.VERTICAL)
            )
            rvBluetooth.adapter = this.adapter
        }
    }

    /**
     * The list is built before show(), so the dialog opens with the current set of bonded devices.
     */
    fun create()
    {
        listBluetoothDevice()
        dialog.show()
    }

    fun close()
    {
        dialog.dismiss()
    }

    fun setOnPickedListener(connectListener: ConnectListener) {
        this.connectListener = connectListener
    }
}
