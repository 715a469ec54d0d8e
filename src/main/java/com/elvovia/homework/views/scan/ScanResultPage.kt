/*
 * Shows the result of a scan and lets the user change the topic, retake the scan or go on to solve
 * it. The page reads three LiveData flags and a StateFlow of text from the shared ScanViewModel,
 * so any change to them recomposes the page. The topic button sets the bottom-sheet flag, which
 * makes BottomSheetTopic appear above the Scaffold. The two buttons at the bottom leave the page
 * by popping the back stack to the Scan or Topics routes. A loading overlay and an error toast are
 * driven by the other two flags.
 */
package com.elvovia.homework.views.scan

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.elvovia.homework.utils.AppUtils
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.utils.MyFonts
import com.elvovia.homework.utils.MyImages
import com.elvovia.homework.views.components.app_lifecycle.SetDisableOpenAdsEffect
import com.elvovia.homework.views.components.appbar.TopicAppBar
import com.elvovia.homework.views.components.loading.Loading
import com.elvovia.homework.views.main.bottombar.BottomBarScreen
import com.talhafaki.composablesweettoast.util.SweetToastUtil

@Composable
fun ScanResultPage(
    navController: NavHostController,
    scanViewModel: ScanViewModel
) {
    // Each flag starts as false, so nothing extra is drawn until the LiveData emits a value.
    val showBottomSheet by scanViewModel.showBottomSheet.observeAsState(initial = false)
    val showError by scanViewModel.showError.observeAsState(initial = false)
    val showLoading by scanViewModel.showLoading.observeAsState(initial = false)
    // Collected, so the answer shows when it arrives after the page is composed.
    val textResult by scanViewModel.textResult.collectAsState()

    // The sheet is composed outside the Scaffold, and only in passes where the flag is true. It
    // gets the view model and controller so it can act on the shared state.
    if (showBottomSheet) {
        BottomSheetTopic(
            scanViewModel,
            navController
        )
    }

    // The content lambda does not use innerPadding. The column is pushed down by a fixed 70dp from
    // the top instead.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopicAppBar(
                title = "Scanning Result",
                onItemClick = {
                    navController.navigateUp()
                }
            )
        },
        containerColor = MyColor().bgScaffold,
        content = { innerPadding ->
            Column(
                Modifier
                    .fillMaxSize()
                    .padding(top = 70.dp)
                    .padding(horizontal = AppUtils.paddingHorizontalPage),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A tap only sets the flag in the view model. The sheet then appears on the next
                // recomposition through the showBottomSheet check above.
                Button(
                    onClick = {
                        scanViewModel.setBottomSheet(true)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp),
                    shape = RoundedCornerShape(24),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.White),
                    contentPadding = PaddingValues()
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                horizontal = 24.dp,
                                vertical = 16.dp
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A topic must already be selected when this page composes, because the !!
                        // throws a NullPointerException on null. The topic's icon is used as a
                        // drawable resource id.
                        val topic = scanViewModel.selectTopic.value!!
                        Image(
                            painter = painterResource(id = topic.icon),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp)
                        )
                        Spacer(Modifier.width(12.dp))
                        Text(
                            text = topic.label,
                            color = MyColor().subPrimary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = MyFonts().primary,
                            textAlign = TextAlign.Center,
                        )

                        // The weighted spacer takes up all the free width, which pushes the
                        // dropdown icon to the right edge of the button.
                        Spacer(Modifier.weight(1F))

                        Image(
                            painter = painterResource(
                                id = MyImages().dropdown
                            ),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp)
                        )
                    }
                }
                Spacer(Modifier.height(20.dp))
                // Padding comes before height here, so the 480dp applies to the content inside the
                // padding. The box is therefore 480 + 16 + 16 = 512dp tall in total.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MyColor().subPrimary, RoundedCornerShape(6))
                        .padding(
                            horizontal = 20.dp,
                            vertical = 16.dp
                        )
                        .height(480.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // A single lazy item lets a long answer scroll inside the fixed-height box
                    // instead of overflowing it.
                    LazyColumn {
                        item {
                            // A null result shows as empty text, so the box is blank until a
                            // result arrives.
                            Text(
                                text = textResult ?: "",
                                color = Color.White,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = MyFonts().primary,
                                textAlign = TextAlign.Start,
                            )
                        }
                    }
                }
                Spacer(Modifier.height(40.dp))

                // SpaceBetween places Retake at the left edge and Solve at the right edge. Each
                // button is 158dp wide, so the gap between them depends on the screen width.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    ButtonRetake(navController)

                    ButtonSolve(navController)
                }
            }

            if (showLoading) {
                // The overlay is composed after the Column, so it is placed over the page content
                // while loading is true.
                Loading()
            }
        }
    )

    if (showError) {
        // hideError is called during composition, before the toast is composed. The toast itself
        // is composed only in passes where the observed flag is still true.
        scanViewModel.hideError()
        SweetToastUtil.SweetError(
            message = "The server is overloaded",
            padding = AppUtils.paddingToast,
        )
    }

    SetDisableOpenAdsEffect()
}

/**
 * The Solve action pops back to the Topics route with inclusive set to false, so Topics stays on
 * top of the stack. If that route is not on the back stack, popBackStack pops nothing and returns
 * false.
 */
@Composable
private fun ButtonSolve(controller: NavHostController) {
    Button(
        onClick = {
            controller.popBackStack(BottomBarScreen.Topics.route, false)
        },
        modifier = Modifier.width(158.dp).height(50.dp),
        shape = RoundedCornerShape(44),
        colors = ButtonDefaults.buttonColors(containerColor = MyColor().primary),
        border = BorderStroke(width = 1.dp, color = MyColor().primary),
        contentPadding = PaddingValues()
    ) {
        // The text is white on a primary-coloured fill, which marks this as the main action next
        // to the outlined Retake button.
        Text(
            "Solve",
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = MyFonts().primary,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * The Retake action pops back to the Scan route and keeps it on the stack. This drops this result
 * page and anything above Scan.
 */
@Composable
private fun ButtonRetake(controller: NavHostController) {
    Button(
        onClick = {
            controller.popBackStack(BottomBarScreen.Scan.route, false)
        },
        modifier = Modifier.width(158.dp).height(50.dp),
        shape = RoundedCornerShape(44),
        colors = ButtonDefaults.buttonColors(containerColor = MyColor().bgScaffold),
        border = BorderStroke(width = 1.dp, color = MyColor().primary),
        contentPadding = PaddingValues()
    ) {
        // The primary-coloured text on the scaffold background, with a primary border, gives an
        // outlined look that matches Solve in size and shape.
        Text(
            "Retake",
            color = MyColor().primary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = MyFonts().primary,
            textAlign = TextAlign.Center,
        )
    }
}
