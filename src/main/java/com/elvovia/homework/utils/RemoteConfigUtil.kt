/*
 * Reads feature flags, ad limits and text values from Firebase Remote Config, as one instance
 * shared through injection. The Remote Config client is set up on first use with a 30-second fetch
 * timeout, a one-hour minimum fetch interval and defaults from an XML resource. Every suspend
 * getter first awaits fetchAndActivate, then reads its own key, and returns a hard-coded literal
 * if either step throws. The plain fetchAndActivate method runs the same refresh without
 * suspending and only logs the outcome.
 */
package com.elvovia.homework.utils

import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.elvovia.homework.R
import kotlinx.coroutines.tasks.await
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RemoteConfigUtil
@Inject constructor() {

    // Built on first access, so injecting this class makes no Firebase call; the settings and
    // defaults calls are started here but not awaited.
    private val remoteConfig by lazy {
        Firebase.remoteConfig.apply {
            val config = remoteConfigSettings {
                fetchTimeoutInSeconds = 30L
                // Within an hour of a successful fetch, later fetchAndActivate calls reuse the
                // cached values rather than fetching again, so the getters do not reach the
                // network each time.
                minimumFetchIntervalInSeconds = 3600L
            }
            setConfigSettingsAsync(config)
            // When the server has no value for a key, reads return the value from this resource.
            setDefaultsAsync(R.xml.remote_config_defaults)
        }
    }

    // Each getter has this shape. A failed fetch or read throws into the catch and returns the
    // literal there. A successful fetch of a key that neither the server nor the XML defines
    // returns Remote Config's static default: empty string, false or 0.
    suspend fun getSecretKeyChat(): String {
        return try {
            remoteConfig.fetchAndActivate().await()
            remoteConfig.getString(MyConstants().SECRET_KEY_CHAT)
        } catch (e: Exception) {
            "YOUR_OPENAI_API_KEY"
        }
    }

    suspend fun getSubscriptionPolicyInfo(): String {
        return try {
            remoteConfig.fetchAndActivate().await()
            remoteConfig.getString(MyConstants().subscriptionPolicyInfo)
        } catch (e: Exception) {
            // The fallback text comes from the same constants holder as the key.
            MyConstants().CONTENT_STORE
        }
    }

    suspend fun getValueIsShowAdsBanner(): Boolean {
        return try {
           remoteConfig.fetchAndActivate().await()
           remoteConfig.getBoolean(MyConstants().isShowAdsBanner)
        } catch (e: Exception) {
            true
        }
    }

    suspend fun getValueIsReviewInApp(): Boolean {
        return try {
            remoteConfig.fetchAndActivate().await()
            remoteConfig.getBoolean(MyConstants().IS_REVIEW_IN_APP)
        } catch (e: Exception) {
            true
        }
    }

    suspend fun getValueIsRating(): Boolean {
        return try {
            remoteConfig.fetchAndActivate().await()
            remoteConfig.getBoolean(MyConstants().IS_RATING)
        } catch (e: Exception) {
            true
        }
    }

    suspend fun getValueIsCancelableRating(): Boolean {
        return try {
            remoteConfig.fetchAndActivate().await()
            remoteConfig.getBoolean(MyConstants().IS_CANCELBLE_RATING)
        } catch (e: Exception) {
            true
        }
    }

    suspend fun getValueInterstitialInterval(): Long{
        return try {
            remoteConfig.fetchAndActivate().await()
            remoteConfig.getLong(MyConstants().interstitialInterval)
        }catch (e: Exception) {
            // The 60 is returned only when the fetch or read throws, not when the key is missing.
            60
        }
    }

    suspend fun getValueMaxAdsCount(): Long{
        return try {
            remoteConfig.fetchAndActivate().await()
            remoteConfig.getLong(MyConstants().maxAdsCount)
        }catch (e: Exception) {
            5
        }
    }

    suspend fun getValueIsShowAdsInterstitial(): Boolean{
        return try {
            remoteConfig.fetchAndActivate().await()
            remoteConfig.getBoolean(MyConstants().isShowAdsInterstitial)
        }catch (e: Exception) {
            true
        }
    }
    suspend fun getValueIsShowAdsInterstitialOnScreenItem(): Boolean{
        return try {
            remoteConfig.fetchAndActivate().await()
            remoteConfig.getBoolean(MyConstants().isShowAdsInterstitialOnScreenItem)
        }catch (e: Exception) {
            true
        }
    }
    suspend fun getValueMaxAdsIntersClickCount(): Long{
        return try {
            remoteConfig.fetchAndActivate().await()
            remoteConfig.getLong(MyConstants().maxAdsIntersClickCount)
        }catch (e: Exception) {
            5
        }
    }

    suspend fun getValueIsShowInterSplash(): Boolean{
        return try {
            remoteConfig.fetchAndActivate().await()
            remoteConfig.getBoolean(MyConstants().isShowInterSplash)
        }catch (e: Exception) {
            true
        }
    }

    suspend fun getValueNumberFreeHomework(): Long{
        return try {
            remoteConfig.fetchAndActivate().await()
            remoteConfig.getLong(MyConstants().numberFreeHomework)
        }catch (e: Exception) {
            // For example, with no network and no cached fetch, await throws, so 3 is returned.
            3
        }
    }

    // Returns no Task, so callers cannot wait for this refresh or see its result; it is reported
    // only in the log.
    fun fetchAndActivate() {
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // True when newly fetched values were activated, and false when the active
                    // values were already current.
                    val updated = task.result
                    Log.e("fetchAndActivate", "Config fetch and activation succeeded")
                    Log.e("fetchAndActivate", "Config params updated: $updated")
                } else {
                    Log.e("fetchAndActivate", "Config fetch failed")
                    task.exception
                    Log.e("fetchAndActivate", "Config fetch failed")
                }
            }
    }
}
