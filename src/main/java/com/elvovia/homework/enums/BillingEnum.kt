/*
 * Subscription plans, each pairing a skuId string with a display title and a TypeBilling kind; all
 * three entries are SUBSCRIPTION.
 */
package com.elvovia.homework.enums

enum class BillingEnum(val skuId: String, val title: String, val type: TypeBilling) {
    Monthly("monthly", "Monthly", TypeBilling.SUBSCRIPTION),
    Weekly("weekly", "Weekly", TypeBilling.SUBSCRIPTION),
    Yearly("yearly", "Yearly", TypeBilling.SUBSCRIPTION),
}
