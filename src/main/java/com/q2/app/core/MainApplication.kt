package com.q2.app.core

import android.app.Application
import auth.InboundSsoAuthModule
import com.bugsnag.android.Bugsnag
import com.q2.app.core.modules.MobModuleStore
import com.q2.app.core.modules.ModuleTypes
import com.q2.app.ws.ServiceBuilder
import com.q2.vertifi.EntryPoint
import com.squareup.picasso.Picasso
import push.PushServiceModule
import timber.log.Timber

/** The app's start: logging, the installed modules, error reporting (its key and endpoints are in the manifest) the backend service and image loading. */
class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // A second Application in the same process (as under Robolectric) keeps the tree already planted.
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
        Bugsnag.start(this)
        MobModuleStore.getInstance().registerModule(ModuleTypes.PUSH, PushServiceModule(this))
        MobModuleStore.getInstance().registerModule(ModuleTypes.AUTH_INBOUND_SSO, InboundSsoAuthModule(this))
        MobModuleStore.getInstance().registerModule(ModuleTypes.MRDC_CAMERA, EntryPoint())
        ServiceBuilder.init(this)
        try {
            Picasso.setSingletonInstance(Picasso.Builder(this).build())
        } catch (alreadySet: IllegalStateException) {
            // A second Application in the same process (as under Robolectric) keeps the first one.
        }
    }
}
