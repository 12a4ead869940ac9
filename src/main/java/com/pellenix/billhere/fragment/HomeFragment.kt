/*
 * Builds the home screen by inflating a layout, filling a profile header from stored preferences,
 * and wiring each card and button to open another screen, show a dialog or open a link. All view
 * references are bound once in onCreateView. onResume then refreshes today's sales total and the
 * recent-sales list on a background thread and posts the results back to the UI thread. The list
 * of recent sales loaded by that refresh is also what the list's item clicks index into. Ads load
 * only for non-VIP users and are paused and resumed with the fragment's lifecycle.
 */
package com.pellenix.billhere.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.pellenix.billhere.R
import com.pellenix.billhere.activity.AddNewSalesActivity
import com.pellenix.billhere.activity.CategoryActivity
import com.pellenix.billhere.activity.CustomersActivity
import com.pellenix.billhere.activity.ProductsActivity
import com.pellenix.billhere.activity.SalesActivity
import com.pellenix.billhere.activity.SettingsActivity
import com.pellenix.billhere.activity.UpgradePremiumActivity
import com.pellenix.billhere.activity.ViewSaleActivity
import com.pellenix.billhere.data.database.AppDatabase
import com.pellenix.billhere.data.entities.Sales
import com.pellenix.billhere.adapter.RecentSalesAdapter
import com.pellenix.billhere.utils.AlertUtils
import com.pellenix.billhere.utils.CommonUtils
import com.pellenix.billhere.utils.OnItemClickListener
import com.pellenix.billhere.utils.addOnItemClickListener
import com.pellenix.billhere.utils.SharedPreferenceUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class HomeFragment : Fragment() {

    private lateinit var ivProfile: ImageView
    lateinit var rvRecentSales: RecyclerView
    private lateinit var tvName: TextView
    private lateinit var tvEmail: TextView
    lateinit var tvRecentSales: TextView
    private lateinit var cardCustomers: CardView
    private lateinit var cardCategory: CardView
    private lateinit var cardProduct: CardView
    private lateinit var cardSales: CardView
    private lateinit var cardInventory: CardView
    private lateinit var cardExpense: CardView
    private lateinit var cardUpgrade: CardView
    /**
     * Shows the currency symbol followed by today's formatted sales total, rewritten on each
     * resume.
     */
    lateinit var tvTodaySale: TextView
    private lateinit var btnNewSale: Button
    private lateinit var btnUpgradePremium: Button
    private lateinit var btnFollowUs: Button
    private lateinit var ivSettings: ImageView
    /**
     * Assigned only on the UI thread after the database query finishes. The adapter and the item
     * click handler read this same list, so row position n maps to list index n.
     */
    lateinit var recentSales: List<Sales>

    /**
     * Nullable so onResume and onPause can use safe calls. It is bound from the layout even for
     * VIP users, who never have an ad loaded into it.
     */
    var mAdView: AdView? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment attaches the returned view to the container
        // itself.
        val view = inflater.inflate(R.layout.fragment_home, container, false)

        rvRecentSales = view.findViewById(R.id.rv_recent_sales)
        cardCustomers = view.findViewById(R.id.card_customers)
        cardCategory = view.findViewById(R.id.card_category)
        cardProduct = view.findViewById(R.id.card_product)
        cardSales = view.findViewById(R.id.card_sales)
        tvName = view.findViewById(R.id.tv_name)
        tvEmail = view.findViewById(R.id.tv_email)
        ivProfile = view.findViewById(R.id.iv_profile)
        tvTodaySale = view.findViewById(R.id.tv_today_sales)
        btnNewSale = view.findViewById(R.id.btn_new_sale)
        tvRecentSales = view.findViewById(R.id.tv_recent_sales)
        ivSettings = view.findViewById(R.id.iv_settings)
        btnUpgradePremium = view.findViewById(R.id.btn_upgrade_premium)
        cardUpgrade = view.findViewById(R.id.card_upgrade)
        mAdView = view.findViewById(R.id.adView)
        btnFollowUs = view.findViewById(R.id.btn_follow_us)
        cardInventory = view.findViewById(R.id.card_inventory)
        cardExpense = view.findViewById(R.id.card_expense)

        // Name, image and the second header line are read only here, so they reflect preferences
        // as they were when this view was created.
        val sharedPreferenceUtils = SharedPreferenceUtils(requireContext())
        val imageUrl = sharedPreferenceUtils.getProfileImage()
        // Glide shows the profile placeholder drawable while the stored image URL loads.
        Glide.with(requireContext()).load(imageUrl)
            .apply(RequestOptions().placeholder(R.drawable.ic_account_profile)).into(ivProfile)
        tvName.text = sharedPreferenceUtils.getName()
        // tvEmail displays the value returned by getPlayerId.
        tvEmail.text = sharedPreferenceUtils.getPlayerId()
        val isVipMember = SharedPreferenceUtils(requireContext()).isVipMember()
        // The ad request is made once per view creation. onResume only resumes the AdView and
        // adjusts visibility.
        if (!isVipMember) {
            setUpAd()
        }

        btnNewSale.setOnClickListener {
            val intent = Intent(requireContext(), AddNewSalesActivity::class.java)
            // overridePendingTransition must follow startActivity to apply to this launch. context
            // is cast to Activity because that method belongs to Activity.
            startActivity(intent)
            (context as Activity).overridePendingTransition(
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
        }

        ivSettings.setOnClickListener {
            val intent = Intent(requireContext(), SettingsActivity::class.java)
            startActivity(intent)
            (context as Activity).overridePendingTransition(
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
        }

        cardCustomers.setOnClickListener {
            val intent = Intent(requireActivity(), CustomersActivity::class.java)
            startActivity(intent)
            (context as Activity).overridePendingTransition(
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
        }

        cardCategory.setOnClickListener {
            val intent = Intent(requireActivity(), CategoryActivity::class.java)
            startActivity(intent)
            (context as Activity).overridePendingTransition(
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
        }

        cardProduct.setOnClickListener {
            val intent = Intent(requireActivity(), ProductsActivity::class.java)
            startActivity(intent)
            (context as Activity).overridePendingTransition(
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
        }

        cardSales.setOnClickListener {
            val intent = Intent(requireActivity(), SalesActivity::class.java)
            startActivity(intent)
            (context as Activity).overridePendingTransition(
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
        }

        cardInventory.setOnClickListener {
            // The inventory and expense cards open no screen; they only show an informational
            // dialog.
            AlertUtils().showDialog(
                requireContext(),
                "Stay tuned for the official release, as we're working tirelessly to bring you a feature-packed Inventory Management solution that will elevate your business operations.",
                "Coming Soon"
            )
        }

        cardExpense.setOnClickListener {
            AlertUtils().showDialog(
                requireContext(),
                "We understand the importance of efficiently managing your expenses, and this feature is designed to simplify the process for you. Stay tuned for more updates and an official release date!",
                "Coming Soon"
            )
        }

        btnFollowUs.setOnClickListener {
            // An implicit VIEW intent lets the system pick which installed app handles the link.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://links.example/m/company")
                )
            )
        }

        btnUpgradePremium.setOnClickListener {
            val intent = Intent(requireActivity(), UpgradePremiumActivity::class.java)
            startActivity(intent)
            (context as Activity).overridePendingTransition(
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
        }

        // Rows exist only after getRecentSales has set the adapter with recentSales. The position
        // passed here therefore always indexes that same list.
        rvRecentSales.addOnItemClickListener(object : OnItemClickListener {
            override fun onItemClicked(position: Int, view: View) {
                val intent = Intent(requireContext(), ViewSaleActivity::class.java)
                // ViewSaleActivity receives only the sale's invoice number, under the key
                // invoice_no, rather than the Sales object.
                intent.putExtra("invoice_no", recentSales[position].invoiceNo)
                startActivity(intent)
                (context as Activity).overridePendingTransition(
                    R.anim.slide_in_left,
                    R.anim.slide_out_right
                )
            }
        })

        return view
    }

    /**
     * Builds a default request with no extras. It is called only from onCreateView for non-VIP
     * users, right after mAdView is bound, which is what the non-null assertion relies on.
     */
    private fun setUpAd() {
        val adRequest = AdRequest.Builder().build()
        mAdView!!.loadAd(adRequest)
    }

    /**
     * Reads the currency symbol on the calling thread, then asks the DAO for today's sale value
     * keyed by getCurrentDate off the main thread. The result is converted to a string, passed
     * through CommonUtils.formatFloat, and prefixed with the symbol.
     */
    private fun getTodaySales() {
        val currencySymbol = SharedPreferenceUtils(requireContext()).getCurrencySymbol()
        doAsync {
            val todaySale = AppDatabase.getInstance(requireContext()).salesDao()
                .getTodaySale(getCurrentDate())
            // uiThread runs the block on the main thread, since views may only be updated there.
            uiThread {
                tvTodaySale.text = currencySymbol + CommonUtils.formatFloat(todaySale.toString())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Both queries rerun on every resume, so returning from a screen that adds or views sales
        // shows the current figures.
        getTodaySales()
        getRecentSales()
        mAdView?.resume()
        // VIP status is re-read on each resume rather than cached, so a change saved while another
        // screen was open is reflected on return.
        val isVipMember = SharedPreferenceUtils(requireContext()).isVipMember()
        if (isVipMember) {
            cardUpgrade.visibility = View.GONE
            mAdView?.visibility = View.GONE
        } else {
            // For non-VIP users the ad view's visibility is left unchanged; only the upgrade card
            // is made visible.
            cardUpgrade.visibility = View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing the AdView pairs with the resume call in onResume.
        mAdView?.pause()
    }

    private fun getRecentSales() {
        doAsync {
            val sales = AppDatabase.getInstance(requireContext()).salesDao().getRecentSales()
            uiThread {
                recentSales = sales
                // An empty result hides both the heading and the list, so no empty section
                // appears.
                if (recentSales.isEmpty()) {
                    tvRecentSales.visibility = View.GONE
                    rvRecentSales.visibility = View.GONE
                } else {
                    tvRecentSales.visibility = View.VISIBLE
                    rvRecentSales.visibility = View.VISIBLE
                    // A new adapter is built on each refresh instead of updating the previous one.
                    // It holds the same list instance that click positions index.
                    rvRecentSales.adapter = RecentSalesAdapter(requireContext(), recentSales)
                }
            }
        }
    }

    fun getCurrentDate(): String {
        // Uses the device's default locale and time zone, so the string is the local calendar day.
        // It is formatted as a four-digit year, two-digit month and two-digit day joined by
        // hyphens, matching what getTodaySale is queried with.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return dateFormat.format(Calendar.getInstance().time)
    }
}
