/*
 * Language choices with display titles; TargetLanguageEnum repeats these same seven entries and
 * titles.
 */
package com.elvovia.homework.enums

enum class LanguageEnum(val title: String) {
    English("English"),
    Spanish("Spanish"),
    German("German"),
    Italian("Italian"),
    Vietnamese("Vietnamese"),
    Chinese("Chinese"),
    Other("Other"),
}
