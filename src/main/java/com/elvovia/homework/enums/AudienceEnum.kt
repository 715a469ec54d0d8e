/*
 * Audience choices, each carrying the display title shown for its constant.
 */
package com.elvovia.homework.enums

enum class AudienceEnum(val title: String) {
    Children("Children"),
    Teens("Teens"),
    YoungAdults("Young Adults"),
    Academics("Academics"),
    Professionals("Professionals"),
    Other("Other"),
}
