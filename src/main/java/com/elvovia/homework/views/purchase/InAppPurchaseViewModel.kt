/*
 * Exposes Play Billing subscription status to the UI as LiveData. Construction loads the store
 * text from remote config, seeds the premium flag from shared preferences and connects the billing
 * client. Once connected, it loads the subscription catalog into a sorted list and queries
 * existing purchases. Each purchase goes through handlePurchase, which maps Play's state to
 * PurchaseState, verifying and acknowledging new purchases. updatePurchaseState then writes the
 * state, the persisted flag and the premium flag together on the main thread.
 */
package com.elvovia.homework.views.purchase

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import com.google.gson.Gson
import com.elvovia.homework.MainActivity
import com.elvovia.homework.enums.BillingEnum
import com.elvovia.homework.network.models.BillingModel
import com.elvovia.homework.network.models.OriginalJsonModel
import com.elvovia.homework.utils.MyConstants
import com.elvovia.homework.utils.RemoteConfigUtil
import com.elvovia.homework.utils.SharePreferenceAppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class InAppPurchaseViewModel(
    application: Application,
) : AndroidViewModel(application), PurchasesUpdatedListener {

    /**
     * States published to the UI; updatePurchaseState treats only PurchasedAndAcknowledged as
     * premium.
     */
    sealed class PurchaseState {
        object Purchased : PurchaseState()
        object Pending : PurchaseState()
        object Error : PurchaseState()
        object PurchasedAndAcknowledged : PurchaseState()
    }

    private val _listBilling = MutableLiveData<List<BillingModel>>()
    val listBilling: LiveData<List<BillingModel>>
        get() = _listBilling

    /**
     * Holds the constant store text until the remote config call in fetchDataRemoteConfig replaces
     * it.
     */
    private val _storeDescription = MutableLiveData(MyConstants().CONTENT_STORE)

    private val _purchaseState = MutableLiveData<PurchaseState>()

    private val _isPremium = MutableLiveData(false)

    /**
     * Null until the first successful catalog query, which sets it to the first item of the sorted
     * list.
     */
    private val _billingSelected = MutableLiveData<BillingModel?>(null)
    val billingSelected: LiveData<BillingModel?>
        get() = _billingSelected

    /**
     * Registering this view model as listener routes purchase flow results to onPurchasesUpdated.
     */
    private val billingClient = BillingClient.newBuilder(application.applicationContext)
        .enablePendingPurchases()
        .setListener(this)
        .build()

    val purchaseState: LiveData<PurchaseState>
        get() = _purchaseState

    val isPremium: LiveData<Boolean>
        get() = _isPremium

    val storeDescription: LiveData<String>
        get() = _storeDescription
    /**
     * Delay before the next scheduled reconnect. Each retry doubles it, capped at 15 minutes, and
     * a successful setup resets it to 1000.
     */
    private var reconnectMilliseconds = 1000L
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Scans the loaded list for a productId equal to the enum's skuId. Returns null when the list
     * has not loaded yet or nothing matches.
     */
    fun findSkuDetailsBySkuId(data: BillingEnum): BillingModel? {
        val listBilling = _listBilling.value ?: return null
        for (skuDetails in listBilling) {
            if (skuDetails.productId == data.skuId) {
                return skuDetails
            }
        }
        return null
    }

    /**
     * The cached premium flag is set before connecting, so the UI has a value before Play answers.
     */
    init {
        fetchDataRemoteConfig()
        getInitValuePremium()
        connectBillingClient()
    }

    private fun fetchDataRemoteConfig() {
        viewModelScope.launch {
            _storeDescription.value = RemoteConfigUtil().getSubscriptionPolicyInfo()
        }
    }

    private fun getInitValuePremium() {
        // _purchaseState has no value during construction, so this falls through to the stored
        // preference.
        val isPremium = _purchaseState.value?.let {
            it == PurchaseState.PurchasedAndAcknowledged
        } ?: SharePreferenceAppUtils.getValuePurchasedAndAcknowledged(
            getApplication<Application>().applicationContext
        )
        _isPremium.value = isPremium
    }

    private fun updatePurchaseState(newState: PurchaseState) {
        // Runs on Main because callers include billing callbacks and GlobalScope coroutines, and
        // LiveData.value may only be set on the main thread.
        viewModelScope.launch(Dispatchers.Main) {
            _purchaseState.value = newState
            // Every other state, including Pending and Error, clears the persisted premium flag.
            val isAcknowledged = newState == PurchaseState.PurchasedAndAcknowledged
            SharePreferenceAppUtils.setPurchasedAndAcknowledged(
                getApplication<Application>().applicationContext,
                isAcknowledged
            )
            _isPremium.value = isAcknowledged
        }
    }


    /**
     * Skips the call if the client is already connected. On success it resets the delay and loads
     * the catalog and purchases; on failure or disconnect it schedules a retry.
     */
    private fun connectBillingClient() {
        if (!billingClient.isReady) {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        setDefaultTimeReconnect()
                        getInfoBilling()
                        getCurrentPurchased()
                    } else {
                        retryConnectBillingClient()
                    }
                }

                override fun onBillingServiceDisconnected() {
                    retryConnectBillingClient()
                }
            })
        }
    }

    private fun setDefaultTimeReconnect() {
        reconnectMilliseconds = 1000L
    }

    private fun retryConnectBillingClient() {
        // The retry runs on the main looper after the current delay. Success repeats the same
        // steps as connectBillingClient; other results schedule nothing further here.
        handler.postDelayed({
            if (!billingClient.isReady) {
                billingClient.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            setDefaultTimeReconnect()
                            getInfoBilling()
                            getCurrentPurchased()
                        }
                    }

                    override fun onBillingServiceDisconnected() {
                        // Do nothing
                    }
                })
            }
        }, reconnectMilliseconds)
        // The delay posted above was read before this doubling, so the doubled value applies to
        // the next call. The first call waits 1000 ms and leaves 2000, then 4000, up to 900000.
        reconnectMilliseconds = (reconnectMilliseconds * 2).coerceAtMost(15 * 60 * 1000L)
    }

    private fun getInfoBilling() {
        // Asks for every enum SKU in one subscription query.
        val skuList = BillingEnum.entries.map { it.skuId }
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(skuList)
            .setType(BillingClient.SkuType.SUBS)
            .build()
        billingClient.querySkuDetailsAsync(params) { _, skuDetailsList ->
            if (!skuDetailsList.isNullOrEmpty()) {
                // Starts from the current list, so entries from earlier queries stay and the new
                // ones are added after them.
                val models = (_listBilling.value ?: emptyList()).toMutableList()
                for (skuDetails in skuDetailsList) {
                    // toString() is "SkuDetails: " followed by the original JSON
                    val data = skuDetails.toString()
                    val json = data.substring(startIndex = 12)
                    // Fields parsed from the original JSON are copied one by one into a
                    // BillingModel.
                    val item = Gson().fromJson(json, OriginalJsonModel::class.java)
                    models.add(
                        BillingModel(
                            item.productId,
                            item.type,
                            item.name,
                            item.price,
                            item.subscriptionPeriod,
                            item.freeTrialPeriod
                        )
                    )
                }
                // The sort key comes from productId, passed to getSortOrder. Ids matching none of
                // its words get 0 and sort first. Because the sort is stable, ties keep their
                // query order.
                val sortedModels =
                    models.sortedWith(compareBy { getSortOrder(it.productId.orEmpty()) })
                // postValue is safe to call from any thread. The list is non-empty here, so
                // first() below always finds an item.
                _listBilling.postValue(sortedModels)
                _billingSelected.postValue(sortedModels.first())
            }
        }
    }


    /**
     * An OK result with purchases handles each one in its own coroutine. Any other result,
     * including OK with no purchases, sets Error, which also clears premium.
     */
    fun getCurrentPurchased() {
        billingClient.queryPurchasesAsync(
            BillingClient.SkuType.SUBS
        ) { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty()) {
                for (purchase in purchases) {
                    GlobalScope.launch {
                        handlePurchase(purchase)
                    }
                }
            } else {
                updatePurchaseState(PurchaseState.Error)
            }
        }
    }

    /**
     * Matches case-insensitively. For example, ids "weekly", "monthly" and "yearly" end up ordered
     * as yearly, weekly, monthly.
     */
    private fun getSortOrder(subscriptionPeriod: String): Int {
        return when (subscriptionPeriod.lowercase()) {
            "weekly" -> 2
            "monthly" -> 3
            "yearly" -> 1
            else -> 0
        }
    }

    fun selectBilling(data: BillingModel) {
        _billingSelected.value = data
    }

    /**
     * Queries details for the single SKU and starts the purchase flow on the activity. The outcome
     * arrives later through onPurchasesUpdated.
     */
    fun launchPurchaseFlow(activity: MainActivity, skuId: String) {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(listOf(skuId))
            .setType(BillingClient.SkuType.SUBS)
            .build()

        billingClient.querySkuDetailsAsync(params) { _, skuDetailsList ->
            val skuDetails = skuDetailsList?.get(0)
            val flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails!!)
                .build()
            billingClient.launchBillingFlow(activity, flowParams)
        }
    }

    /**
     * Same query and handling as getCurrentPurchased, exposed for an explicit restore action.
     */
    fun restorePurchases() {
        billingClient.queryPurchasesAsync(
            BillingClient.SkuType.SUBS
        ) { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty()) {
                for (purchase in purchases) {
                    GlobalScope.launch {
                        handlePurchase(purchase)
                    }
                }
            } else {
                updatePurchaseState(PurchaseState.Error)
            }
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // Any non-OK code, such as a user cancel, maps to Error and clears premium.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty()) {
            for (purchase in purchases) {
                GlobalScope.launch {
                    handlePurchase(purchase)
                    // After each purchase is handled, all subscriptions are queried again so the
                    // state follows Play's full list.
                    getCurrentPurchased()
                }
            }
        } else {
            updatePurchaseState(PurchaseState.Error)
        }
    }

    /**
     * Suspends because the acknowledgePurchase extension suspends until Play replies.
     */
    private suspend fun handlePurchase(purchase: Purchase) {
        when (purchase.purchaseState) {
            Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                updatePurchaseState(PurchaseState.Error)
            }

            Purchase.PurchaseState.PURCHASED -> {
                // Purchases already acknowledged skip verification and become premium at once.
                if (purchase.isAcknowledged) {
                    updatePurchaseState(PurchaseState.PurchasedAndAcknowledged)
                    return
                }
                // Verify the purchase to ensure its authenticity
                val signature = purchase.signature
                val signedData = purchase.originalJson
                // If verification fails, it returns without updating, so the previous state and
                // premium flag stay as they were.
                if (!PublicSignedData.verifyPurchase(signedData, signature)) {
                    return
                }
                // Acknowledge the purchase
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()

                val acknowledgeResult = billingClient.acknowledgePurchase(acknowledgePurchaseParams)
                // A failed acknowledgement leaves Purchased, which updatePurchaseState treats as
                // non-premium.
                if (acknowledgeResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    updatePurchaseState(PurchaseState.PurchasedAndAcknowledged)
                } else {
                    updatePurchaseState(PurchaseState.Purchased)
                }
            }

            Purchase.PurchaseState.PENDING -> {
                updatePurchaseState(PurchaseState.Pending)
            }

            else -> {
                updatePurchaseState(PurchaseState.Error)
            }
        }
    }

    /**
     * Only queries when connected. Otherwise the connection callbacks query purchases once setup
     * succeeds.
     */
    fun resumeFetchingPurchases() {
        if (billingClient.isReady) {
            GlobalScope.launch {
                getCurrentPurchased()
            }
        }
    }
}
