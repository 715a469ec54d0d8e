/*
 * Shows a tappable "Terms and condition" label that opens MyConstants().termOfUse in any app that
 * handles a view intent for that URI. A tap runs onTapTerm on the current Compose context, which
 * sets the ad flag first and then starts the activity.
 */
package com.elvovia.homework.views.purchase.widgets

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.velvilin.features.libadmob.SharePreferenceAdmob
import com.elvovia.homework.utils.MyConstants
import com.elvovia.homework.utils.MyFonts

@Composable
fun TermsAndConditionsText() {
    // This is read during composition, so the click lambda has a Context to start the activity
    // from.
    val context = LocalContext.current
    Text(
        text = "Terms and condition",
        modifier = Modifier.clickable {
            context.onTapTerm()
        },
        style = TextStyle(
            color = Color(0xFF4B526C),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = MyFonts().primary
        )
    )
}

private fun Context.onTapTerm() {
    try {
        // Keeps the app-open ad from showing when the user returns from the browser.
        SharePreferenceAdmob.setDisableOpenAds(this, true)
        val open = Intent(Intent.ACTION_VIEW, Uri.parse(MyConstants().termOfUse))
        startActivity(open)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
        print(Unit)
    }
}
