/*
 * Renders a rounded card with two language pickers, one for the language and one for the target
 * language, each under a small heading. The card remembers its own selection for each picker,
 * starting at English. When a picker reports a choice, the card first stores it so it redraws with
 * that value, then passes it to the caller's callback. Title gives both headings the same style.
 */
package com.elvovia.homework.views.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvovia.homework.enums.LanguageEnum
import com.elvovia.homework.enums.TargetLanguageEnum
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.utils.MyFonts
import com.elvovia.homework.views.components.flow.ChooseLanguageWidget
import com.elvovia.homework.views.components.flow.ChooseTargetLanguageWidget

@Composable
fun BoxAdvancedTranslate(
    onTargetLanguageSelected: (TargetLanguageEnum) -> Unit,
    onLanguageSelected: (LanguageEnum) -> Unit
) {
    // Both selections live in remembered state, so they survive recomposition but reset to English
    // if the card leaves composition. The caller hears only about later changes, never about these
    // English defaults.
    var selectedTargetLanguage by remember { mutableStateOf(TargetLanguageEnum.English) }
    var selectedLanguage by remember { mutableStateOf(LanguageEnum.English) }

    // Clip comes before background so the fill takes the rounded 12 dp corners. Padding comes
    // last, so it insets the content rather than the coloured area.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .fillMaxWidth()
            .background(MyColor().subPrimary)
            .padding(horizontal = 20.dp, vertical = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
        ) {
            Text(
                text = "Advanced Parameters",
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = MyFonts().primary
            )
            Spacer(modifier = Modifier.height(12.dp))

            Title("Language")

            Spacer(modifier = Modifier.height(12.dp))

            // Local state is updated before the outer callback, so the widget shows the new choice
            // even if the caller ignores it.
            ChooseLanguageWidget(
                language = selectedLanguage,
                onLanguageSelected = {
                    selectedLanguage = it
                    onLanguageSelected.invoke(it)
                }
            )

            Spacer(modifier = Modifier.height(12.dp))

            Title("Target Language")

            Spacer(modifier = Modifier.height(12.dp))

            // Same store-then-forward order as the language picker above, using target-language
            // values.
            ChooseTargetLanguageWidget(
                language = selectedTargetLanguage,
                onTargetLanguageSelected = {
                    selectedTargetLanguage = it
                    onTargetLanguageSelected.invoke(it)
                }
            )
        }
    }

}

/**
 * Shared heading style that uses the theme's text colour, unlike the white card title.
 */
@Composable
private fun Title(title: String) {
    Text(
        text = title,
        color = MyColor().text,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = MyFonts().primary
    )
}
