/*
 * Shows each TargetLanguageEnum value as a chip in a wrapping row and highlights the selected one.
 * A tap stores the item in local state, then reports it through onTargetLanguageSelected.
 */
package com.elvovia.homework.views.components.flow

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elvovia.homework.enums.TargetLanguageEnum

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ChooseTargetLanguageWidget(language: TargetLanguageEnum, onTargetLanguageSelected: (TargetLanguageEnum) -> Unit) {
    // remember has no key, so if the caller later passes a different language, the selection shown
    // does not change.
    val selectedItem = remember { mutableStateOf(language) }

    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalArrangement = Arrangement.Top,
        maxItemsInEachRow = Int.MAX_VALUE,
    ) {
        TargetLanguageEnum.values().forEach { item ->
            Box(
                modifier = Modifier.padding(4.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Only the value equal to selectedItem.value is drawn as selected.
                ItemFlowRowWidget(item.title, selectedItem.value == item) {
                    selectedItem.value = item
                    // This reads the value just set, so the caller receives the item that was
                    // tapped.
                    onTargetLanguageSelected(selectedItem.value)
                }
            }
        }
    }
}
