package com.elsanor.mobifitnessdemo

import android.app.Application
import com.elsanor.mobifitnessdemo.dagger.AppComponent

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set here, before any activity starts. Reading it earlier throws
        // UninitializedPropertyAccessException.
        component = AppComponent(this)
    }

    companion object {
        /** The object graph, created once when the app starts. */
        lateinit var component: AppComponent
    }
}
