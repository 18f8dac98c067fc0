/*
 * Converts the stored theme's color tokens into hex strings for screens built from views. It reads
 * the repository's current value once rather than observing it.
 */
package com.q2.q2_ui_components.theme

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import app.theme.repository.ThemeRepository
import app.ui.theme.MobileColorTokens
import app.ui.theme.UuxColors

/** The applied theme for screens built from views. */
object Theme {
    @JvmStatic
    fun getThemeColors(context: Context): AppColors {
        // Reading theme loads the stored theme from preferences if it is not loaded yet; when no
        // theme has been applied, json is null.
        val json = ThemeRepository(context).theme.value?.theme
        val tokens = MobileColorTokens(json)
        val uux = UuxColors(json)
        // Uses the mob color with that key when the tokens have one, and the given fallback
        // otherwise.
        val mob = { key: String, default: Color -> hex(tokens.mobColor(key) ?: default) }
        return AppColors(
            submitButtonColor = hex(tokens.btnPrimaryBg),
            headerBackgroundColor = hex(tokens.navBarBg),
            mobBg = mob("mobBg", uux.base),
            mobNavBarBg = hex(tokens.navBarBg),
            mobNavBarDivider = hex(tokens.navBarDivider),
            uuxColorBase = hex(uux.base),
            mobAvatarBg = mob("mobAvatarBg", tokens.authAvatarBg),
            mobAvatarIcon = mob("mobAvatarIcon", tokens.authAvatarIcon),
            mobColorText = hex(tokens.colorText),
            mobNavBarTitle = hex(tokens.navBarTitle),
            mobAndroidNavBarControl = mob("mobAndroidNavBarControl", tokens.navBarControl),
            mobToggleActive = hex(tokens.toggleActive),
            mobColorGray11 = hex(tokens.colorGray11),
        )
    }

    /**
     * Alpha is dropped and six digits are kept: Color(0xFF005587) becomes "#005587", and a
     * half-transparent color comes out opaque.
     */
    private fun hex(color: Color) = String.format("#%06X", color.toArgb() and 0xFFFFFF)
}
