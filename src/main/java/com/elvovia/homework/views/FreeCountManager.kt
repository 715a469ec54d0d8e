/*
 * Tracks how many free AI homework uses a non-premium user has left today, and saves the used
 * count in shared preferences. On creation a background coroutine fetches the daily limit from
 * remote config. If the saved day is not today, it resets the stored count, then publishes how
 * many uses remain. useFreeCount checks an action against the limit and sends users who are over
 * it to the purchase screen, while incrementAndSaveFreeCount records one use. Both work on the
 * shared countFree and numberFreeHomeworkAI fields.
 */
package com.elvovia.homework.views

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavHostController
import com.elvovia.homework.utils.RemoteConfigUtil
import com.elvovia.homework.utils.RouterName
import com.elvovia.homework.utils.SharePreferenceAppUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FreeCountManager @Inject constructor(private val context: Context) {
    /**
     * Uses spent today; stays 0 until the init coroutine loads the saved value.
     */
    private var countFree = 0
    private var numberFreeHomeworkAI = 0
    private var dateInString = ""
    private val initializationDeferred = CompletableDeferred<Unit>()

    val displayCountFree = MutableLiveData<Int>()

    private fun formatDateToString(date: Date): String {
        // Formats to the day only, so two times on the same calendar day give equal strings.
        val dateFormat = SimpleDateFormat("yyyy/MM/dd")
        return dateFormat.format(date)
    }

    private fun getDateTimeNow(): Date {
        return Calendar.getInstance().time
    }

    init {
        // Runs apart from the constructor, so until it finishes countFree and the limit both read
        // 0.
        GlobalScope.launch {
            fetchDataRemoteConfig()
            dateInString = SharePreferenceAppUtils.getDateInString(context)
            val dateNow = getDateTimeNow()
            // Reset the daily counter when the stored date is not today (or none is stored yet)
            if (formatDateToString(dateNow) != dateInString) {
                SharePreferenceAppUtils.setCountHomeworkAI(context, 0)
                SharePreferenceAppUtils.setDateInString(context, formatDateToString(dateNow))
            }
            countFree = SharePreferenceAppUtils.getCountHomeworkAI(context)
            validateAndUpdateFreeCount()
        }
    }

    private suspend fun fetchDataRemoteConfig() {
        val remoteUtil = RemoteConfigUtil()
        numberFreeHomeworkAI = remoteUtil.getValueNumberFreeHomework().toInt()
        initializationDeferred.complete(Unit)
    }

    fun useFreeCount(
        isPremium: Boolean,
        navController: NavHostController,
        onItemClick: () -> Unit
    ) {
        if (isPremium) {
            onItemClick.invoke()
            return
        }
        // Fetches the limit again before comparing, so a changed remote value counts for this
        // check. For example, a limit of 3 with countFree at 3 goes to the purchase screen.
        GlobalScope.launch(Dispatchers.Main) {
            fetchDataRemoteConfig()
            if (countFree < numberFreeHomeworkAI) {
                onItemClick.invoke()
            } else {
                val dateNow = getDateTimeNow()
                dateInString = formatDateToString(dateNow)
                SharePreferenceAppUtils.setDateInString(context, dateInString)
                navController.navigate(RouterName().purchase)
            }
        }
    }

    fun incrementAndSaveFreeCount(isPremium: Boolean) {
        if (isPremium) return
        countFree++
        validateAndUpdateFreeCount()
    }

    private fun validateAndUpdateFreeCount() {
        // Uses left, never below zero: a limit of 3 with countFree at 5 gives -2, which is shown
        // as 0.
        var count = numberFreeHomeworkAI - countFree
        if (count <= 0) count = 0
        // Uses postValue because this runs both from the background init coroutine and from
        // callers.
        displayCountFree.postValue(count)
        SharePreferenceAppUtils.setCountHomeworkAI(context, countFree)
    }
}
