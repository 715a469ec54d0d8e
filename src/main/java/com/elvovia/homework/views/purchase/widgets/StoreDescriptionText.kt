/*
 * Fills the store description on the purchase screen with product data. The description comes from
 * the storeDescription LiveData of InAppPurchaseViewModel, and the yearly, monthly and weekly
 * products are looked up by billing enum. The text has its escaped line breaks converted, and then
 * a chain of replace calls swaps each placeholder token. Two private helpers turn ISO 8601 periods
 * into words: one gives a count with a unit, the other only the unit.
 */
package com.elvovia.homework.views.purchase.widgets

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvovia.homework.enums.BillingEnum
import com.elvovia.homework.utils.MyConstants
import com.elvovia.homework.utils.MyFonts
import com.elvovia.homework.views.purchase.InAppPurchaseViewModel

import java.util.regex.Pattern

import org.koin.compose.koinInject

@Composable
fun StoreDescriptionText() {
    val viewModel = koinInject<InAppPurchaseViewModel>()
    // Shows MyConstants().CONTENT_STORE until the LiveData emits, then recomposes with each new
    // description.
    val textState = viewModel.storeDescription.observeAsState(MyConstants().CONTENT_STORE)
    // Any lookup may return null, and every token fed from a missing product then becomes an empty
    // string.
    val yearlyModel = viewModel.findSkuDetailsBySkuId(BillingEnum.Yearly)
    val monthlyModel = viewModel.findSkuDetailsBySkuId(BillingEnum.Monthly)
    val weeklyModel = viewModel.findSkuDetailsBySkuId(BillingEnum.Weekly)

    // All free-trial tokens read the yearly product, so a freeTrialPeriod of "P3D" becomes "3
    // days" for {FREE_TRIAL_DURATION}.
    val formatFreeTrialPeriod = convertFreeTrialPeriod(yearlyModel?.freeTrialPeriod.orEmpty())
    // Line breaks are converted before the tokens are replaced, and each replace swaps every
    // occurrence of its token.
    Text(
        text = textState.value.processText()
            .replace("{FREE_TRIAL_TITLE}", yearlyModel?.name.orEmpty())
            .replace("{FREE_TRIAL_DURATION}", formatFreeTrialPeriod)
            .replace("{FREE_TRIAL_PRICE}", yearlyModel?.price.orEmpty())
            .replace(
                "{FREE_TRIAL_PERIOD}",
                getSubscriptionUnit(yearlyModel?.subsPeriod).orEmpty()
            )
            .replace("{MONTHLY_TITLE}", monthlyModel?.name.orEmpty())
            .replace("{MONTHLY_PRICE}", monthlyModel?.price.orEmpty())
            .replace(
                "{MONTHLY_PERIOD}",
                getSubscriptionUnit(monthlyModel?.subsPeriod).orEmpty()
            )
            .replace("{WEEKLY_TITLE}", weeklyModel?.name.orEmpty())
            .replace("{WEEKLY_PRICE}", weeklyModel?.price.orEmpty())
            .replace(
                "{WEEKLY_PERIOD}",
                getSubscriptionUnit(weeklyModel?.subsPeriod).orEmpty()
            ),
        modifier = Modifier.padding(horizontal = 12.dp),
        textAlign = TextAlign.Start,
        style = TextStyle(
            color = Color(0xFF9CA3AF),
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = MyFonts().primary
        )
    )
}

// Turns escaped "\n" sequences in the text into real line breaks.
private fun String.processText(): String = runCatching {
    if (this.contains("\\n")) {
        this.replace("\\n", "\n")
    } else {
        this
    }
}.getOrDefault(this)

// Formats an ISO 8601 period such as "P3D" as "3 days".
private fun convertFreeTrialPeriod(inputText: String): String {
    // find reads only the first number-unit pair, so "P1Y6M" gives "1 year", and an empty or
    // unmatched input gives an empty string.
    val regex = "P(\\d+)([MDWY])".toRegex()
    val matchResult = regex.find(inputText)

    return matchResult?.let {
        // A number too large for Int parses to null and falls back to 0.
        val durationValue = it.groups[1]?.value?.toIntOrNull() ?: 0
        val durationUnit = when (it.groups[2]?.value) {
            "M" -> "month"
            "D" -> "day"
            "W" -> "week"
            "Y" -> "year"
            else -> ""
        }
        // Only values above 1 take the suffix, so "P1W" gives "1 week" and "P2W" gives "2 weeks".
        val plural = if (durationValue > 1) "s" else ""
        "$durationValue $durationUnit$plural"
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

        // The whole string must fit, with the units in year, month, week, day order, so a period
        // with a time part such as "PT1H" gives an empty string.
        if (matcher.matches()) {
            val yearPart = matcher.group(1)
            val monthPart = matcher.group(2)
            val weekPart = matcher.group(3)
            val dayPart = matcher.group(4)

            // Checking from year downward picks the largest unit, so "P1Y2M" gives "year". A bare
            // "P" matches with no group set and gives an empty string.
            return when {
                yearPart != null -> "year"
                monthPart != null -> "month"
                weekPart != null -> "week"
                dayPart != null -> "day"
                else -> ""
            }
        }
    } catch (ignored: Exception) {
    }

    return ""
}
