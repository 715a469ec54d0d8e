/*
 * Shows every StyleEnum value as a tappable chip in a row that wraps, highlights one chosen style
 * held in local Compose state, and reports each tap to the caller. The chosen style starts from
 * the style argument and is then kept by this widget.
 */
package com.elvovia.homework.views.components.flow

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elvovia.homework.enums.StyleEnum

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ChooseStyleWidget(style: StyleEnum, onStyleSelected: (StyleEnum) -> Unit) {
    // remember has no key, so a later, different style argument does not reset the chosen style
    // after the first composition.
    var selectedItem by remember {
        mutableStateOf(style)
    }
    // Chips appear in the enum's declaration order.
    val styles = StyleEnum.entries.toTypedArray()
    FlowRow(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalArrangement = Arrangement.Top
    ) {
        styles.forEach { item ->
            Box(
                modifier = Modifier.padding(4.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Only the chip whose item equals selectedItem is shown as selected.
                ItemFlowRowWidget(text = item.title, selected = selectedItem == item) {
                    // Setting the state first redraws the chips with this item selected, and the
                    // callback then receives the tapped item.
                    selectedItem = item
                    onStyleSelected(selectedItem)
                }
            }
        }
    }
}
