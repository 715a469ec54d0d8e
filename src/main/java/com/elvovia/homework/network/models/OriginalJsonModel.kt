/*
 * Maps a product JSON object onto a data class through Gson; every field is a nullable String, so
 * keys missing from the JSON leave their field null.
 */
package com.elvovia.homework.network.models

import com.google.errorprone.annotations.Keep
import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName pins the JSON key, so renaming a Kotlin property leaves parsing unchanged.
 */
@Keep
data class OriginalJsonModel(
    @SerializedName("productId")
    val productId : String?,

    @SerializedName("type")
    val type : String?,

    @SerializedName("price")
    val price: String?,

    @SerializedName("price_amount_micros")
    val price_amount_micros: String?,

    @SerializedName("price_currency_code")
    val price_currency_code: String?,

    @SerializedName("title")
    val title : String?,

    @SerializedName("name")
    val name : String?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("subscriptionPeriod")
    val subscriptionPeriod: String?,

    @SerializedName("skuDetailsToken")
    val skuDetailsToken: String?,

    @SerializedName("freeTrialPeriod")
    val freeTrialPeriod: String?
)
