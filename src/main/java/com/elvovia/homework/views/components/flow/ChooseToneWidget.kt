/*
 * Shows every ToneEnum value as a chip in a row that wraps onto new lines, and keeps one chip
 * marked as chosen. The choice is held locally, and each tap updates it and reports the tapped
 * tone through onToneSelected.
 */
package com.elvovia.homework.views.components.flow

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
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elvovia.homework.enums.ToneEnum

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ChooseToneWidget(tone: ToneEnum, onToneSelected: (ToneEnum) -> Unit) {

    // Set only on first composition: remember has no key, so a different tone passed later does
    // not move the highlight.
    var selectedItem by remember {
        mutableStateOf(tone)
    }
    FlowRow(
        modifier = Modifier.fillMaxWidth()
    ) {
        ToneEnum.values().forEach { item ->
            Box(modifier = Modifier.padding(4.dp)) {
                // The chip's Boolean is ignored, so tapping the selected chip keeps it selected
                // and reports it again.
                ItemFlowRowWidget(
                    text = item.title,
                    selected = selectedItem == item,
                    onSelected = {
                        selectedItem = item
                        onToneSelected(selectedItem)
                    }
                )
            }
        }
    }
}
