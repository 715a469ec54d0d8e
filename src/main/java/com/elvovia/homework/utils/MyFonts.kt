/*
 * Builds one Compose font family from five bundled font resources, one per weight, so text asking
 * for Bold, Light, Medium, Normal or Thin gets the matching file.
 */
package com.elvovia.homework.utils

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.elvovia.homework.R

class MyFonts {

    val primary = FontFamily(
        Font(R.font.be_bold, FontWeight.Bold),
        Font(R.font.be_light, FontWeight.Light),
        Font(R.font.be_medium, FontWeight.Medium),
        Font(R.font.be_regular, FontWeight.Normal),
        Font(R.font.be_thin, FontWeight.Thin)
    )

}
