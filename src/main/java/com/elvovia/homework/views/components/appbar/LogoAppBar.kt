/*
 * Draws a top app bar whose title row holds a logo image on the left and, only when showPremium is
 * true, a tappable premium image on the right. Tapping that image asks the passed
 * NavHostController to navigate to the purchase route from RouterName, so the controller's graph
 * must contain that route.
 */
package com.elvovia.homework.views.components.appbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.elvovia.homework.utils.MyColor
import com.elvovia.homework.utils.MyImages
import com.elvovia.homework.utils.RouterName

/**
 * TopAppBar is marked experimental in Material 3, so this opt-in is needed for the call to
 * compile.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LogoAppBar(navController: NavHostController,showPremium : Boolean){

    // Only the container colour is overridden, from bgScaffold; the bar's other colours keep their
    // Material defaults.
    val topAppBarColor = TopAppBarDefaults.topAppBarColors(
        containerColor = MyColor().bgScaffold
    )

    TopAppBar(
        title = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 10.dp, end = 20.dp)
                    .fillMaxSize(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // With a null content description, screen readers skip the logo.
                Image(
                    painter = painterResource(id = MyImages().logo2),
                    contentDescription = null,
                    modifier = Modifier
                        .size(40.dp)
                )

                // SpaceBetween pushes this image to the far end of the row; when showPremium is
                // false the row holds just the logo at its start.
                if(showPremium) {
                    Image(
                        painter = painterResource(id = MyImages().premium),
                        contentDescription = null,
                        modifier = Modifier
                            .clickable {
                                // Each tap calls navigate again, so repeated taps can push the
                                // purchase destination more than once.
                                navController.navigate(RouterName().purchase)
                            }
                    )
                }

            }
        }, colors = topAppBarColor
    )

}
