/*
 * Builds a ViewModel reflectively from its no-argument constructor, and wraps the reflection
 * failures in RuntimeException with the class named.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel

/** Creates ViewModels through their no-argument constructor. */
internal object ViewModelInstantiator {
    fun <T : ViewModel> createViewModel(modelClass: Class<T>): T {
        return try {
            // An exception thrown inside the constructor surfaces as InvocationTargetException,
            // which is not caught here.
            modelClass.getDeclaredConstructor().newInstance()
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
    }
}
