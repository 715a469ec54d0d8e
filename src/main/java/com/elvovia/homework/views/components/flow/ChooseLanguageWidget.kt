/*
 * Shows every LanguageEnum value as a wrapping row of selectable chips, highlights the one held in
 * local state, and reports each tap through onLanguageSelected. The selection starts from the
 * language argument but is kept in remembered state, so a later change to that argument does not
 * move the highlight.
 */
package com.elvovia.homework.views.components.flow

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elvovia.homework.enums.LanguageEnum

@Composable
fun ChooseLanguageWidget(language: LanguageEnum, onLanguageSelected: (LanguageEnum) -> Unit) {
    var selectedItem by remember {
        mutableStateOf(language)
    }
    // Chips follow the enum's declaration order and wrap onto a new line when the row is full.
    val items = LanguageEnum.values()
    FlowRow(
        modifier = Modifier.fillMaxWidth()
    ) {
        items.forEach { item ->
            Box(
                modifier = Modifier.padding(4.dp)
            ) {
                // Tapping the already selected item still calls onLanguageSelected again with the same
                // value.
                ItemFlowRowWidget(text = item.title, selected = selectedItem == item, onSelected = {
                    selectedItem = item
                    onLanguageSelected(selectedItem)
                })
            }

        }
    }
}
