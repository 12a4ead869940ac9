/*
 * Shows one row per PaymentReport entry, giving its payment type, its sale count and its summed
 * amount. The currency symbol is read from SharedPreferenceUtils once, when the adapter is built,
 * so a later change of symbol only appears in a new adapter. Rows are inflated from
 * list_pay_report, and the holder keeps its three text views so that binding only has to set text.
 */
package com.pellenix.billhere.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pellenix.billhere.R
import com.pellenix.billhere.data.entities.PaymentReport
import com.pellenix.billhere.utils.CommonUtils
import com.pellenix.billhere.utils.SharedPreferenceUtils

class PaymentReportAdapter(private val context: Context, val payReport: List<PaymentReport>)
    : RecyclerView.Adapter<PaymentReportAdapter.ItemViewHolder>(){

    val currencySymbol = SharedPreferenceUtils(context).getCurrencySymbol()

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        holder.tvPayType.text = payReport[position].payType
        // text takes a CharSequence, so the count is converted with toString first.
        holder.tvQty.text = payReport[position].sales.toString()
        // The sum is made into a string, passed through CommonUtils.formatFloat, and then joined
        // to the symbol with no space between them.
        holder.tvAmount.text = currencySymbol + CommonUtils.formatFloat(payReport[position].sum.toString())

    }

    override fun getItemCount(): Int {
        return payReport.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view : View = LayoutInflater.from(context)
                .inflate(R.layout.list_pay_report, parent, false)
        return ItemViewHolder(view)
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvPayType: TextView = view.findViewById(R.id.tv_pay_type)
        val tvQty: TextView = view.findViewById(R.id.tv_qty)
        val tvAmount: TextView = view.findViewById(R.id.tv_amount)
    }
}
