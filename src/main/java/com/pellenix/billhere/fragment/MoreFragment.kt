/*
 * Shows the More menu as a list built from two parallel arrays, and drives one button whose action
 * depends on the stored VIP flag. onCreateView sets up the list and the click handler. onResume
 * relabels the button each time the fragment comes back into view, so the label and the click
 * action both read isVipMember afresh.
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

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.pellenix.billhere.R
import com.pellenix.billhere.activity.UpgradePremiumActivity
import com.pellenix.billhere.adapter.MoreAdapter
import com.pellenix.billhere.utils.SharedPreferenceUtils

class MoreFragment : Fragment() {

    private lateinit var rvMore: RecyclerView
    private lateinit var btnUpgradePremium: Button

    /**
     * Passed to MoreAdapter together with moreIcons; both arrays hold eight entries in the same
     * order.
     */
    var moreTitle = arrayOf(
            "Settings", "Help", "Feedback",
            "Rate Us", "Share App", "More Apps",
            "Follow Us", "About"
    )

    var moreIcons = intArrayOf(
            R.drawable.ic_settings_more, R.drawable.ic_help, R.drawable.icon_feedback,
            R.drawable.icon_rate_us, R.drawable.icon_share_app, R.drawable.icon_more_apps,
            R.drawable.icon_twitter, R.drawable.icon_about_more
    )

    // First argument is the subscription plan (SKU), second the package name.
    private val playSubscriptionDeepLink =
        "https://play.google.com/store/account/subscriptions?sku=%s&package=%s"

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_more, container, false)
        rvMore = root.findViewById(R.id.rv_more)
        btnUpgradePremium = root.findViewById(R.id.btn_upgrade_premium)

        rvMore.adapter = MoreAdapter(requireContext(), moreTitle, moreIcons)

        // The VIP flag is read when the button is tapped, not when the view is created, so a
        // change made on another screen takes effect on the next tap.
        btnUpgradePremium.setOnClickListener {
            if (SharedPreferenceUtils(requireContext()).isVipMember()) {
                // Open the Play Store page for managing the current subscription.
                val plan = SharedPreferenceUtils(requireContext()).getVipPlan()
                // With a plan of "p1" the URL ends in ?sku=p1&package= followed by this app's
                // package name.
                val url = String.format(playSubscriptionDeepLink, plan, requireContext().packageName)
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } else {
                // The slide transition is applied right after startActivity so that it animates
                // this launch.
                startActivity(
                    Intent(
                        requireActivity(),
                        UpgradePremiumActivity::class.java
                    )
                )
                (context as Activity).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            }
        }

        return root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the fragment, including after UpgradePremiumActivity closes, so
        // the label follows the current VIP state.
        if (SharedPreferenceUtils(requireContext()).isVipMember()) {
            btnUpgradePremium.text = "Manage Subscription"
        } else {
            btnUpgradePremium.text = "Upgrade Premium"
        }
    }
}
