/*
 * Connects to the billing service and looks up the single subscription product PREMIUM_PLAN. The
 * screen shows that product's first price and enables Upgrade only when the lookup succeeds. A tap
 * launches the purchase flow for the first offer. Results arrive in onPurchasesUpdated, which
 * acknowledges each purchased item and then records membership and plan. View changes from billing
 * callbacks go through runOnUiThread, directly or via showMessage, and the connection is closed in
 * onDestroy.
 */
package com.pellenix.billhere.activity

import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.pellenix.billhere.R
import com.pellenix.billhere.utils.SharedPreferenceUtils

/**
 * Offers the premium subscription through the store's billing library. Membership is stored only
 * after the store reports the purchase as made and accepts its acknowledgement.
 */
class UpgradePremiumActivity : AppCompatActivity(), PurchasesUpdatedListener {

    private lateinit var tvMessage: TextView
    private lateinit var btnUpgrade: Button
    private lateinit var billingClient: BillingClient
    /**
     * Set by queryPlan from the first returned product; subscribe does nothing while it is null.
     */
    private var productDetails: ProductDetails? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upgrade_premium)
        supportActionBar?.title = "Upgrade Premium"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        tvMessage = findViewById(R.id.tv_message)
        btnUpgrade = findViewById(R.id.btn_upgrade)
        // Stays disabled until queryPlan has product details to buy.
        btnUpgrade.isEnabled = false
        tvMessage.text = "Connecting to the store..."

        btnUpgrade.setOnClickListener { subscribe() }

        billingClient = BillingClient.newBuilder(this)
            .setListener(this)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Only a successful setup moves on to the product query. Any other response
                    // code is shown as text, and the button stays disabled.
                    queryPlan()
                } else {
                    showMessage("The store is not available (${result.responseCode}). Please try again later.")
                }
            }

            override fun onBillingServiceDisconnected() {
                // Nothing reconnects here; the screen only reports the store as unavailable.
                showMessage("The store is not available. Please try again later.")
            }
        })
    }

    private fun showMessage(message: String) {
        // Wraps the update in runOnUiThread so it can be called from billing callbacks.
        runOnUiThread { tvMessage.text = message }
    }

    private fun queryPlan() {
        val params = QueryProductDetailsParams.newBuilder().setProductList(
            listOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(PREMIUM_PLAN)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )
        ).build()
        billingClient.queryProductDetailsAsync(params) { result, details ->
            runOnUiThread {
                // Only the first product is kept, because the query asks for one product id.
                productDetails = details.firstOrNull()
                if (result.responseCode == BillingClient.BillingResponseCode.OK && productDetails != null) {
                    // Shows the first pricing phase of the first offer, the same offer subscribe
                    // buys. With no offers, price is null and the text reads "null".
                    val price = productDetails!!.subscriptionOfferDetails?.firstOrNull()
                        ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
                    tvMessage.text = "${productDetails!!.name}: $price"
                    btnUpgrade.isEnabled = true
                } else {
                    tvMessage.text = "The subscription is not available right now."
                }
            }
        }
    }

    private fun subscribe() {
        val details = productDetails ?: return
        // A product without an offer token cannot be bought, so the tap is ignored.
        val offerToken = details.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: return
        val flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(details)
                    .setOfferToken(offerToken)
                    .build()
            )
        ).build()
        // The store shows its own purchase UI. The outcome comes back to onPurchasesUpdated, the
        // listener given to the builder.
        billingClient.launchBillingFlow(this, flowParams)
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // Any non-OK code, cancellation included, ends here without touching stored membership.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            showMessage("The purchase was not completed.")
            return
        }
        // A null list does nothing. Only purchases in the PURCHASED state are acknowledged and
        // recorded.
        purchases?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }?.forEach { purchase ->
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            billingClient.acknowledgePurchase(params) { ack ->
                if (ack.responseCode == BillingClient.BillingResponseCode.OK) {
                    val sharedPreferenceUtils = SharedPreferenceUtils(this)
                    sharedPreferenceUtils.setVipMember(true)
                    // products.first() is the purchased product id, which is PREMIUM_PLAN when
                    // bought from this screen.
                    sharedPreferenceUtils.setVipPlan(purchase.products.first())
                    showMessage("Welcome to Premium!")
                }
            }
        }
    }

    override fun onDestroy() {
        // Releases the billing connection opened in onCreate.
        billingClient.endConnection()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val PREMIUM_PLAN = "billhere_premium"
    }
}
