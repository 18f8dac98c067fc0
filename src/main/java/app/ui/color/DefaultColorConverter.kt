/*
 * Parses hex and rgb()/rgba() strings into Compose colors; malformed input ends in
 * IllegalArgumentException, including NumberFormatException from bad digits.
 */
package app.ui.color

import androidx.compose.ui.graphics.Color
import app.ui.theme.ColorConverter

/**
 * Reads CSS colors: "#rgb", "#rrggbb", "#rrggbbaa", "rgb(r, g, b)" and "rgba(r, g, b, a)".
 * Anything else throws IllegalArgumentException.
 */
class DefaultColorConverter : ColorConverter {
    override fun convert(value: String): Color? {
        val v = value.trim()
        if (v.startsWith("#")) {
            val hex = v.substring(1)
            // Each of three digits is doubled: "#1a2" becomes "11aa22", which reads as the opaque
            // color 0xFF11AA22.
            val full = if (hex.length == 3) hex.map { "$it$it" }.joinToString("") else hex
            require(full.length == 6 || full.length == 8) { "Not a color: $value" }
            val rgb = full.substring(0, 6).toLong(16)
            // A trailing alpha pair moves to the top byte, so "#11223380" gives 0x80112233.
            val alpha = if (full.length == 8) full.substring(6).toLong(16) else 0xFF
            return Color((alpha shl 24) or rgb)
        }
        val match = Regex("""rgba?\(([^)]*)\)""").matchEntire(v)
        requireNotNull(match) { "Not a color: $value" }
        val parts = match.groupValues[1].split(",").map { it.trim() }
        require(parts.size == 3 || parts.size == 4) { "Not a color: $value" }
        // The rgba alpha is a fraction from 0 to 1, scaled to 0–255 by truncation: 0.5 gives 127.
        return Color(
            parts[0].toInt(),
            parts[1].toInt(),
            parts[2].toInt(),
            if (parts.size == 4) (parts[3].toFloat() * 255).toInt() else 255,
        )
    }
}
