/*
 * Target-language choices, mirroring LanguageEnum's seven entries and titles in the same order.
 */
package com.elvovia.homework.enums

enum class TargetLanguageEnum(val title: String) {
    English("English"),
    Spanish("Spanish"),
    German("German"),
    Italian("Italian"),
    Vietnamese("Vietnamese"),
    Chinese("Chinese"),
    Other("Other"),
}
