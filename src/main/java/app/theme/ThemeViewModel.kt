/*
 * Exposes the stored theme to the UI as three state flows: colors, dimensions, and theme variables
 * together with the file map. Each flow is mapped from the repository's shared stored-theme flow,
 * so a theme saved through any ThemeRepository updates all three.
 */
package app.theme

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.theme.colors.ColorScheme
import app.theme.dimensions.Dimensions
import app.theme.repository.ThemeRepository
import app.ui.theme.ColorPalette
import app.ui.theme.MobileColorTokens
import app.ui.theme.StoplightColors
import app.ui.theme.UuxColors
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.json.JSONObject

/** The theme values of the stored theme, following it when another theme is applied. */
class ThemeViewModel(repository: ThemeRepository) : ViewModel() {
    /**
     * This must stay above the flows, because initializers run in order and follow reads stored.
     */
    private val stored = repository.theme

    val colorScheme: StateFlow<ColorScheme> = follow { colorScheme(it?.theme) }
    val dimensions: StateFlow<Dimensions> = follow { Dimensions(it?.theme) }
    val themeData: StateFlow<ThemeVariables> = follow { ThemeVariables(it?.theme, it?.fileMap ?: JSONObject()) }

    /**
     * Seeding stateIn with build(stored.value) gives each flow a value at construction, before the
     * eager collector first runs.
     */
    private fun <T> follow(build: (ThemeRepository.StoredTheme?) -> T): StateFlow<T> =
        stored.map(build).stateIn(viewModelScope, SharingStarted.Eagerly, build(stored.value))

    private fun colorScheme(json: JSONObject?) =
        ColorScheme(ColorPalette(json), UuxColors(json), MobileColorTokens(json), StoplightColors(json))
}

/**
 * The factory ignores modelClass: it builds a ThemeViewModel over the given repository and casts
 * it unchecked to T.
 */
class ThemeViewModelFactory(private val repository: ThemeRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ThemeViewModel(repository) as T
}
