/*
 * Supplies four colors, each read by key from the theme JSON's "constants" section, falling back
 * to its fixed default when the JSON, section or key is missing or unparsable.
 */
package app.ui.theme

import androidx.compose.ui.graphics.Color
import converters.DefaultColorConverter
import org.json.JSONObject

class StoplightColors(
    json: JSONObject?,
    colorConverter: ColorConverter = DefaultColorConverter()
) : ThemeColors(json, colorConverter) {
    val info = resolveRuntimeColor(Color(0xFF0079C1), "CONST_STOPLIGHT_INFO")
    val success = resolveRuntimeColor(Color(0xFF0E8A00), "CONST_STOPLIGHT_SUCCESS")
    val warning = resolveRuntimeColor(Color(0xFFC35500), "CONST_STOPLIGHT_WARNING")
    val alert = resolveRuntimeColor(Color(0xFFD20A0A), "CONST_STOPLIGHT_ALERT")
}
