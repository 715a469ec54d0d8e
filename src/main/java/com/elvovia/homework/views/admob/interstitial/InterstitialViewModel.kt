/*
 * Gates interstitial ads behind item clicks and navigation-bar clicks, using flags and limits read
 * from remote config. Each click path checks premium status, then a stored click counter whose odd
 * values skip the ad, then a remote-config switch, then a frequency check in ShowAdsUtility, and
 * only then shows an ad. The ad view and utility are built inside a coroutine launched from init,
 * so the click methods rely on that coroutine having run first.
 */
package com.elvovia.homework.views.admob.interstitial

import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvovia.features.libadmob.InterstitialAdView
import com.elvovia.homework.utils.RemoteConfigUtil
import com.elvovia.homework.utils.SharePreferenceAppUtils
import com.elvovia.homework.utils.ShowAdsUtility
import kotlinx.coroutines.launch

class InterstitialViewModel(private val context: Context) : ViewModel() {
    /**
     * Until the remote-config coroutine assigns the fetched values, these defaults keep ads off
     * and the limits at zero.
     */
    private var isShowAdsInterstitial = false
    private var interstitialInterval: Long = 0
    private var maxAdsCount: Long = 0
    private var isShowAdsInterstitialOnScreenItem = false
    private var maxAdsIntersClickCount: Long = 0

    // Khai báo showAdsUtility là lateinit
    private lateinit var showAdsUtility: ShowAdsUtility
    private lateinit var interstitialAdView: InterstitialAdView

    /**
     * The context must be an Activity, because it is cast to one for InterstitialAdView.
     */
    init {
        viewModelScope.launch {
            fetchDataRemoteConfig()

            // Khởi tạo interstitialAdView
            interstitialAdView = InterstitialAdView(
                context as Activity,
                "ca-app-pub-0000000000000000/0000000000"
            )
            // Khởi tạo showAdsUtility
            showAdsUtility = ShowAdsUtility(context)
        }
    }

    private fun fetchDataRemoteConfig() {
        viewModelScope.launch {
            isShowAdsInterstitial =
                RemoteConfigUtil().getValueIsShowAdsInterstitial()
            interstitialInterval =
                RemoteConfigUtil().getValueInterstitialInterval()
            maxAdsCount = RemoteConfigUtil().getValueMaxAdsCount()
            isShowAdsInterstitialOnScreenItem =
                RemoteConfigUtil().getValueIsShowAdsInterstitialOnScreenItem()
            maxAdsIntersClickCount =
                RemoteConfigUtil().getValueMaxAdsIntersClickCount()
        }
    }

    // Phương thức khi người dùng click vào một mục trên màn hình
    fun onClickTopic(isPremium: Boolean, onItemClick: () -> Unit) {
        if (isPremium) {
            onItemClick()
            return
        }
        val adClickTimeHome = SharePreferenceAppUtils.getAdsClickTimeHome(context)
        // The parity of the stored home counter lets only every other non-premium click reach the
        // ad checks: at 0 the checks run and the counter becomes 1; at 1 the item opens directly
        // and the counter becomes 2.
        if (adClickTimeHome % 2 == 1) {
            onItemClick()
            SharePreferenceAppUtils.setAdsClickTimeHome(context, adClickTimeHome + 1)
            return
        }
        if (!isShowAdsInterstitialOnScreenItem) {
            onItemClick()
            SharePreferenceAppUtils.setAdsClickTimeHome(context, adClickTimeHome + 1)
            return
        }
        if (!showAdsUtility.shouldShowAdClick(interstitialInterval, maxAdsIntersClickCount)) {
            onItemClick()
            SharePreferenceAppUtils.setAdsClickTimeHome(context, adClickTimeHome + 1)
            return
        }
        // All three callbacks open the item, so the item opens whichever outcome the utility
        // reports, and the counter is bumped right after the call.
        showAdsUtility.showInterstitialAdsClick(
            interstitialAdView,
            { onItemClick() },
            { onItemClick() },
            { onItemClick() })
        SharePreferenceAppUtils.setAdsClickTimeHome(context, adClickTimeHome + 1)
    }

    // Phương thức khi người dùng click vào một mục trên thanh điều hướng
    fun onClickNavigationBar(isPremium: Boolean, onItemClick: () -> Unit) {
        // Refreshes the remote-config values each time a navigation click arrives.
        fetchDataRemoteConfig()
        if (isPremium) {
            onItemClick()
            return
        }
        val adClickTime = SharePreferenceAppUtils.getAdsClickTime(context)
        // This counter is separate from the home-item counter, so the two click paths alternate
        // independently.
        if (adClickTime % 2 == 1) {
            onItemClick()
            SharePreferenceAppUtils.setAdsClickTime(context, adClickTime + 1)
            return
        }
        if (!isShowAdsInterstitial) {
            onItemClick()
            SharePreferenceAppUtils.setAdsClickTime(context, adClickTime + 1)
            return
        }
        // Navigation clicks are capped by maxAdsCount, while item clicks use
        // maxAdsIntersClickCount, and both share interstitialInterval.
        if (!showAdsUtility.shouldShowAd(interstitialInterval, maxAdsCount)) {
            onItemClick()
            SharePreferenceAppUtils.setAdsClickTime(context, adClickTime + 1)
            return
        }
        showAdsUtility.showInterstitialAds(
            interstitialAdView,
            { onItemClick() },
            { onItemClick() },
            { onItemClick() })
        SharePreferenceAppUtils.setAdsClickTime(context, adClickTime + 1)
    }

}
