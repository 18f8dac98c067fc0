package com.q2.app.q2_modules

import com.q2.sdk_interfaces.UIModule

/** The UI modules installed in the app, found by name. */
object SdkModuleStore {
    /** Module name to the class of its entry point. */
    private val modules = mapOf<String, String>()

    /** Builds the named module; a module that is not installed throws ClassNotFoundException. */
    @Throws(ClassNotFoundException::class)
    fun getUIModule(name: String): UIModule {
        val entryPoint = Class.forName(modules[name] ?: throw ClassNotFoundException(name))
        return entryPoint.getDeclaredConstructor().newInstance() as UIModule
    }
}
