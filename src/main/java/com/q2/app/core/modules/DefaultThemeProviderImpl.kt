package com.q2.app.core.modules

import android.content.Context
import app.theme.ThemeProvider
import org.json.JSONObject

/** The theme that ships with the app: assets/theme.json; it names no files. */
class DefaultThemeProviderImpl : ThemeProvider {
    override fun getTheme(context: Context): JSONObject =
        JSONObject(context.assets.open("theme.json").bufferedReader().use { it.readText() })

    override fun getFileMap(context: Context): JSONObject = JSONObject()
}
