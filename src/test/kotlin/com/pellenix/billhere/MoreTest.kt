/*
 * Checks the More tab and membership. Each of the tab's eight rows must start the intent it names.
 * With no billing store, the upgrade screen must leave the user a non-member, with the upgrade
 * card and ads showing. A member stored in preferences must see neither and must get a
 * manage-subscription link. Tabs are switched by setting the bottom bar's selected item and
 * waiting for that tab's view. Started intents are boiled down to short strings so all rows can be
 * compared in one list.
 */
package com.pellenix.billhere

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pellenix.billhere.activity.AboutActivity
import com.pellenix.billhere.activity.MainActivity
import com.pellenix.billhere.activity.UpgradePremiumActivity
import com.pellenix.billhere.utils.SharedPreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoreTest : AppTest() {

    /**
     * Setting the selected item switches tabs, but the tab's view appears later, so the lookup
     * waits until it can be found.
     */
    private fun MainActivity.tab(id: Int, view: Int): View {
        findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = id
        idleUntil("tab") { findViewById<View>(view) != null }
        return findViewById(view)
    }

    /** What each row asked for: the screen it opened, or the action and address of its intent. */
    private fun Intent.describe(): String {
        // A chooser wraps the real intent, so the inner intent is the one described.
        val target = if (action == Intent.ACTION_CHOOSER) getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!! else this
        // Intents with a component become its short class name, such as
        // .activity.SettingsActivity. Others become their action plus data URI, or, when there is
        // no data, the last non-blank line of EXTRA_TEXT.
        return component?.shortClassName ?: "${target.action} ${target.dataString ?: target.getStringExtra(Intent.EXTRA_TEXT)?.lines()?.last { it.isNotBlank() }}"
    }

    @Test
    fun everyMoreRowStartsWhatItNames() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Exactly eight rows are expected. Each is clicked in turn and its started intent taken at
        // once, so row i matches entry i of the list below.
        val rows = (activity.tab(R.id.navigation_more, R.id.rv_more) as RecyclerView).rows()
        assertEquals(8, rows.size)
        val started = rows.map {
            it.performClick()
            shadowOf(activity).nextStartedActivity.describe()
        }
        assertEquals(listOf(
            ".activity.SettingsActivity",
            "android.intent.action.VIEW http://127.0.0.1:8085/help",
            "android.intent.action.SENDTO mailto:feedback%40mail.example",
            "android.intent.action.VIEW market://details?id=com.pellenix.billhere",
            "android.intent.action.SEND https://play.google.com/store/apps/details?id=com.pellenix.billhere",
            "android.intent.action.VIEW https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID",
            "android.intent.action.VIEW https://twitter.com/example_dev",
            ".activity.AboutActivity"
        ), started)

        // The last row's screen is then opened on its own to check its title and version text.
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("BillHere", about.findViewById<TextView>(R.id.tv_title).text)
        assertEquals("Version 2.2.0", about.findViewById<TextView>(R.id.version).text)
    }

    @Test
    fun withNoStoreTheUpgradeLeavesANonMember() {
        val upgrade = Robolectric.buildActivity(UpgradePremiumActivity::class.java).setup().get()
        val message = upgrade.findViewById<TextView>(R.id.tv_message)
        // The store's answer arrives asynchronously, so the test waits for the message before
        // checking the button and the stored flag.
        idleUntil("store answer") { message.text.startsWith("The store is not available") }
        assertFalse(upgrade.findViewById<Button>(R.id.btn_upgrade).isEnabled)
        assertFalse(SharedPreferenceUtils(context).isVipMember())

        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A new home screen reads the unchanged preference and shows both the upgrade card and the
        // ad view.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.card_upgrade).visibility)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.adView).visibility)
    }

    @Test
    fun aMemberSeesNoAdsNorUpgradeAndCanManageTheSubscription() {
        // Membership is stored before launch, together with the plan id that the manage link below
        // carries as its sku parameter.
        SharedPreferenceUtils(context).apply { setVipMember(true); setVipPlan("billhere_premium") }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.card_upgrade).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.adView).visibility)
        // Ads stay hidden after switching to Reports too, not only on the first tab.
        assertEquals(View.GONE, activity.tab(R.id.navigation_reports, R.id.rv_reports).let { activity.findViewById<View>(R.id.adView).visibility })

        activity.tab(R.id.navigation_more, R.id.rv_more)
        val button = activity.findViewById<Button>(R.id.btn_upgrade_premium)
        assertEquals("Manage Subscription", button.text)
        button.performClick()
        assertEquals("https://play.google.com/store/account/subscriptions?sku=billhere_premium&package=com.pellenix.billhere",
            shadowOf(activity).nextStartedActivity.dataString)
        // Opening the manage page leaves the stored membership unchanged.
        assertTrue(SharedPreferenceUtils(context).isVipMember())
    }
}
