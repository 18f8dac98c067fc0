package app.theme

import android.content.Context
import org.json.JSONObject

/** A source of the app theme: its JSON (sections constants, mob, palettevars, themevars) and file map. */
interface ThemeProvider {
    fun getTheme(context: Context): JSONObject

    fun getFileMap(context: Context): JSONObject
}
