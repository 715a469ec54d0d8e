/*
 * Difficulty levels, each with its display title; Other is the catch-all entry.
 */
package com.elvovia.homework.enums

enum class DifficultyEnum(val title: String) {
    Beginner("Beginner"),
    Intermediate("Intermediate"),
    Advanced("Advanced"),
    Other("Other"),
}
