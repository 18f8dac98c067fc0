package com.q2.app.core

import android.app.Application
import com.bugsnag.android.Bugsnag

/** The app's start: error reporting (its key and endpoints are in the manifest). */
class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Bugsnag.start(this)
    }
}
