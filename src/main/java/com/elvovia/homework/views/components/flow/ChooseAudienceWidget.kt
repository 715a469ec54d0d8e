/*
 * Shows each AudienceEnum value as a chip in a wrapping row and keeps one choice in local state,
 * reporting each tap to the caller. The state takes its first value from audience and is kept
 * across recompositions.
 */
package com.elvovia.homework.views.components.flow

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elvovia.homework.enums.AudienceEnum

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ChooseAudienceWidget(audience: AudienceEnum, onAudienceSelected: (AudienceEnum) -> Unit) {
    // Unkeyed remember, so a later change to the audience argument does not reset the shown
    // choice.
    val selectedAudience = remember { mutableStateOf(audience) }
    // With no item cap per row, rows wrap on available width alone.
    FlowRow(modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalArrangement = Arrangement.Top,
        maxItemsInEachRow = Int.MAX_VALUE) {
        // Chips follow enum declaration order.
        AudienceEnum.values().forEach { ae ->
            Box(modifier = Modifier.padding(4.dp), contentAlignment = Alignment.TopStart) {
                // The onSelected lambda is remembered per chip, keyed on state, value and
                // callback.
                ItemFlowRowWidget(
                    text = ae.title,
                    selected = selectedAudience.value == ae,
                    onSelected = remember(selectedAudience, ae, onAudienceSelected) {
                        { _ ->
                            selectedAudience.value = ae
                            // This passes ae, which was just stored, and it fires even when ae was
                            // already selected.
                            onAudienceSelected(selectedAudience.value)
                        }
                    }
                )
            }
        }
    }
}
