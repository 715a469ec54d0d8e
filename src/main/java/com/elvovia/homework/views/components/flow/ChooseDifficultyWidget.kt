/*
 * Shows each difficulty value as a chip in a wrapping row, keeping the current choice in local
 * state and reporting each tap to the caller.
 */
package com.elvovia.homework.views.components.flow

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elvovia.homework.enums.DifficultyEnum

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ChooseDifficultyWidget(
    difficulty: DifficultyEnum,
    onDifficultySelected: (DifficultyEnum) -> Unit
) {
    // The state is seeded from the difficulty parameter only once, since remember has no key, so
    // later changes to that parameter do not move the highlight.
    val state = remember { mutableStateOf(difficulty) }
    // Chips appear in the enum's declaration order.
    val des = DifficultyEnum.values()
    FlowRow(Modifier.fillMaxWidth()) {
        des.forEach { de ->
            Box(modifier = Modifier.padding(4.dp)) {
                // Only the chip equal to the stored value is marked selected.
                ItemFlowRowWidget(de.title, state.value == de) {
                    // Updating local state first makes the highlight follow a tap even if the
                    // caller ignores the callback.
                    state.value = de
                    onDifficultySelected(state.value)
                }
            }
        }
    }
}
