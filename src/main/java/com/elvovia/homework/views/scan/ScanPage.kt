/*
 * Shows a camera scanning screen with three ways out: turn the torch on and off, capture a photo,
 * or pick an image from the gallery. Captured and picked images follow the same path: the
 * resulting Uri is stored through scanViewModel.setSelectedImageUri and the app navigates to the
 * scannedImage route. The camera permission is checked once on entry and requested if missing. The
 * camera area height and the bottom padding depend on the premium flag from
 * InAppPurchaseViewModel, so the layout changes when that LiveData emits.
 */
package com.elvovia.homework.views.scan

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.core.ImageCapture
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState
import com.elvovia.homework.utils.AppUtils
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.utils.MyImages
import com.elvovia.homework.utils.RouterName
import com.elvovia.homework.views.components.app_lifecycle.HideNavigationEffect
import com.elvovia.homework.views.components.app_lifecycle.SetDisableOpenAdsEffect
import com.elvovia.homework.views.components.appbar.LogoAppBar
import com.elvovia.homework.views.purchase.InAppPurchaseViewModel
import org.koin.compose.koinInject

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun ScanPage(
    navController: NavHostController,
    scanViewModel: ScanViewModel
) {
    HideNavigationEffect()
    val context = LocalContext.current
    var uri by remember { mutableStateOf<Uri?>(null) }
    // Holds the Camera that CameraPreview hands back through its callback. It stays null until the
    // preview has bound, and until then the torch button does nothing.
    var camera by remember { mutableStateOf<Camera?>(null) }
    // Local record of whether the torch was last switched on. It also chooses the torch icon, so
    // it must be flipped together with the enableTorch call.
    var enableFlash by remember { mutableStateOf(false) }
    val cameraPermissionState =
        rememberPermissionState(Manifest.permission.CAMERA)
    // GetContent returns null when the picker is dismissed, so a cancelled pick leaves the screen
    // unchanged.
    val takePhotoFromAlbumLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.GetContent(), onResult = {
            if (it != null) {
                uri = it
                scanViewModel.setSelectedImageUri(it)
                navController.navigate(RouterName().scannedImage)
            }
        })
    // The cast requires the back-press dispatcher owner to be a ComponentActivity, and throws
    // otherwise. The activity supplies the package name and starts the settings screen.
    val commonContext = LocalOnBackPressedDispatcherOwner.current as ComponentActivity
    // Screen width in pixels. It sets the camera box width and is the horizontal basis for
    // centring the scan frame.
    val width = LocalContext.current.resources.displayMetrics.widthPixels

    // remember keeps one ImageCapture across recompositions, so the use case passed to
    // CameraPreview is the same one takePhoto later uses.
    val imageCapture = remember {
        ImageCapture.Builder().build()
    }

    val iapViewModel: InAppPurchaseViewModel = koinInject()
    // Starts as false until the LiveData emits, so the first frame uses the non-premium sizes.
    val hasProPack by iapViewModel.isPremium.observeAsState(false)

    val spaceWithStatePurchase = AppUtils.getSpaceWithStatePurchase(hasProPack, AppUtils.heigthNavigationBar)

    val heightCameraWithStatePurchase = AppUtils.getHeightCameraWithStatePurchase(hasProPack)

    // Keyed on the remembered permission state, so this runs when the page enters composition. If
    // permission is already granted it does nothing. If the system says a rationale should be
    // shown, it opens this app's details page in Settings instead of asking again. Otherwise it
    // shows the system permission dialog.
    LaunchedEffect(cameraPermissionState) {
        if (!cameraPermissionState.hasPermission) {
            if (cameraPermissionState.shouldShowRationale) {
                // go to settings
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", commonContext.packageName, null)
                )
                commonContext.startActivity(intent)
            } else {
                cameraPermissionState.launchPermissionRequest()
            }
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            LogoAppBar(navController = navController, !hasProPack)
        },
        containerColor = MyColor().bgScaffold,
        content = {
            Column(
                Modifier
                    .fillMaxSize()
                    .padding(bottom = spaceWithStatePurchase, top = 70.dp)
                ,

                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier
                        .width(width.dp)
                        .height(heightCameraWithStatePurchase),
                    contentAlignment = Alignment.TopStart
                ) {
                    CameraPreview(
                        imageCapture
                    ) { newCamera ->
                        camera = newCamera
                    }
                    // The offset centres the 280×160 dp frame over the camera box. For example,
                    // with a width of 1080 px and a density of 2.75, 280 dp is 770 px, so x =
                    // (1080 − 770) / 2 = 155. With a 400 dp box, y = (1100 − 440) / 2 = 330 px.
                    Image(painter = painterResource(id = MyImages().scan), null, modifier = Modifier
                        .offset {
                            // Compute the center position
                            IntOffset(
                                (width - 280.dp.roundToPx()) / 2,
                                (heightCameraWithStatePurchase.roundToPx() - 160.dp.roundToPx()) / 2
                            )
                        }
                        .width(280.dp)
                        .height(160.dp))
                }
                // The gap under the camera box is 38 dp for premium users and 13 dp otherwise,
                // which offsets their different camera heights.
                hasProPack.let {
                    if (it) Spacer(
                        modifier = Modifier
                            .height(38.dp)
                    )
                    else Spacer(
                        modifier = Modifier
                            .height(13.dp)
                    )

                }
                // weight(1F) gives the button row whatever height is left after the camera box and
                // spacer, and the buttons are centred vertically in it.
                Row(
                    Modifier
                        .fillMaxSize()
                        .weight(1F)
                        .padding(horizontal = 44.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(
                        onClick = {
                            if (camera?.cameraInfo?.hasFlashUnit() == true) {
                                // enableTorch is only requested here, and the local flag flips
                                // without waiting for its result.
                                camera?.cameraControl?.enableTorch(!enableFlash)
                                enableFlash = !enableFlash
                            }
                        },
                        colors = IconButtonDefaults.iconButtonColors(
                            containerColor = Color.White,
                        ),
                        content = {
                            Image(
                                painter = painterResource(id = if (enableFlash) MyImages().flashDisable else MyImages().flashEnable),
                                contentDescription = null,
                                modifier = Modifier.requiredSize(20.dp)
                            )
                        },
                    )
                    // Passes the context, a date-time pattern string and the shared ImageCapture
                    // to the view model. The callback then stores the Uri and navigates, just like
                    // a gallery pick.
                    Button(
                        onClick = {
                            scanViewModel.takePhoto(
                                context,
                                "yyyy-MM-dd-HH-mm-ss-SSS",
                                imageCapture,
                                onImageCaptured = {
                                    uri = it
                                    scanViewModel.setSelectedImageUri(it)
                                    navController.navigate(RouterName().scannedImage)
                                })
                        },
                        modifier = Modifier
                            .size(72.dp)
                            .clip(CircleShape)
                            .border(
                                4.dp,
                                Color.White,
                                CircleShape
                            )
                            .clip(CircleShape)
                            .border(5.dp, Color.Black, CircleShape),
                        colors = ButtonDefaults.buttonColors(containerColor = Color.White),
                    ) {}
                    IconButton(
                        onClick = { takePhotoFromAlbumLauncher.launch("image/*") },
                        colors = IconButtonDefaults.iconButtonColors(
                            containerColor = Color.White
                        ),
                        content = {
                            Icon(
                                painter = painterResource(id = MyImages().gallery),
                                contentDescription = null,

                                )
                        },
                    )
                }
            }
        }
    )
    SetDisableOpenAdsEffect()
}
