/*
 * Resolves colors from an optional theme JSON whose top-level sections ("constants", "mob",
 * "palettevars", "themevars") map names to color strings, which the injected converter turns into
 * Color values. Subclasses call resolveRuntimeColor from their property initializers, and the
 * sealed type picks the section there. resolveColor instead picks the section from the ColorRef
 * variant. Failures become null, and callers then substitute defaults.
 */
package app.ui.theme

import androidx.compose.ui.graphics.Color
import logging.Logger
import org.json.JSONObject

sealed class ThemeColors(
    val json: JSONObject?,
    val colorConverter: ColorConverter
) {
    /**
     * Missing sections or keys, which make org.json throw, and strings the converter rejects all
     * yield null without logging.
     */
    fun sectionColor(section: String, name: String): Color? {
        return try {
            json
                ?.getJSONObject(section)
                ?.getString(name)
                ?.let(colorConverter::convert)
        } catch (e: Exception) {
            null
        }
    }

    fun constantColor(name: String): Color? = sectionColor("constants", name)

    fun mobColor(name: String): Color? = sectionColor("mob", name)

    fun paletteVarColor(name: String): Color? = sectionColor("palettevars", name)

    fun themeVarToColor(name: String): Color? = sectionColor("themevars", name)

    /**
     * When json is null this logs and throws IllegalArgumentException before the try, so callers
     * must check first, as resolveRuntimeColors does. Other failures are logged and give null.
     */
    fun resolveColor(themeTarget: ColorRef): Color? {
        require(json != null) {
            Logger.instance.e(
                NullPointerException(),
                "theme must not be null to call this function." +
                    " Callers must check that theme is not null first."
            )
        }
        return try {
            when (themeTarget) {
                is ColorRef.ThemeKey -> mobColor(themeTarget.key())
                is ColorRef.TokenRef -> paletteVarColor(themeTarget.key())
                is ColorRef.AppRef -> themeVarToColor(themeTarget.key())
                is ColorRef.ConstRef -> constantColor(themeTarget.key())
            }
        } catch (e: Exception) {
            Logger.instance.e(e, "Failed to parse $themeTarget")
            null
        }
    }

    // The theme section that is read depends on the concrete subclass.
    fun resolveRuntimeColor(defaultValue: Color, runtimePropertyKey: String): Color {
        // The lambda's return exits this function, so a null theme silently yields the default. A
        // new subclass needs a branch below for the when to compile.
        requireNotNull(json) { return defaultValue }
        return try {
            when (this) {
                is MobileColorTokens -> mobColor(runtimePropertyKey) ?: defaultValue
                is UuxColors -> paletteVarColor(runtimePropertyKey) ?: defaultValue
                is ThemeVarColors -> themeVarToColor(runtimePropertyKey) ?: defaultValue
                is StoplightColors -> constantColor(runtimePropertyKey) ?: defaultValue
            }
        } catch (e: Exception) {
            Logger.instance.e(e, "Failed to parse $runtimePropertyKey from uux theme")
            defaultValue
        }
    }

    /**
     * Tries the targets in order and returns the first one that resolves. An empty list, or misses
     * for every target, gives defaultValue.
     */
    fun resolveRuntimeColors(
        defaultValue: Color,
        runtimeTargets: List<ColorRef>
    ): Color {
        requireNotNull(json) { return defaultValue }
        var resolvedColor: Color? = null

        for (runtimeTarget in runtimeTargets) {
            resolvedColor = resolveColor(runtimeTarget)

            if (resolvedColor != null) {
                break
            }
        }

        return resolvedColor ?: defaultValue
    }
}
