/*
 * Shows a modal bottom sheet that lists every SubTopicEnum entry as a tappable row with its icon
 * and label. Tapping a row calls ScanViewModel.setBottomSheet(false) and then setSelectedTopic
 * with the host activity, the chosen entry and the NavHostController. Dismissing the sheet by
 * swipe, scrim tap or back press also calls setBottomSheet(false). SetDisableOpenAdsEffect runs
 * for as long as BottomSheetTopic is in composition.
 */
package com.elvovia.homework.views.scan

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.elvovia.homework.enums.SubTopicEnum
import com.elvovia.homework.utils.AppUtils
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.utils.MyFonts
import com.elvovia.homework.views.components.app_lifecycle.SetDisableOpenAdsEffect

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetTopic(scanViewModel: ScanViewModel, navController: NavHostController) {
    // With skipPartiallyExpanded false, the sheet can rest at a partial height before the user
    // drags it fully open.
    val sheetState =
        rememberModalBottomSheetState(
            skipPartiallyExpanded = false
        )
    // The sheet never removes itself from composition; on dismissal it only reports false to the
    // view model.
    ModalBottomSheet(
        onDismissRequest = {
            scanViewModel.setBottomSheet(false)
        },
        sheetState = sheetState,
        containerColor = Color.White
    ) {
        TopicList(scanViewModel, navController)
    }
    // A sibling of the sheet rather than part of its content, so it stays active for the whole
    // time BottomSheetTopic is composed.
    SetDisableOpenAdsEffect()
}

@Composable
private fun TopicList(scanViewModel: ScanViewModel, navController: NavHostController) {
    // Read here because composition locals cannot be read inside the non-composable click lambda
    // below. The activity, not the sheet window's LocalContext: the rating shown after a topic
    // needs an Activity.
    val context = LocalActivity.current!!
    // Vertical padding is zero, so the only vertical gap is the 50dp kept below the list.
    Column(
        Modifier
            .padding(horizontal = AppUtils.paddingHorizontalPage, vertical = 0.dp)
            .padding(bottom = 50.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            modifier = Modifier,
            text = "Choose your topic",
            color = MyColor().primary,
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = MyFonts().primary,
            textAlign = TextAlign.Center
        )

        Spacer(Modifier.height(8.dp))

        Text(
            modifier = Modifier,
            text = "Lorem ipsum is simply dummy text",
            color = Color(0xFF0C0C0F),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = MyFonts().primary,
            textAlign = TextAlign.Center
        )

        Spacer(Modifier.height(20.dp))

        // The list is lazy, so rows are composed only as they scroll into view.
        LazyColumn {
            // Rows are created by index, and each index is looked up again in
            // SubTopicEnum.entries. The list follows the enum's declaration order, and an enum
            // with no entries yields an empty list.
            items(SubTopicEnum.entries.size) { index ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .clickable {
                            // This call comes before the selection, so the sheet flag is cleared
                            // even if setSelectedTopic throws or navigates away.
                            scanViewModel.setBottomSheet(false)
                            // The activity read above is passed here. It cannot be read inside
                            // this lambda because the lambda is not composable.
                            scanViewModel.setSelectedTopic(
                                context,
                                SubTopicEnum.entries[index],
                                navController
                            )
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // contentDescription is null, so screen readers skip the icon and rely on the
                    // label text beside it.
                    Image(
                        painter = painterResource(SubTopicEnum.entries[index].icon),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp)
                    )
                    // Fixed 12dp gap between the 20dp icon and the label.
                    Spacer(Modifier.width(12.dp))
                    Text(
                        modifier = Modifier,
                        text = SubTopicEnum.entries[index].label,
                        color = MyColor().subPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = MyFonts().primary,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
