package com.elvovia.homework

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.elvovia.homework.views.main.page.MainPage
import java.lang.ref.WeakReference
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.activityScope
import org.koin.compose.scope.KoinScope
import org.koin.core.scope.Scope

class MainActivity : ComponentActivity(), AndroidScopeComponent {
    /** This activity's own Koin scope, closed when it is destroyed; its content resolves from it. */
    override val scope: Scope by activityScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        current = WeakReference(this)
        setContent { KoinScope({ scope }) { MainPage() } }
    }

    companion object {
        /** The activity on screen, for view models that outlive it and show dialogs over it. */
        var current = WeakReference<MainActivity>(null)
            private set
    }
}
