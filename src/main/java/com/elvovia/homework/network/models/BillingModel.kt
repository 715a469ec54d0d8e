/*
 * Plain holder of billing product details, where every field may be null.
 */
package com.elvovia.homework.network.models

data class BillingModel(
    val productId : String?,
    val type : String?,
    val name : String?,
    val price : String?,
    val subsPeriod : String?,
    val freeTrialPeriod : String?,
)
