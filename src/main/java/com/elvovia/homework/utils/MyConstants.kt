/*
 * Gathers fixed settings for the GPT requests, links, storage names and the key strings for flags
 * and counters in one class. Every value is an instance property, so callers create a MyConstants
 * to read them. BASE_URL reads the system property once per instance, when it is constructed, so
 * setting the property later only affects instances created afterwards.
 */
package com.elvovia.homework.utils

class MyConstants {
    val applicationId = "com.elvovia.homework"
    val modelNameGPT = "gpt-3.5-turbo-instruct"
    val maxTokensGPT = 651
    /**
     * Readable anywhere but assignable only inside this class because of the private setter; it
     * starts at 0 as an Int.
     */
    var TEMPERATURE_GPT = 0
        private set
    /**
     * The trailing slash keeps v1 in the path when relative endpoint paths are resolved against
     * this base. The JVM system property homework.base.url, when set, replaces the default (it
     * needs the trailing slash too).
     */
    val BASE_URL = System.getProperty("homework.base.url") ?: "https://api.openai.com/v1/"
    val MAX_TEXT_LENGTH = 100

    val privacyPolicy = "http://www.appdev.example/p/privacy"
    val termOfUse = "http://appdev.example/p/terms-of-service"
    val subscription = "https://play.google.com/store/account/subscriptions"
    /**
     * Typed Long through the L suffix; the number is too large for an Int.
     */
    val storeId = 7718949507162129689L
    val emailContact = "contact@appdev.example"

    val DATABASE_NAME = "homeworkAI-123"
    val SECRET_KEY_CHAT = "secret_key_chat"

    /**
     * Each of these holds only a key name, not the flag or number stored under it, so changing a
     * string here changes which entry gets matched and leaves any value under the old name
     * unreachable.
     */
    val IS_REVIEW_IN_APP = "isReviewInApp"
    val IS_RATING = "is_rating"
    val IS_CANCELBLE_RATING = "isCancelableRating"
    val isDirectStore = "is_direct_store"
    val interstitialInterval = "interstitial_interval"
    val maxAdsCount = "max_ads_count"
    val isShowAdsInterstitial = "isShowAdsInterstitial"
    val isShowAdsInterstitialOnScreenItem = "isShowAdsInterstitialOnScreenItem"
    val maxAdsIntersClickCount = "max_ads_inters_click_count"
    val isShowInterSplash = "is_show_inter_splash"
    val numberFreeHomework = "number_free_homework"
    val isShowAdsBanner = "isShowAdsBanner"
    val subscriptionPolicyInfo = "subscriptionPolicyInfo"

    /**
     * Further key names, grouped apart from the flags above; the same rule holds, since changing
     * the text changes which entry is looked up.
     */
    val countShowAds = "countShowAds"
    val countShowAdsIntersClick = "countShowAdsIntersClick"
    val lastAdTime = "lastAdTime"
    val lastAdIntersClickTime = "lastAdIntersClickTime"

    /**
     * Contains {NAME} placeholders that must be filled before display; several, such as
     * {FREE_TRIAL_PERIOD} and {MONTHLY_PERIOD}, appear twice, so a replacement must cover every
     * occurrence or raw braces remain in the shown text.
     */
    val CONTENT_STORE =
        "\nPremium Subscription:\n" +
                "\u2022 Subscribed users have unlimited use of the app and access to all of its Premium features, without any ads.\n" +
                "\u2022 Non-subscribed users can continuously use the app with advertisements, and have a limited daily quota for use of Premium features.\n" +
                "\u2022 Users can subscribe to different plans: {FREE_TRIAL_TITLE} trial package - start {FREE_TRIAL_DURATION} free trial then {FREE_TRIAL_PRICE} per {FREE_TRIAL_PERIOD}, auto renew every {FREE_TRIAL_PERIOD}, {MONTHLY_TITLE} package - {MONTHLY_PRICE} per {MONTHLY_PERIOD}, auto renew every {MONTHLY_PERIOD}, {WEEKLY_TITLE} package - {WEEKLY_PRICE} per {WEEKLY_PERIOD}, auto renew every {WEEKLY_PERIOD}.\n" +
                "\u2022 Payment will be charged to your Google Account at confirmation of purchase.\n" +
                "\u2022 Subscriptions automatically renew unless auto-renew is disabled at least 24 hours before the end of the current period.\n" +
                "\u2022 Account will be charged for renewal within 24-hour prior to the end of the current period and identify the cost of renewal.\n" +
                "\u2022 Any unused portion of a free trial period, if offered, will be forfeited when the user purchases a subscription to that publication, where applicable.\n" +
                "\u2022 Subscriptions may be managed by the user and auto-renewal may be turned off by going to the user's Account Settings after purchase. Note that uninstalling the app will not cancel your subscription.\n" +
                "1. On your Android phone or tablet, open the Google Play Store\n" +
                "2. Check if you're signed into the correct Google Account.\n" +
                "3. Tap Menu Subscriptions.\n" +
                "4. Select the subscription you want to cancel.\n" +
                "5. Tap Cancel subscription.\n" +
                "6. Follow the instructions.\n"

}
