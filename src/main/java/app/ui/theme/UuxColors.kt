/*
 * Builds a palette of named colors. Each one is read once, at construction, from the theme JSON's
 * "palettevars" section under its uux-color key, with the hard-coded Color as the fallback.
 * Initialized properties are vals set in declaration order, so picking up a new theme needs a new
 * instance, and a null JSON leaves every color at its default. Keys that are missing and strings
 * that fail conversion fall back silently, because sectionColor returns null without logging.
 */
package app.ui.theme

import androidx.compose.ui.graphics.Color
import converters.DefaultColorConverter
import org.json.JSONObject

/**
 * The converter passed here parses every string found in palettevars, so a theme using another
 * color format needs a matching converter.
 */
class UuxColors(
    json: JSONObject?,
    colorConverter: ColorConverter = DefaultColorConverter()
) : ThemeColors(json, colorConverter) {
    val top = resolveRuntimeColor(Color(0xFF0D0D0D), "uux-color-top")
    val base = resolveRuntimeColor(Color(0xFFFFFFFF), "uux-color-base")
    val text = resolveRuntimeColor(Color(0xFF4D4D4D), "uux-color-text")
    /**
     * Has the same RGB digits as text's default but a lower leading alpha byte, since Color(Long)
     * reads 0xAARRGGBB. A theme value replaces the default whole, alpha included.
     */
    val textA = resolveRuntimeColor(Color(0xC44D4D4D), "uux-color-textA")
    val primaryText = resolveRuntimeColor(Color(0xFFFFFFFF), "uux-color-primary-text")
    val secondaryText = resolveRuntimeColor(Color(0xFF141414), "uux-color-secondary-text")
    /**
     * Same key and default as secondaryText, so the two always hold equal colors. Edit both if the
     * key changes.
     */
    val secondaryTextAlias = resolveRuntimeColor(Color(0xFF141414), "uux-color-secondary-text")

    /**
     * A getter with no backing field, so it reads primary at each call. An initializer here would
     * run before primary, declared below, is assigned.
     */
    val getPrimary: Color
        get() = primary
    /**
     * Fifteen gray entries, uux-color-gray and then gray1 to gray14. gray1's default equals top's
     * and gray6's equals text's, though each is looked up under its own key.
     */
    val gray = resolveRuntimeColor(Color(0xFF000000), "uux-color-gray")
    val gray1 = resolveRuntimeColor(Color(0xFF0D0D0D), "uux-color-gray1")
    val gray2 = resolveRuntimeColor(Color(0xFF1A1A1A), "uux-color-gray2")
    val gray3 = resolveRuntimeColor(Color(0xFF262626), "uux-color-gray3")
    val gray4 = resolveRuntimeColor(Color(0xFF333333), "uux-color-gray4")
    val gray5 = resolveRuntimeColor(Color(0xFF404040), "uux-color-gray5")
    val gray6 = resolveRuntimeColor(Color(0xFF4D4D4D), "uux-color-gray6")
    val gray7 = resolveRuntimeColor(Color(0xFF666666), "uux-color-gray7")
    val gray8 = resolveRuntimeColor(Color(0xFF888888), "uux-color-gray8")
    val gray9 = resolveRuntimeColor(Color(0xFF999999), "uux-color-gray9")
    val gray10 = resolveRuntimeColor(Color(0xFFB3B3B3), "uux-color-gray10")
    val gray11 = resolveRuntimeColor(Color(0xFFCCCCCC), "uux-color-gray11")
    val gray12 = resolveRuntimeColor(Color(0xFFD9D9D9), "uux-color-gray12")
    val gray13 = resolveRuntimeColor(Color(0xFFE6E6E6), "uux-color-gray13")
    val gray14 = resolveRuntimeColor(Color(0xFFF2F2F2), "uux-color-gray14")
    /**
     * The primary family runs from five -d keys descending from d5, through the plain key, to five
     * -l keys. Each entry has its own key, so a theme may override any subset and the rest keep
     * their defaults.
     */
    val primaryD5 = resolveRuntimeColor(Color(0xFF003D61), "uux-color-primary-d5")
    val primaryD4 = resolveRuntimeColor(Color(0xFF004974), "uux-color-primary-d4")
    val primaryD3 = resolveRuntimeColor(Color(0xFF005587), "uux-color-primary-d3")
    val primaryD2 = resolveRuntimeColor(Color(0xFF00619A), "uux-color-primary-d2")
    val primaryD1 = resolveRuntimeColor(Color(0xFF006DAE), "uux-color-primary-d1")
    /**
     * getPrimary, above, returns this value. Its default also matches statusInfo's and
     * StoplightColors' info, but those read other keys or sections and can differ at runtime.
     */
    val primary = resolveRuntimeColor(Color(0xFF0079C1), "uux-color-primary")
    val primaryL1 = resolveRuntimeColor(Color(0xFF008DE1), "uux-color-primary-l1")
    val primaryL2 = resolveRuntimeColor(Color(0xFF01A0FF), "uux-color-primary-l2")
    val primaryL3 = resolveRuntimeColor(Color(0xFF21ACFF), "uux-color-primary-l3")
    val primaryL4 = resolveRuntimeColor(Color(0xFF41B8FF), "uux-color-primary-l4")
    val primaryL5 = resolveRuntimeColor(Color(0xFF61C4FF), "uux-color-primary-l5")
    /**
     * The secondary family is laid out like the primary one: d5 through d1, the plain key, then l1
     * through l5.
     */
    val secondaryD5 = resolveRuntimeColor(Color(0xFF4D6473), "uux-color-secondary-d5")
    val secondaryD4 = resolveRuntimeColor(Color(0xFF5C798A), "uux-color-secondary-d4")
    val secondaryD3 = resolveRuntimeColor(Color(0xFF6E8C9E), "uux-color-secondary-d3")
    val secondaryD2 = resolveRuntimeColor(Color(0xFF859EAD), "uux-color-secondary-d2")
    val secondaryD1 = resolveRuntimeColor(Color(0xFF9CB0BD), "uux-color-secondary-d1")
    val secondary = resolveRuntimeColor(Color(0xFFB3C3CC), "uux-color-secondary")
    val secondaryL1 = resolveRuntimeColor(Color(0xFFBBC9D1), "uux-color-secondary-l1")
    val secondaryL2 = resolveRuntimeColor(Color(0xFFC2CFD6), "uux-color-secondary-l2")
    val secondaryL3 = resolveRuntimeColor(Color(0xFFC9D5DB), "uux-color-secondary-l3")
    val secondaryL4 = resolveRuntimeColor(Color(0xFFD1DBE0), "uux-color-secondary-l4")
    val secondaryL5 = resolveRuntimeColor(Color(0xFFD9E1E6), "uux-color-secondary-l5")
    /**
     * The tertiary family follows the same d5-to-l5 order. Any of its keys missing from
     * palettevars falls back to the default beside it.
     */
    val tertiaryD5 = resolveRuntimeColor(Color(0xFF1C91D6), "uux-color-tertiary-d5")
    val tertiaryD4 = resolveRuntimeColor(Color(0xFF3DA7E6), "uux-color-tertiary-d4")
    val tertiaryD3 = resolveRuntimeColor(Color(0xFF68BAEB), "uux-color-tertiary-d3")
    val tertiaryD2 = resolveRuntimeColor(Color(0xFF93CEF1), "uux-color-tertiary-d2")
    val tertiaryD1 = resolveRuntimeColor(Color(0xFFBEE1F6), "uux-color-tertiary-d1")
    val tertiary = resolveRuntimeColor(Color(0xFFE8F5FC), "uux-color-tertiary")
    val tertiaryL1 = resolveRuntimeColor(Color(0xFFEBF6FC), "uux-color-tertiary-l1")
    val tertiaryL2 = resolveRuntimeColor(Color(0xFFEDF7FD), "uux-color-tertiary-l2")
    val tertiaryL3 = resolveRuntimeColor(Color(0xFFEFF8FD), "uux-color-tertiary-l3")
    val tertiaryL4 = resolveRuntimeColor(Color(0xFFF1F9FD), "uux-color-tertiary-l4")
    val tertiaryL5 = resolveRuntimeColor(Color(0xFFF4FAFE), "uux-color-tertiary-l5")
    /**
     * Base gray and base primary variants, two of each, are read under their own keys rather than
     * derived from base or primary.
     */
    val baseGray1 = resolveRuntimeColor(Color(0xFFF3F3F3), "uux-color-base-gray1")
    val baseGray2 = resolveRuntimeColor(Color(0xFFE7E7E7), "uux-color-base-gray2")
    val basePrimary1 = resolveRuntimeColor(Color(0xFFF6F6FA), "uux-color-base-primary1")
    val basePrimary2 = resolveRuntimeColor(Color(0xFFEEEDF6), "uux-color-base-primary2")
    /**
     * baseA0 to baseA3 share the RGB digits of base's default and differ only in the leading alpha
     * byte. A theme value is used as converted, not blended onto base.
     */
    val baseA0 = resolveRuntimeColor(Color(0x00FFFFFF), "uux-color-base-a0")
    val baseA1 = resolveRuntimeColor(Color(0x40FFFFFF), "uux-color-base-a1")
    val baseA2 = resolveRuntimeColor(Color(0x80FFFFFF), "uux-color-base-a2")
    val baseA3 = resolveRuntimeColor(Color(0xBFFFFFFF), "uux-color-base-a3")
    /**
     * topA0 to topA3 mirror the base alpha set over the RGB of top's default, and each is resolved
     * independently of top.
     */
    val topA0 = resolveRuntimeColor(Color(0x000D0D0D), "uux-color-top-a0")
    val topA1 = resolveRuntimeColor(Color(0x590D0D0D), "uux-color-top-a1")
    val topA2 = resolveRuntimeColor(Color(0x990D0D0D), "uux-color-top-a2")
    val topA3 = resolveRuntimeColor(Color(0xD90D0D0D), "uux-color-top-a3")
    /**
     * scrim's default equals topA2's, yet it has its own key, so a theme can set the two apart.
     */
    val scrim = resolveRuntimeColor(Color(0x990D0D0D), "uux-color-scrim")
    /**
     * These four status defaults match StoplightColors' four, which read the constants section
     * under other keys. Keep both in step when changing defaults.
     */
    val statusInfo = resolveRuntimeColor(Color(0xFF0079C1), "uux-color-status-info")
    val statusSuccess = resolveRuntimeColor(Color(0xFF0E8A00), "uux-color-status-success")
    val statusWarn = resolveRuntimeColor(Color(0xFFC35500), "uux-color-status-warn")
    val statusAlert = resolveRuntimeColor(Color(0xFFD20A0A), "uux-color-status-alert")
    /**
     * focus has no family and no variants, so a missing or unconvertible entry leaves this single
     * default.
     */
    val focus = resolveRuntimeColor(Color(0xFF33B4FF), "uux-color-focus")
    /**
     * Twelve accent groups follow, each as -l1, the plain key, then -d1, all in palettevars with
     * independent fallbacks.
     */
    val accent1L1 = resolveRuntimeColor(Color(0xFFE77474), "uux-color-accent-1-l1")
    val accent1 = resolveRuntimeColor(Color(0xFFE05252), "uux-color-accent-1")
    val accent1D1 = resolveRuntimeColor(Color(0xFFB62020), "uux-color-accent-1-d1")
    val accent2L1 = resolveRuntimeColor(Color(0xFFE7AD74), "uux-color-accent-2-l1")
    val accent2 = resolveRuntimeColor(Color(0xFFE09952), "uux-color-accent-2")
    val accent2D1 = resolveRuntimeColor(Color(0xFFB66B20), "uux-color-accent-2-d1")
    val accent3L1 = resolveRuntimeColor(Color(0xFFE7E774), "uux-color-accent-3-l1")
    val accent3 = resolveRuntimeColor(Color(0xFFE0E052), "uux-color-accent-3")
    val accent3D1 = resolveRuntimeColor(Color(0xFFB6B620), "uux-color-accent-3-d1")
    val accent4L1 = resolveRuntimeColor(Color(0xFFADE774), "uux-color-accent-4-l1")
    val accent4 = resolveRuntimeColor(Color(0xFF99E052), "uux-color-accent-4")
    val accent4D1 = resolveRuntimeColor(Color(0xFF6BB620), "uux-color-accent-4-d1")
    val accent5L1 = resolveRuntimeColor(Color(0xFF74E774), "uux-color-accent-5-l1")
    val accent5 = resolveRuntimeColor(Color(0xFF52E052), "uux-color-accent-5")
    val accent5D1 = resolveRuntimeColor(Color(0xFF20B620), "uux-color-accent-5-d1")
    val accent6L1 = resolveRuntimeColor(Color(0xFF74E7AD), "uux-color-accent-6-l1")
    val accent6 = resolveRuntimeColor(Color(0xFF52E099), "uux-color-accent-6")
    val accent6D1 = resolveRuntimeColor(Color(0xFF20B66B), "uux-color-accent-6-d1")
    val accent7L1 = resolveRuntimeColor(Color(0xFF74E7E7), "uux-color-accent-7-l1")
    val accent7 = resolveRuntimeColor(Color(0xFF52E0E0), "uux-color-accent-7")
    val accent7D1 = resolveRuntimeColor(Color(0xFF20B6B6), "uux-color-accent-7-d1")
    val accent8L1 = resolveRuntimeColor(Color(0xFF74ADE7), "uux-color-accent-8-l1")
    val accent8 = resolveRuntimeColor(Color(0xFF5299E0), "uux-color-accent-8")
    val accent8D1 = resolveRuntimeColor(Color(0xFF206BB6), "uux-color-accent-8-d1")
    val accent9L1 = resolveRuntimeColor(Color(0xFF7474E7), "uux-color-accent-9-l1")
    val accent9 = resolveRuntimeColor(Color(0xFF5252E0), "uux-color-accent-9")
    val accent9D1 = resolveRuntimeColor(Color(0xFF2020B6), "uux-color-accent-9-d1")
    val accent10L1 = resolveRuntimeColor(Color(0xFFAD74E7), "uux-color-accent-10-l1")
    val accent10 = resolveRuntimeColor(Color(0xFF9952E0), "uux-color-accent-10")
    val accent10D1 = resolveRuntimeColor(Color(0xFF6B20B6), "uux-color-accent-10-d1")
    val accent11L1 = resolveRuntimeColor(Color(0xFFE774E7), "uux-color-accent-11-l1")
    val accent11 = resolveRuntimeColor(Color(0xFFE052E0), "uux-color-accent-11")
    val accent11D1 = resolveRuntimeColor(Color(0xFFB620B6), "uux-color-accent-11-d1")
    /**
     * This is the last group. A new accent needs all three keys added by hand, since nothing
     * iterates the family or derives its variants.
     */
    val accent12L1 = resolveRuntimeColor(Color(0xFFE774AD), "uux-color-accent-12-l1")
    val accent12 = resolveRuntimeColor(Color(0xFFE05299), "uux-color-accent-12")
    val accent12D1 = resolveRuntimeColor(Color(0xFFB6206B), "uux-color-accent-12-d1")
}
