/*
 * Groups brace-wrapped placeholder tokens for free-trial, weekly and monthly offers.
 */
package com.elvovia.homework.views.purchase.widgets

/**
 * Each value is its own constant name wrapped in braces; the private modifier limits them to this
 * file.
 */
private object PurchaseConstants {
    const val FREE_TRIAL_TITLE = "{FREE_TRIAL_TITLE}"
    const val FREE_TRIAL_PERIOD = "{FREE_TRIAL_PERIOD}"
    const val FREE_TRIAL_DURATION = "{FREE_TRIAL_DURATION}"
    const val FREE_TRIAL_PRICE = "{FREE_TRIAL_PRICE}"
    const val WEEKLY_TITLE = "{WEEKLY_TITLE}"
    const val WEEKLY_PERIOD = "{WEEKLY_PERIOD}"
    const val WEEKLY_PRICE = "{WEEKLY_PRICE}"
    const val MONTHLY_TITLE = "{MONTHLY_TITLE}"
    const val MONTHLY_PERIOD = "{MONTHLY_PERIOD}"
    const val MONTHLY_PRICE = "{MONTHLY_PRICE}"
}
