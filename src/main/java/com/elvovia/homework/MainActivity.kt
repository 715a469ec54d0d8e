package com.elvovia.homework

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.elvovia.homework.views.main.page.MainPage
import java.lang.ref.WeakReference

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        current = WeakReference(this)
        setContent { MainPage() }
    }

    companion object {
        /** The activity on screen, for view models that outlive it and show dialogs over it. */
        var current = WeakReference<MainActivity>(null)
            private set
    }
}
