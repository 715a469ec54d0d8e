/*
 * Renders a rounded panel with a header and four labelled pickers for style, tone, audience and
 * language. Each picker's current choice lives in remembered state inside this composable, seeded
 * with a fixed default. A pick first updates that state, so the widget receives the new value on
 * the next recomposition, and then forwards the value to the caller's matching callback. The
 * caller passes no current values in, so this panel owns the selections and the caller only hears
 * about changes.
 */
package com.elvovia.homework.views.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvovia.homework.enums.AudienceEnum
import com.elvovia.homework.enums.LanguageEnum
import com.elvovia.homework.enums.StyleEnum
import com.elvovia.homework.enums.ToneEnum
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.utils.MyFonts
import com.elvovia.homework.views.components.flow.ChooseAudienceWidget
import com.elvovia.homework.views.components.flow.ChooseLanguageWidget
import com.elvovia.homework.views.components.flow.ChooseStyleWidget
import com.elvovia.homework.views.components.flow.ChooseToneWidget

@Composable
fun BoxAdvancedImprove(
    onStyleSelected: (StyleEnum) -> Unit,
    onToneSelected: (ToneEnum) -> Unit,
    onAudienceSelected: (AudienceEnum) -> Unit,
    onLanguageSelected: (LanguageEnum) -> Unit
) {
    // remember keeps these values across recompositions but not when the panel leaves composition
    // or the configuration changes. The defaults are never sent to the callbacks, so a caller that
    // gets no event must assume these same starting values.
    val selectedStyle = remember { mutableStateOf(StyleEnum.Expository) }
    val selectedTone = remember { mutableStateOf(ToneEnum.Academic) }
    val selectedAudience = remember { mutableStateOf(AudienceEnum.Children) }
    val selectedLanguage = remember { mutableStateOf(LanguageEnum.English) }

    // Clip comes before background so the fill gets rounded corners, and padding comes after
    // background so the inset area is filled too.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .fillMaxWidth()
            .background(MyColor().subPrimary)
            .padding(horizontal = 20.dp, vertical = 16.dp)
    ) {
        Column {
            Text(
                "Advanced Parameters",
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = MyFonts().primary
            )

            Spacer(Modifier.height(12.dp))

            Title("Style")
            Spacer(Modifier.height(12.dp))
            // The same pattern repeats for all four pickers: local state is written before the
            // callback runs. Without that write, the widget would keep receiving the old value,
            // because nothing else feeds it.
            ChooseStyleWidget(selectedStyle.value, onStyleSelected = {
                selectedStyle.value = it
                onStyleSelected(it)
            })

            Spacer(Modifier.height(12.dp))

            Title("Tone")
            Spacer(Modifier.height(12.dp))
            ChooseToneWidget(selectedTone.value, onToneSelected = {
                selectedTone.value = it
                onToneSelected(it)
            })

            Spacer(Modifier.height(12.dp))

            Title("Audience")
            Spacer(Modifier.height(12.dp))
            ChooseAudienceWidget(selectedAudience.value, onAudienceSelected = {
                selectedAudience.value = it
                onAudienceSelected(it)
            })

            Spacer(Modifier.height(12.dp))

            Title("Language")
            Spacer(Modifier.height(12.dp))
            ChooseLanguageWidget(selectedLanguage.value, onLanguageSelected = {
                selectedLanguage.value = it
                onLanguageSelected(it)
            })
        }
    }
}

/**
 * Section labels match the header's size, weight and font, but use MyColor().text instead of
 * white.
 */
@Composable
private fun Title(title: String) {
    Text(
        title,
        color = MyColor().text,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = MyFonts().primary
    )
}
