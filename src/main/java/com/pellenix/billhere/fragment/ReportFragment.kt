/*
 * Lists the report types and opens a report screen when a row is tapped, with a banner ad shown
 * only to users who are not VIP. onCreateView binds the list and decides on the ad from the stored
 * VIP flag. It also attaches a click listener that passes the row position to selectReport.
 * onResume and onPause forward lifecycle events to the ad view.
 */
package com.pellenix.billhere.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.pellenix.billhere.R
import com.pellenix.billhere.activity.ReportPaymentMethod
import com.pellenix.billhere.activity.ReportSalesActivity
import com.pellenix.billhere.adapter.ReportAdapter
import com.pellenix.billhere.utils.OnItemClickListener
import com.pellenix.billhere.utils.addOnItemClickListener
import com.pellenix.billhere.utils.SharedPreferenceUtils

class ReportFragment : Fragment() {

    private lateinit var rvReports: RecyclerView
    /**
     * Nullable so the lifecycle methods can use safe calls; it is assigned from the layout in
     * onCreateView.
     */
    var mAdView: AdView? = null

    /**
     * Titles pair with reportIcons by index, and the row position is what selectReport switches on.
     * Reordering entries changes which screen each row opens.
     */
    var reportTitle = arrayOf(
            "Sales Report", "Payment Method Report", "Expense Report",
            "Stock Report", "Products Report", "Categories Report",
            "Customer Report"
    )

    /**
     * Seven drawables that match the seven entries in reportTitle, in the same order.
     */
    var reportIcons = intArrayOf(
            R.drawable.ic_report_sale, R.drawable.ic_report_payment, R.drawable.ic_report_expense,
            R.drawable.ic_report_stock, R.drawable.ic_report_product, R.drawable.ic_report_category,
            R.drawable.ic_report_customer
    )

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_report, container, false)
        mAdView = root.findViewById(R.id.adView)
        rvReports = root.findViewById(R.id.rv_reports)

        rvReports.adapter = ReportAdapter(requireContext(), reportTitle, reportIcons)

        // The VIP check runs only when the view is created, so a change in membership shows up
        // only after the view is rebuilt.
        if (!SharedPreferenceUtils(requireContext()).isVipMember()) {
            setUpAd()
        } else {
            mAdView?.visibility = View.GONE
        }

        rvReports.addOnItemClickListener(object : OnItemClickListener {
            override fun onItemClicked(position: Int, view: View) {
                selectReport(position)
            }
        })

        return root
    }


    /**
     * Only positions 0 (Sales Report) and 1 (Payment Method Report) start an activity. A tap on
     * positions 2 to 6, such as Expense Report at 2, matches no branch and does nothing.
     */
    private fun selectReport(position: Int) {
        when (position) {
            0 -> {
                startActivity(
                        Intent(
                                requireActivity(),
                                ReportSalesActivity::class.java
                        )
                )
            }

            1 -> {
                startActivity(
                        Intent(
                                requireActivity(),
                                ReportPaymentMethod::class.java
                        )
                )
            }
        }

    }

    private fun setUpAd() {
        val adRequest: AdRequest = AdRequest.Builder().build()
        // Called only from the non-VIP branch, after mAdView has been assigned from the layout.
        mAdView!!.loadAd(adRequest)
    }

    override fun onResume() {
        super.onResume()
        // Forwarding resume and pause lets the ad view resume and suspend its work along with the
        // fragment. For a VIP user the calls still reach the hidden view, which never loaded an
        // ad.
        mAdView?.resume()
    }

    override fun onPause() {
        super.onPause()
        mAdView?.pause()
    }
}
