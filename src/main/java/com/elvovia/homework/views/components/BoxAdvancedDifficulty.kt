/*
 * Shows a rounded panel of advanced settings with one difficulty row that opens and closes an
 * inline picker. The panel keeps two pieces of local state: whether the picker is open, and which
 * difficulty is shown. Tapping the current value toggles the picker. A pick made in
 * ChooseDifficultyWidget first updates the shown value and then goes to the caller through
 * onDifficultySelected.
 */
package com.elvovia.homework.views.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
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

import com.elvovia.homework.enums.DifficultyEnum
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.utils.MyFonts
import com.elvovia.homework.views.components.flow.ChooseDifficultyWidget

@Composable
fun BoxAdvancedDifficulty(
    onDifficultySelected: (DifficultyEnum) -> Unit
) {
    // Starts false, so the picker is hidden at first; remember keeps the flag across
    // recompositions, but it is lost if this composable leaves the composition.
    var isExpanded by remember { mutableStateOf(false) }
    // Always starts at Beginner, whatever the caller holds; only the picker callback below changes
    // it, so the caller's value is never read back.
    var selectedDifficulty by remember { mutableStateOf(DifficultyEnum.Beginner) }

    // The clip comes before background so the colour gets the rounded corners, and padding comes
    // after it so the colour also fills the padded area.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .fillMaxWidth()
            .background(MyColor().subPrimary)
            .padding(horizontal = 20.dp, vertical = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column (
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            Text(
                text = "Advanced Parameters",
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = MyFonts().primary
            )
            Spacer(modifier = Modifier.height(12.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "Difficulty",
                    color = MyColor().text,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = MyFonts().primary
                )

                // Only this inner row is clickable, so the tap target is the value and arrow, not
                // the "Difficulty" label.
                Row(
                    modifier = Modifier
                        .clickable { isExpanded = !isExpanded },
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = selectedDifficulty.title,
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = MyFonts().primary
                    )
                    Spacer(Modifier.width(8.dp))
                    // Null contentDescription leaves the arrow out of accessibility; the state is
                    // told only by its shape.
                    Icon(
                        imageVector = if (isExpanded) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                        contentDescription = null,
                        tint = Color.White
                    )
                }
            }
            // This gap stays when the picker is closed, so the panel always ends 12dp below the
            // row.
            Spacer(modifier = Modifier.height(12.dp))

            // The picker is composed only while open; closing it removes it from the composition.
            if (isExpanded) {
                // The local value is set before the callback, so the title shows the pick on the
                // next recomposition. isExpanded is left unchanged, so the picker stays open after
                // a pick.
                ChooseDifficultyWidget(  selectedDifficulty, onDifficultySelected = {
                    selectedDifficulty = it
                    onDifficultySelected(it)
                })
            }
        }

    }
}
