/*
 * Gives Compose sizes that depend on whether the user has purchased: when not, gaps grow and the
 * camera area shrinks by the 70.dp ad-banner height.
 */
package com.elvovia.homework.utils

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object AppUtils {

    const val postText = "Post"

    private val heigthAdsBanner = 70.dp
    private val paddingBottomTopic = 50.dp

    // padding page
    val paddingHorizontalPage = 20.dp

    val heigth32 = Modifier.height(32.dp)
    val paddingToast = PaddingValues(bottom = 40.dp)
    val heigthNavigationBar = 80.dp

    /**
     * Adds the banner height only when not purchased; for example, a 50.dp default gives 120.dp.
     */
    fun getSpaceWithStatePurchase(hasPurchased: Boolean, defaultSpace: Dp) =
        if (hasPurchased) defaultSpace + 0.dp else defaultSpace + heigthAdsBanner

    /**
     * Yields 486.dp after purchase and 416.dp before it.
     */
    fun getHeightCameraWithStatePurchase(hasPurchased: Boolean) =
        486.dp - if (hasPurchased) 0.dp else heigthAdsBanner


    fun getBottomTopicWithStatePurchase(hasPurchased: Boolean): Modifier {
        val spaceCount = getSpaceWithStatePurchase(hasPurchased, paddingBottomTopic)
        return Modifier.height(spaceCount)
    }

}
