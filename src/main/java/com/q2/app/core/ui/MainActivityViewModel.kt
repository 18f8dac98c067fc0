package com.q2.app.core.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.theme.AppTheme
import com.q2.app.core.controllers.AppInitializationController
import kotlinx.coroutines.launch

/**
 * ViewModel for MainActivity that manages application component initialization.
 *
 * @param appInitializationController Controller responsible for managing app initialization state
 */
class MainActivityViewModel(private val appInitializationController: AppInitializationController) : ViewModel() {

    /**
     * Initiates the application component initialization within the viewModelScope.
     */
    fun initializeAppComponents(context: Context) {
        // launch returns at once, and the work is cancelled when this ViewModel is cleared.
        // Completion has to be read from isInitializationFinished.
        viewModelScope.launch {
            appInitializationController.initializeComponents(context)
        }
     }

    /**
     * This can still be false right after initializeAppComponents returns, because initialization
     * runs asynchronously.
     */
    fun isInitializationFinished(): Boolean{
        return appInitializationController.isInitializationFinished()
    }

    /**
     * Factory for creating MainActivityViewModel instances with injected dependencies.
     *
     * @param appTheme Applies the app theme
     */
    class MainActivityViewModelFactory(private val appTheme: AppTheme) : ViewModelProvider.Factory {

        /**
         * Creates a new instance of MainActivityViewModel and casts it to type T.
         *
         * @param modelClass The class that should be created
         * @return A new instance of MainActivityViewModel cast to type T
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Create dependencies
            val initializationController = AppInitializationController(appTheme)

            // Create and return ViewModel with proper type casting
            return MainActivityViewModel(
                appInitializationController = initializationController
            ) as T
        }
    }
}
