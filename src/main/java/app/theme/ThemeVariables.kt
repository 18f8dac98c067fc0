/*
 * Reads six string settings from the "themevars" child of a JSON object at construction, each
 * through resolveThemeValue. Values written as url('...') are unwrapped and turned into a file
 * path by resolveAsset's lookup in the file map. Any JSON failure is reported to Bugsnag and gives
 * an empty string.
 */
package app.theme

import com.bugsnag.android.Bugsnag
import org.json.JSONObject

class ThemeVariables(themeVars: JSONObject?, fileMapJsonObject: JSONObject = JSONObject()) {

    /**
     * A null themeVars skips let, and toString on null yields the text "null", not an empty
     * string.
     */
    val mobAuthLowerTextAlignment: String = themeVars?.let {
        resolveThemeValue(it, fileMapJsonObject, "mobAuthLowerComplianceTextAlignment")
    }.toString()
    val mobAuthUpperTextAlignment: String = themeVars?.let {
        resolveThemeValue(it, fileMapJsonObject, "mobAuthUpperComplianceTextAlignment")
    }.toString()

    val phoneLoginBackgroundLandscapeImage: String = themeVars?.let {
        resolveThemeValue(it, fileMapJsonObject, "phone-loginBackgroundLandscapeImg")
    }.toString()
    val phoneLoginBackgroundLandscapePosition: String = themeVars?.let {
        resolveThemeValue(it, fileMapJsonObject, "phone-loginBackgroundLandscapePos")
    }.toString()
    val phoneLoginBackgroundPortraitImage: String = themeVars?.let {
        resolveThemeValue(it, fileMapJsonObject, "phone-loginBackgroundPortraitImg")
    }.toString()
    val phoneLoginBackgroundPortraitPosition: String = themeVars?.let {
        resolveThemeValue(it, fileMapJsonObject, "phone-loginBackgroundPortraitPos")
    }.toString()

    private fun resolveThemeValue(
        themeVars: JSONObject,
        fileMap: JSONObject,
        key: String,
    ): String {
        try {
            val themeJsonObject = themeVars.getJSONObject("themevars")
            if (themeJsonObject.has(key)) {
                // For url('img/a.png') the substring from 5 to length minus 2 drops url(' and ')
                // and leaves img/a.png.
                if (themeJsonObject.getString(key).startsWith("url(")) {
                    // Strip the surrounding url('...') wrapper and resolve the path via the file map
                    val url = themeJsonObject.getString(key).substring(
                        5,
                        themeJsonObject.getString(key).length - 2,
                    )
                    return resolveAsset(fileMap, url)
                }
            }
            // A missing key also reaches this line, so getString throws and the catch returns an
            // empty string.
            return themeJsonObject.getString(key)
        } catch (e: Exception) {
            Bugsnag.notify(e)
        }

        return ""
    }

    private fun resolveAsset(fileMap: JSONObject, path: String): String {
        try {
            return if (path.isNotEmpty()) {
                // For example, "bg.png" is looked up as "assets/bg.png", while "assets/bg.png" is
                // used unchanged.
                if (!path.startsWith("assets/")) {
                    fileMap.getString("assets/$path")
                } else {
                    fileMap.getString(path)
                }
            } else {
                fileMap.getString(path)
            }
        } catch (e: Exception) {
            Bugsnag.notify(e)
        }

        return ""
    }
}
