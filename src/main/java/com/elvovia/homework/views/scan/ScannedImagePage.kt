/*
 * Shows the picked image with a fixed scan frame laid over it, and on OK passes the frame's size
 * and its place on the shown image to scanViewModel.imageToText, opening the topic bottom sheet
 * when that returns true. Users who are not premium get a daily number of free scans from the
 * remote config key "number_free_homework"; the used count and the day it belongs to are stored
 * through SharePreferenceAppUtils, and once the count reaches the limit, OK navigates to the
 * purchase route instead. The positions and size used for cropping come from onGloballyPositioned
 * callbacks that write remembered state, so they hold real values only after the first layout.
 */
package com.elvovia.homework.views.scan

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import coil.compose.rememberImagePainter
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.elvovia.homework.utils.AppUtils
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.utils.MyFonts
import com.elvovia.homework.utils.MyImages
import com.elvovia.homework.utils.RouterName
import com.elvovia.homework.utils.SharePreferenceAppUtils
import com.elvovia.homework.views.components.app_lifecycle.SetDisableOpenAdsEffect
import com.elvovia.homework.views.components.chat.getCurrentDateTime
import com.elvovia.homework.views.components.chat.toString
import com.elvovia.homework.views.purchase.InAppPurchaseViewModel
import com.talhafaki.composablesweettoast.util.SweetToastUtil
import org.koin.compose.currentKoinScope

@Composable
fun ScannedImagePage(navController: NavHostController, scanViewModel: ScanViewModel) {
    val context = LocalContext.current
    val density = LocalDensity.current

    val selectedImageUri = scanViewModel.selectedImageUri.value
    // Coil loads the picked image from selectedImageUri; the same painter is drawn by the centered
    // Image below, whose laid-out size becomes imageWidth and imageHeight.
    val coilImagePainter = rememberImagePainter(selectedImageUri)
    val showBottomSheet by scanViewModel.showBottomSheet.observeAsState(false)

    // These three hold Zero until the Image and the frame are first laid out, so a tap before that
    // would send a zero image size and offsets taken from zero positions.
    var positionBoxScan by remember { mutableStateOf(Offset.Zero) }
    var positionImage by remember { mutableStateOf(Offset.Zero) }
    var sizeImage by remember { mutableStateOf(IntSize.Zero) }
    val imageWidth = sizeImage.width
    val imageHeight = sizeImage.height

    // Screen size in raw pixels, used to center the frame column with a pixel offset.
    val screenWidth = context.resources.displayMetrics.widthPixels
    val screenHeight = context.resources.displayMetrics.heightPixels

    // Pixel size of the frame, matching the 280 by 120 dp box image below; if those dp values
    // change, these must change with them, or the crop sent to imageToText will not match what the
    // user sees.
    val boxScanWidth = with(density) { 280.dp.roundToPx() }
    val boxScanHeight = with(density) { 120.dp.roundToPx() }

    // Centers the column: 280 dp is its width, and 160 dp is the 28 dp title plus the 12 dp spacer
    // plus the 120 dp frame. For example, at density 3 on a 1080 px wide screen, 280 dp is 840 px,
    // so X is (1080 - 840) / 2 = 120.
    val offsetXPixel = (screenWidth - with(density) { 280.dp.roundToPx() }) / 2
    val offsetYPixel =
        (screenHeight - with(density) { 160.dp.roundToPx() }) / 2

    // Both positions are in the window, so their difference is the box's place on the shown image,
    // which is what imageToText crops from the image scaled to the shown size.
    val boxScanX = (positionBoxScan.x - positionImage.x).toInt()
    // Negative when the frame starts above or to the left of the image's top-left corner.
    val boxScanY = (positionBoxScan.y - positionImage.y).toInt()

    val scope = currentKoinScope()
    // Keyed on the Koin scope, so the view model is looked up once per scope rather than on every
    // recomposition.
    val inapPurchaseViewModel = remember(scope) { scope.get<InAppPurchaseViewModel>() }

    val isPremium by inapPurchaseViewModel.isPremium.observeAsState(false)

    val remoteConfig = Firebase.remoteConfig
    // The remote value is read as text and parsed, so a value that is not a whole number throws
    // NumberFormatException here.
    var numberFreeHomeworkAI = remoteConfig["number_free_homework"].asString().toInt()
    var dateInString = SharePreferenceAppUtils.getDateInString(context)

    val showError by scanViewModel.showError.observeAsState(false)

    // Reset the free homework counter when the stored date is not today
    val currentDateTime = getCurrentDateTime()
    // Runs on every composition. The stored day (none at first) is compared with today's "yyyy/MM/dd", so the free
    // counter resets once when the day changes.
    if (currentDateTime.toString("yyyy/MM/dd") != dateInString) {
        SharePreferenceAppUtils.setCountHomeworkAI(context, 0)
        SharePreferenceAppUtils.setDateInString(
            context, currentDateTime.toString("yyyy/MM/dd")
        )
    }

    // Read after the day check above, so on a new day it is already back to zero.
    var countHomeworkAI = SharePreferenceAppUtils.getCountHomeworkAI(context)

    // Shown for as long as the view model's showBottomSheet LiveData is true; the OK handler sets
    // it after a successful scan.
    if (showBottomSheet) {
        BottomSheetTopic(scanViewModel, navController)
    }

    // Only non-premium users see the remaining count. It is clamped at zero: with 3 free and 5
    // used, freeCount is -2 and the text shows 0.
    if (!isPremium) Column(
        modifier = Modifier
            .padding(20.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = {
            val freeCount = numberFreeHomeworkAI - countHomeworkAI
            Text(
                text = "You have ${if (freeCount < 0) 0 else freeCount} free",
                color = MyColor().primary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = MyFonts().primary,
                textAlign = TextAlign.Center
            )
        })

    Box(modifier = Modifier
        .height(screenHeight.dp)
        .fillMaxWidth(),
        content = {
            Image(
                painter = coilImagePainter,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .onGloballyPositioned { coordinates ->
                        positionImage = coordinates.positionInWindow()
                        // The size is in pixels of the image as drawn, not of the source file,
                        // which matches the pixel frame size and offsets passed alongside it.
                        sizeImage = coordinates.size
                    },
            )
            Column(
                modifier = Modifier.offset { IntOffset(offsetXPixel, offsetYPixel) },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = {
                    Image(
                        painter = painterResource(MyImages().titleScan2),
                        contentDescription = null,
                        modifier = Modifier
                            .width(280.dp)
                            .height(28.dp),
                    )

                    Spacer(modifier = Modifier.height(12.dp))

                    Image(
                        painter = painterResource(MyImages().boxScan),
                        contentDescription = null,
                        modifier = Modifier
                            .width(280.dp)
                            .height(120.dp)
                            .onGloballyPositioned { coordinates ->
                                positionBoxScan = coordinates.positionInWindow()
                            },
                    )

                    Spacer(modifier = Modifier.height(20.dp))

                    Row(
                        modifier = Modifier.width(280.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                        content = {
                            ButtonCancel(navController)

                            Spacer(modifier = Modifier.width(16.dp))

                            ButtonOk {
                                // Premium users scan with no counting; only a true result opens
                                // the bottom sheet.
                                if (isPremium) {
                                    val result = scanViewModel.imageToText(
                                        context,
                                        imageWidth,
                                        imageHeight,
                                        boxScanWidth,
                                        boxScanHeight,
                                        boxScanX,
                                        boxScanY
                                    )

                                    if (result) scanViewModel.setBottomSheet(true)
                                } else {
                                    // Read again at tap time, so a limit that changed in remote
                                    // config since composition is used for this check.
                                    numberFreeHomeworkAI =
                                        remoteConfig["number_free_homework"].asString().toInt()

                                    // The count is raised and saved before imageToText runs, so a
                                    // scan that returns false still uses up a free try. For
                                    // example, with a limit of 3 and 2 used, this tap saves 3 and
                                    // scans; the next tap finds 3 not below 3 and goes to the
                                    // purchase route.
                                    if (countHomeworkAI < numberFreeHomeworkAI) {
                                        countHomeworkAI++
                                        SharePreferenceAppUtils.setCountHomeworkAI(
                                            context,
                                            countHomeworkAI
                                        )

                                        val result = scanViewModel.imageToText(
                                            context,
                                            imageWidth,
                                            imageHeight,
                                            boxScanWidth,
                                            boxScanHeight,
                                            boxScanX,
                                            boxScanY
                                        )

                                        if (result) scanViewModel.setBottomSheet(true)
                                    } else {
                                        // Today's date is written before leaving, so the stored
                                        // day matches the count that was just used up and the
                                        // check at the top does not reset it today.
                                        dateInString = currentDateTime.toString("yyyy/MM/dd")
                                        SharePreferenceAppUtils.setDateInString(
                                            context, dateInString
                                        )

                                        navController.navigate(RouterName().purchase)
                                    }
                                }
                            }
                        })
                })
        })

    // The toast is drawn in the same composition where hideError is called, so it appears once for
    // each time the view model raises the error.
    if (showError) {
        scanViewModel.hideError()
        SweetToastUtil.SweetError(
            message = "Invalid photo!",
            padding = AppUtils.paddingToast,
        )
    }

    SetDisableOpenAdsEffect()
}

/**
 * A red 80 by 32 dp button that leaves this page with navigateUp; its label comes from
 * cancelButtonText, which is given the button's RowScope.
 */
@Composable
private fun ButtonCancel(navController: NavHostController) {
    // RoundedCornerShape(40) rounds each corner by 40 percent of the shorter side, and the empty
    // content padding leaves the full 32 dp height for the label.
    Button(
        onClick = { navController.navigateUp() },
        modifier = Modifier
            .width(80.dp)
            .height(32.dp),
        shape = RoundedCornerShape(40),
        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF1100)),
        contentPadding = PaddingValues(),
        content = {
            cancelButtonText(this)
        },
    )
}

/**
 * Same size and shape as ButtonCancel, but filled with the app's primary color; it runs whatever
 * callback the caller passes, which on this page is the scan and free-count logic.
 */
@Composable
private fun ButtonOk(onItemClick: () -> Unit) {
    Button(
        onClick = onItemClick,
        modifier = Modifier
            .width(80.dp)
            .height(32.dp),
        shape = RoundedCornerShape(40),
        colors = ButtonDefaults.buttonColors(containerColor = MyColor().primary),
        contentPadding = PaddingValues(),
        content = {
            okButtonText(this)
        },
    )
}
