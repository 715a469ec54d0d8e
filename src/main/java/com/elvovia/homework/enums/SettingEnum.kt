/*
 * Settings menu rows, each bundling a display title, an Int icon read from MyImages and a click
 * callback; values() returns them in declaration order.
 */
package com.elvovia.homework.enums

import com.elvovia.homework.utils.MyImages

/**
 * Each constant builds its own MyImages instance to read its icon when the enum class is
 * initialized.
 */
enum class SettingEnum(val title: String, val icon: Int, val onItemClick: () -> Unit) {
    Store("Store", MyImages().icStore, {}),
    Subscription("Manage Subscription", MyImages().icSubscription, {}),
    Contact("Contact Us", MyImages().icContact, {}),
    Share("Share This App", MyImages().icShare, {}),
    Rate("Rate App", MyImages().icRate, {}),
    Policy("Privacy Policy", MyImages().icPolicy, {}),
    Term("Term of use", MyImages().icTerm, {}),
    Delete("Delete Data", MyImages().icDelete, {}),
}
