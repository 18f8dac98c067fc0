/*
 * Runs startup tasks for core components on a background dispatcher and records their completion
 * in a process-wide flag. Tasks are launched as child coroutines and awaited with joinAll, so the
 * flag is set only after theme application returns.
 */
package com.q2.app.core.controllers

import android.content.Context
import com.q2.app.core.modules.DefaultThemeProviderImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import app.theme.AppTheme
import app.theme.ThemeProvider

/**
 * Coordinates initialization of core components such as the theme.
 */
class AppInitializationController(
    private val appTheme: AppTheme,
    private val themeProvider: ThemeProvider = DefaultThemeProviderImpl(),
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
) {

    companion object {
        /**
         * Shared by every instance through the companion object, and volatile so the write made on
         * the dispatcher thread is seen by readers on other threads.
         */
        @Volatile
        private var isInitializationFinished = false
    }

    suspend fun initializeComponents(context: Context) = withContext(defaultDispatcher) {
        Timber.tag("AppInitController").d("Initializing app components")

        joinAll(
            // Theme
            launch {
                appTheme.applyTheme(context, themeProvider)
            }
        )
        Timber.tag("AppInitController").d("Init complete")

        isInitializationFinished = true
    }

    fun isInitializationFinished(): Boolean {
        return isInitializationFinished
    }
}
