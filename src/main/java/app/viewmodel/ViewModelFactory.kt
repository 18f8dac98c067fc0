package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/** Basic [ViewModelProvider.Factory] that simply creates new instances of the given [ViewModel]. */
object ViewModelFactory : ViewModelProvider.Factory {
    /**
     * The extras are ignored. The cast is unchecked, so createViewModel must return an instance of
     * modelClass.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        return ViewModelInstantiator.createViewModel(modelClass.java) as T
    }
}
