package com.elvovia.homework.views.history

import androidx.compose.runtime.Composable

/**
 * Slot content for the history page that only calls MyTopAppBar with no arguments.
 */
val historyPageLambda1: @Composable (() -> Unit) = {
    MyTopAppBar()
}
