package app.theme.colors

import app.ui.theme.ColorPalette
import app.ui.theme.MobileColorTokens
import app.ui.theme.StoplightColors
import app.ui.theme.UuxColors

/** The colors of one theme. */
data class ColorScheme(
    val palette: ColorPalette,
    val uux: UuxColors,
    val mobileTokens: MobileColorTokens,
    val stoplight: StoplightColors,
)
