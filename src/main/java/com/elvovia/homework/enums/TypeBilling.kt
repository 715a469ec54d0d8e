/*
 * Billing kinds; BillingEnum's type field tags each plan with one of them.
 */
package com.elvovia.homework.enums

enum class TypeBilling {
    SUBSCRIPTION,
    IN_APP_PURCHASE,
}
