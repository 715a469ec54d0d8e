/*
 * Draws a centred top app bar with the given title in white text and a back icon as its navigation
 * icon. Taps on the icon call onItemClick. With the default null, the icon still takes taps but
 * does nothing.
 */
package com.elvovia.homework.views.components.appbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.utils.MyFonts
import com.elvovia.homework.utils.MyImages

// 主題appBar
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopicAppBar(
    title: String,
    onItemClick: (() -> Unit)? = null
) {

    // Only the container colour is set, from bgScaffold; other bar colours keep their Material
    // defaults.
    val topAppBarColor = TopAppBarDefaults.topAppBarColors(
        containerColor = MyColor().bgScaffold
    )
    // The centred variant keeps the title centred across the whole bar, whatever the navigation
    // icon's width.
    CenterAlignedTopAppBar(
        title = {
            Text(
                text = title,
                color = Color.White,
                textAlign = TextAlign.Center,
                fontSize = 20.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = MyFonts().primary
            )
        },
        navigationIcon = {
            IconButton(
                onClick = { onItemClick?.invoke() }
            ) {
                // requiredSize fixes the icon at 24dp, even if the IconButton passes other size
                // constraints.
                Image(painter = painterResource(id = MyImages().icBack), contentDescription = null,Modifier.requiredSize(24.dp))
            }
        },
        colors = topAppBarColor
    )
}
