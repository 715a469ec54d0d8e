/*
 * Shows an AdMob banner in a fixed 70 dp white strip, with a spinner until the banner reports a
 * load. The AdView is built once in the AndroidView factory. Its size comes from AdmobBannerView.
 * Its load listener sets the remembered adLoaded state, which recomposes the column and removes
 * the spinner. In inspection mode nothing is drawn, so no AdView is created there.
 */
package com.velvilin.features.libadmob

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.elvovia.features.libadmob.AdmobBannerView

@Composable
fun BannersAdsCompose(activity: Activity, adUnitIdInput: String) {
    // Remembered across recompositions, so the spinner stays gone after the first load and returns
    // only if this composable leaves and re-enters the composition.
    val adLoaded = remember { mutableStateOf(false) }
    val color = Color(0xffffa81c)
    if (!LocalInspectionMode.current) {
        Column(
            modifier = Modifier
                .height(70.dp)
                .fillMaxWidth()
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            // Spinner shown until the banner reports it has loaded
            if (!adLoaded.value) {
                // The spinner's own align(Center) overrides the box's TopStart alignment, so the
                // spinner is centred horizontally.
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                    CircularProgressIndicator(
                        Modifier
                            .size(30.dp)
                            .align(Alignment.Center),
                        color = color
                    )
                }
            }
            // The factory runs once per view instance and there is no update block, so later
            // changes to activity or adUnitIdInput do not reach a banner that already exists.
            AndroidView(
                factory = { context ->
                    AdView(context).apply {
                        setAdSize(AdmobBannerView(context).getAdSize(activity))
                        adUnitId = adUnitIdInput
                        adListener = object : AdListener() {
                            override fun onAdLoaded() {
                                super.onAdLoaded()
                                // Only success is handled, so if the load fails the spinner keeps
                                // showing.
                                adLoaded.value = true
                            }
                        }
                        loadAd(AdRequest.Builder().build())
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                // The banner is destroyed when it leaves the composition, so it is not leaked.
                onRelease = { it.destroy() }
            )
        }
    }
}
