/*
 * Hides the chat list's banner ads while the view model's isShown value is true, and calls
 * showBannerAdsInListChat whenever that value changes or this composable leaves the composition.
 * Both effects are keyed on the same observed value.
 */
package com.elvovia.homework.views.components.app_lifecycle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import com.elvovia.homework.views.AppViewModel
import org.koin.compose.currentKoinScope

@Composable
fun HideBannerAdsInListChatEffect() {
    val koinScope = currentKoinScope()
    // Keyed on the scope, so recompositions reuse one view model and only a new scope fetches it
    // again.
    val viewModel: AppViewModel = remember(koinScope) { koinScope.get() }

    // Until the LiveData emits, false keeps the hide call from running.
    val isShownBannerAds by viewModel.isShown.observeAsState(initial = false)

    // Relaunches on every change of the value, but only a change to true calls hide.
    LaunchedEffect(key1 = isShownBannerAds) {
        if (isShownBannerAds) {
            viewModel.hideBannerAdsInListChat()
        }
    }
    // Shows the banner ads again when the key changes or the effect leaves the composition
    DisposableEffect(key1 = isShownBannerAds) {
        onDispose {
            viewModel.showBannerAdsInListChat()
        }
    }
}
