package app.theme

import android.content.Context
import app.theme.repository.ThemeRepository

/** Applies a theme: takes it from a [ThemeProvider] and keeps it where [AppTheme] composables read it. */
class AppTheme {
    fun applyTheme(context: Context, themeProvider: ThemeProvider) {
        ThemeRepository(context).saveTheme(themeProvider.getTheme(context), themeProvider.getFileMap(context))
    }
}
