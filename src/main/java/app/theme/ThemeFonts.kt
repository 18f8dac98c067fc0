package app.theme

import androidx.compose.ui.text.font.FontFamily

/** The font family of every [ThemeTypography] style. */
val defaultFontFamily: FontFamily = FontFamily.Default
