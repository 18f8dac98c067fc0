package com.q2.app.core

import android.app.Application
import com.bugsnag.android.Bugsnag
import com.q2.app.ws.ServiceBuilder

/** The app's start: error reporting (its key and endpoints are in the manifest) and the backend service. */
class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Bugsnag.start(this)
        ServiceBuilder.init(this)
    }
}
