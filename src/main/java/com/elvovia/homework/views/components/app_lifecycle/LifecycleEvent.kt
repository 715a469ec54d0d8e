package com.elvovia.homework.views.components.app_lifecycle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.velvilin.features.libadmob.SharePreferenceAdmob

/** The latest lifecycle event of the screen, as state that recomposes its readers. */
@Composable
fun rememberLifecycleEvent(): Lifecycle.Event {
    val lifecycleOwner = LocalLifecycleOwner.current
    var event by remember { mutableStateOf(Lifecycle.Event.ON_ANY) }
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, newEvent -> event = newEvent }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    return event
}

/**
 * Lets the app-open ad show again once the screen is back in front: pages that hand the user to
 * another app disable it first (SharePreferenceAdmob.setDisableOpenAds(context, true)).
 */
@Composable
fun SetDisableOpenAdsEffect() {
    val event = rememberLifecycleEvent()
    val context = LocalContext.current
    LaunchedEffect(event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            SharePreferenceAdmob.setDisableOpenAds(context, false)
        }
    }
}
