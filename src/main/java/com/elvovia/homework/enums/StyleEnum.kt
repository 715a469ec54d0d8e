/*
 * Writing style options, each with its display title; Other is the fallback entry.
 */
package com.elvovia.homework.enums

enum class StyleEnum(val title: String) {
    Expository("Expository"),
    Creative("Creative"),
    Persuasive("Persuasive"),
    Narrative("Narrative"),
    Descriptive("Descriptive"),
    Other("Other"),
}
