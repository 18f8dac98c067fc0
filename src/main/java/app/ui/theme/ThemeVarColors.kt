package app.ui.theme

import androidx.compose.ui.graphics.Color
import app.ui.color.DefaultColorConverter
import org.json.JSONObject

/** The app palette: every property reads its key from the "themevars" section. */
class ThemeVarColors(
    json: JSONObject?,
    colorConverter: ColorConverter = DefaultColorConverter(),
) : ThemeColors(json, colorConverter) {
    val statusBarColor = resolveRuntimeColor(Color(0xFF005587), "app-statusBarColor")
}

typealias ColorPalette = ThemeVarColors
