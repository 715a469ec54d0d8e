/*
 * Shows a one-line trial offer for the product currently selected in InAppPurchaseViewModel. The
 * billingSelected LiveData supplies the product. Its free-trial period goes through a local
 * convertFreeTrialPeriod that wraps the count in "Try ... free". Its subscription period goes
 * through a local getSubscriptionUnit that returns a capitalized unit word.
 */
package com.elvovia.homework.views.purchase.widgets

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.elvovia.homework.utils.MyFonts
import com.elvovia.homework.views.purchase.InAppPurchaseViewModel

import java.util.regex.Pattern

import org.koin.compose.koinInject

@Composable
fun TrialAndSubscriptionText() {
    val viewModel = koinInject<InAppPurchaseViewModel>()
    // This is null until the LiveData holds a value, and it recomposes whenever the selection
    // changes.
    val skuState = viewModel.billingSelected.observeAsState()
    val formatFreeTrialPeriod = convertFreeTrialPeriod(
        skuState.value?.freeTrialPeriod.orEmpty()
    )
    // With freeTrialPeriod "P3D" and subsPeriod "P1Y", the text reads "Try 3 days free, then
    // <price>/Year".
    Text(
        text = "$formatFreeTrialPeriod, then ${skuState.value?.price}/${
            getSubscriptionUnit(
                skuState.value?.subsPeriod
            )
        }",
        style = TextStyle(
            color = Color(0xFF4B526C),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = MyFonts().primary
        )
    )
}

// Formats an ISO 8601 period such as "P3D" as "Try 3 days free".
private fun convertFreeTrialPeriod(inputText: String): String {
    // Only the first number-unit pair is read, so "P1Y6M" gives "Try 1 year free", and no match
    // gives an empty string.
    val regex = "P(\\d+)([MDWY])".toRegex()
    val matchResult = regex.find(inputText)

    return matchResult?.let {
        val durationValue = it.groups[1]?.value?.toIntOrNull() ?: 0
        val durationUnit = when (it.groups[2]?.value) {
            "M" -> "month"
            "D" -> "day"
            "W" -> "week"
            "Y" -> "year"
            else -> ""
        }
        // Only counts above 1 are pluralized, so "P1M" gives "Try 1 month free".
        val plural = if (durationValue > 1) "s" else ""
        "Try $durationValue $durationUnit${plural} free"
    } ?: ""
}

// Returns the largest unit present in an ISO 8601 period.
private fun getSubscriptionUnit(isoPeriod: String?): String {
    if (isoPeriod == null) {
        return ""
    }

    try {
        val pattern = Pattern.compile(
            "P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)W)?(?:(\\d+)D)?",
            Pattern.CASE_INSENSITIVE
        )
        val matcher = pattern.matcher(isoPeriod)

        // The whole string must match, with the units in year, month, week, day order. The largest
        // unit present wins, so "P1Y2M" gives "Year".
        if (matcher.matches()) {
            val yearPart = matcher.group(1)
            val monthPart = matcher.group(2)
            val weekPart = matcher.group(3)
            val dayPart = matcher.group(4)

            return when {
                yearPart != null -> "Year"
                monthPart != null -> "Month"
                weekPart != null -> "Week"
                dayPart != null -> "Day"
                else -> ""
            }
        }
    } catch (ignored: Exception) {
    }

    return ""
}
