package app.theme.dimensions

import org.json.JSONObject

/** The dimensions of a theme; the theme JSON sets none yet, so every theme has the defaults. */
class Dimensions(json: JSONObject? = null)
