/*
 * Backs the settings screen, where each tap handler sends the user to another app through an
 * implicit Intent. The Intent is built from MyConstants values or the application package name.
 * Before each hand-off, the handler calls setDisableOpenAds to set the open-ads flag in
 * SharePreferenceAdmob. Links open with ACTION_VIEW, while sharing and mail go through a chooser.
 * A missing handler is logged, answered with a web fallback, or raised as showWarning for the view
 * to observe and later clear with hideWarning.
 */
package com.elvovia.homework.views.setting

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velvilin.features.libadmob.SharePreferenceAdmob
import com.elvovia.homework.data_local.MyDatabase
import com.elvovia.homework.utils.MyConstants
import kotlinx.coroutines.launch

class SettingViewModel(
    private val context: Context,
) : ViewModel() {
    /**
     * False until no app can take the contact mail intent; only hideWarning sets it back.
     */
    private val _showWarning = MutableLiveData(false)
    val showWarning: LiveData<Boolean> get() = _showWarning


    /**
     * Obtained through MyDatabase.getDatabase, the same way AskViewModel reaches the history DAO
     * it saves chats to.
     */
    private val database = MyDatabase.getDatabase(context)
    private val historyDao = database.historyItemDao()

    fun onDeleteData() {
        // Runs in viewModelScope, so the deletion is cancelled if the view model is cleared before
        // it completes.
        viewModelScope.launch {
            historyDao.deleteAllItems()
        }
    }

    fun onTapPolicy() {
        try {
            // The flag is stored before startActivity and is not undone in the catch, so it stays
            // set even when no browser is found.
            setDisableOpenAds()
            val url = MyConstants().privacyPolicy
            val uri: Uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            System.out.print(Unit)
        }


    }

    /**
     * Same flow as onTapPolicy, using the subscription URL.
     */
    fun onTapSubscription() {
        try {
            setDisableOpenAds()
            val url = MyConstants().subscription
            val uri: Uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            System.out.print(Unit)
        }
    }

    /**
     * Same flow as onTapPolicy, using the terms-of-use URL.
     */
    fun onTapTerm() {
        try {
            setDisableOpenAds()
            val url = MyConstants().termOfUse
            val uri: Uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            System.out.print(Unit)
        }
    }

    fun onTapShareApp() {
        try {
            setDisableOpenAds()
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            val subject = "My application name"
            // The store web link ends with the application package name after id=, so recipients
            // get the listing of this app.
            val body =
                "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + context.applicationContext.packageName + "\n\n"
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            intent.putExtra(Intent.EXTRA_TEXT, body)
            context.startActivity(Intent.createChooser(intent, "choose one"))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            System.out.print(Unit)
        }
    }

    fun onTapContactUs() {
        // EXTRA_EMAIL expects a String array, hence the one-element array.
        val to = arrayOf(MyConstants().emailContact)
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        // The empty mailto: data restricts ACTION_SENDTO to mail apps, and the address travels
        // separately in EXTRA_EMAIL.
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to)
        try {
            setDisableOpenAds()
            context.startActivity(
                Intent.createChooser(
                    emailIntent, "Send mail..."
                )
            )

        } catch (e: ActivityNotFoundException) {
            // The only handler whose failure reaches the UI, through the showWarning flag.
            showWarning()
        }
    }

    fun onTapRateApp() {
        try {
            setDisableOpenAds()
            // Tries the market: scheme first, which needs an installed store app to resolve.
            val url = "market://details?id=" + context.applicationContext.packageName
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(url))
            )
        } catch (e: ActivityNotFoundException) {
            // No store app installed: fall back to the web page
            setDisableOpenAds()
            e.printStackTrace()
            // Same package id as the market link, but on the store web page so a browser can open
            // it.
            val url =
                "https://play.google.com/store/apps/details?id=" + context.applicationContext.packageName
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(url))
            )
        }
    }

    fun onTapStore() {
        try {
            setDisableOpenAds()
            // storeId selects a developer page rather than an app, and the fallback reuses the
            // same id on the web.
            val url = "market://dev?id=" + MyConstants().storeId
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(url))
            )
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            setDisableOpenAds()
            val url = "https://play.google.com/store/apps/dev?id=" + MyConstants().storeId
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(url))
            )
        }
    }

    private fun showWarning() {
        _showWarning.value = true
    }

    fun hideWarning() {
        _showWarning.value = false
    }


    /**
     * Every tap handler except onDeleteData calls this before starting another app, and the store
     * and rating fallbacks call it again.
     */
    private fun setDisableOpenAds() {
        SharePreferenceAdmob.setDisableOpenAds(context, true)
    }
}
