/*
 * Persists the applied theme JSON and its file map in private shared preferences. It mirrors them
 * in one state flow held in the companion, so every instance sees the same value, whatever context
 * built it.
 */
package app.theme.repository

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

/** The applied theme and its file map, kept in preferences and shared by every instance. */
class ThemeRepository(context: Context) {
    private val preferences = context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /** The stored theme, or null until one is applied. */
    val theme: StateFlow<StoredTheme?>
        get() {
            // The theme is loaded from preferences only while the shared flow is empty.
            // compareAndSet keeps a theme saved in the meantime from being replaced by this older
            // read, and a missing file map reads as an empty object.
            if (current.value == null) {
                preferences.getString(KEY_THEME, null)?.let {
                    current.compareAndSet(null, StoredTheme(JSONObject(it), JSONObject(preferences.getString(KEY_FILE_MAP, "{}")!!)))
                }
            }
            return current
        }

    fun saveTheme(theme: JSONObject, fileMap: JSONObject) {
        preferences.edit().putString(KEY_THEME, theme.toString()).putString(KEY_FILE_MAP, fileMap.toString()).apply()
        current.value = StoredTheme(theme, fileMap)
    }

    data class StoredTheme(val theme: JSONObject, val fileMap: JSONObject)

    private companion object {
        const val PREFERENCES = "app_theme"
        const val KEY_THEME = "theme"
        const val KEY_FILE_MAP = "file_map"
        val current = MutableStateFlow<StoredTheme?>(null)
    }
}
