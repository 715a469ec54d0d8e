/*
 * Holds Compose colors; each hex literal is ARGB, its leading FF meaning fully opaque.
 */
package com.elvovia.homework.utils

import androidx.compose.ui.graphics.Color

class MyColor {
    val bgScaffold = Color.Black
    val bgNarBar = Color.Black
    val disableIconNarBar = Color.Black
    val primary = Color(0xFFFFA81C)
    val subPrimary = Color(0xFF1C1C24)
    val text = Color(0xFF5F5F6E)
}
