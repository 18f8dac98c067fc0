package com.q2.app.q2_modules

import com.q2.app.core.modules.AppSdkUtils
import com.q2.sdk_interfaces.SdkUtils
import com.q2.sdk_interfaces.UIModule

/** The UI modules installed in the app, found by name. */
object SdkModuleStore {
    /** Module name to the class of its entry point. */
    private val modules = mapOf(
        "jha_zelle" to "com.q2.app.modules.jha_zelle.EntryPoint",
    )

    /** Builds the named module with the app's [SdkUtils]; a module that is not installed throws ClassNotFoundException. */
    @Throws(ClassNotFoundException::class)
    fun getUIModule(name: String): UIModule {
        val entryPoint = Class.forName(modules[name] ?: throw ClassNotFoundException(name))
        return entryPoint.getDeclaredConstructor(SdkUtils::class.java).newInstance(AppSdkUtils()) as UIModule
    }
}
