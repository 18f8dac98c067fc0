package app.ui.theme

import androidx.compose.ui.graphics.Color
import converters.DefaultColorConverter
import org.json.JSONObject

class StoplightColors(
    json: JSONObject?,
    colorConverter: ColorConverter = DefaultColorConverter()
) : ThemeColors(json, colorConverter) {
    /**
     * Each value reads its key from the "constants" section and falls back to the literal when
     * absent.
     */
    val info = resolveRuntimeColor(Color(4278221249L), "CONST_STOPLIGHT_INFO")
    val success = resolveRuntimeColor(Color(4279142912L), "CONST_STOPLIGHT_SUCCESS")
    val warning = resolveRuntimeColor(Color(4290991360L), "CONST_STOPLIGHT_WARNING")
    val alert = resolveRuntimeColor(Color(4291955210L), "CONST_STOPLIGHT_ALERT")
}
