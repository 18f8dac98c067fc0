package app.theme

import app.theme.colors.ColorScheme
import app.theme.dimensions.Dimensions

/**
 * Defines the theme values for the rendered UI.
 */
data class ThemeValues(
    val colorScheme: ColorScheme,
    val dimensions: Dimensions,
    val type: ThemeTypography,
    val data: ThemeVariables,
)
