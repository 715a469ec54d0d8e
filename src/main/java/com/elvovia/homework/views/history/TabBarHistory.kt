/*
 * Draws a horizontally scrolling row of tabs, one for each HistoryEnum constant, and highlights
 * the chosen one. TabBarHistory keeps the current choice in remembered local state, starting from
 * its history argument. Each tab click updates that state and also reports the constant to
 * onHistorySelected. ItemTabBarHistory only draws a single tab and forwards its clicks.
 */
package com.elvovia.homework.views.history

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvovia.homework.enums.HistoryEnum
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.utils.MyFonts

@Composable
fun TabBarHistory(
    history: HistoryEnum,
    onHistorySelected: (HistoryEnum) -> Unit
) {
    // remember has no key, so history is read only on first composition; a later different history
    // argument does not move the highlight.
    var historyItem by remember {
        mutableStateOf(history)
    }

    val historyList= HistoryEnum.values()

    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // The index walks the values() array, so tabs appear in the enum's declaration order.
        items(historyList.size) {
            // The Boolean given to onSelected is ignored, so clicking the tab that is already
            // selected still calls onHistorySelected again.
            ItemTabBarHistory(
                historyList[it].title,
                historyItem == historyList[it],
                onSelected = { isSelected ->
                    historyItem = historyList[it]
                    onHistorySelected(historyList[it])
                }
            )
        }
    }
}
@Composable
private fun ItemTabBarHistory(
    text: String,
    selected: Boolean,
    onSelected: (Boolean) -> Unit,
){
    val primaryColor = MyColor().primary
    val textColor = MyColor().text

    // A selected tab gets a zero-width border and a primary-colored fill, while an unselected one
    // gets a 1dp text-colored outline on black. The padding comes after border and background, so
    // it sits inside the drawn shape.
    val modifier = Modifier
        .border(
            width = if (selected) 0.dp else 1.dp,
            color = when (selected) {
                true -> primaryColor
                false -> textColor
            },
            shape = RoundedCornerShape(6.dp)
        )
        .background(
            color = when (selected) {
                true -> primaryColor
                false -> Color.Black
            },
            shape = RoundedCornerShape(6.dp)
        )
        .padding(
            horizontal = 12.dp,
            vertical = 8.dp
        )

    Box(
        modifier = modifier.clickable {
            // This passes the negation of selected, which is true for an unselected tab.
            onSelected(!selected)
        },
        contentAlignment = Alignment.TopStart
    ) {

        Text(
            text = text,
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = MyFonts().primary
        )
    }
}
