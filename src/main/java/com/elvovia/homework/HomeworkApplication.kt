/*
 * Starts Koin when the application is created, so every definition in appModule can resolve the
 * application context.
 */
package com.elvovia.homework

import android.app.Application
import com.elvovia.homework.di.appModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class HomeworkApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@HomeworkApplication)
            modules(appModule)
        }
    }
}
