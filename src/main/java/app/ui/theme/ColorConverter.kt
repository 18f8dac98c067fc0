package app.ui.theme

import androidx.compose.ui.graphics.Color

/** Turns a theme color value into a [Color]; it may throw on a value it cannot read. */
fun interface ColorConverter {
    fun convert(value: String): Color?
}
