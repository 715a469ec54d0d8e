/*
 * Tone options, each with its display title; Other is the catch-all.
 */
package com.elvovia.homework.enums

enum class ToneEnum(val title: String) {
    Academic("Academic"),
    Friendly("Friendly"),
    Professional("Professional"),
    Casual("Casual"),
    Curious("Curious"),
    Other("Other"),
}
