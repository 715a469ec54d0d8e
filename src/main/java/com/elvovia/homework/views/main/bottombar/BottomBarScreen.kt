package com.elvovia.homework.views.main.bottombar

import com.elvovia.homework.utils.RouterName

/** The four tabs of the bottom bar: the route each opens and its title. */
sealed class BottomBarScreen(val route: String, val title: String) {
    data object Topics : BottomBarScreen(RouterName().topic, "Topics")
    data object Scan : BottomBarScreen(RouterName().scan, "Scan")
    data object History : BottomBarScreen(RouterName().history, "History")
    data object Settings : BottomBarScreen(RouterName().settings, "Settings")
}
