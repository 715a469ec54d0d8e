/*
 * Calls HideNavigationScreen.hideNavigation with the host Activity each time the lifecycle reaches
 * RESUMED, such as on returning to this screen. The lifecycle state is collected as Compose state
 * and used as the LaunchedEffect key.
 */
package com.elvovia.homework.views.components.app_lifecycle

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle

@Composable
fun HideNavigationEffect() {
    val lifecycleLocal = LocalLifecycleOwner.current
    val lifecycleState by lifecycleLocal.lifecycle.currentStateFlow.collectAsState()
    // The cast throws if the composition's context is not itself an Activity.
    val context = LocalContext.current as Activity
    // Every other state is ignored.
    LaunchedEffect(key1 = lifecycleState) {
        when (lifecycleState) {
            Lifecycle.State.RESUMED -> {
                HideNavigationScreen.hideNavigation(context)
            }

            else -> {}
        }
    }
}
