/*
 * Supplies the app's color scheme, dimensions, typography and theme variables to Compose content
 * through static composition locals. In inspection mode the values are built directly. Otherwise
 * they come from observed ThemeViewModel state backed by a ThemeRepository, and each new value
 * rebuilds ThemeValues and provides the locals again. After composition a SideEffect tints the
 * activity's status bar. The content then sits inside MaterialTheme with a ripple configuration
 * whose alphas are all zero. The createDefault helpers are the fallbacks any reader gets when no
 * AppTheme is above it.
 */
package app.theme

import android.app.Activity
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.colors.ColorScheme
import app.theme.dimensions.Dimensions
import app.theme.repository.ThemeRepository
import app.ui.theme.ColorPalette
import app.ui.theme.MobileColorTokens
import app.ui.theme.StoplightColors
import app.ui.theme.UuxColors

/**
 * A static composition local which contains the [ColorScheme] to be used. If none is provided,
 * default values are used.
 */
internal val LocalColorScheme = staticCompositionLocalOf { createDefaultColorScheme() }

/**
 * @see LocalColorScheme
 */
internal val LocalDimensions = staticCompositionLocalOf { createDefaultDimensions() }

/**
 * @see LocalColorScheme
 */
internal val LocalThemeData = staticCompositionLocalOf { createDefaultThemeData() }

/**
 * @see LocalColorScheme
 */
internal val LocalTypography = staticCompositionLocalOf { createDefaultTypography() }

internal fun createDefaultColorScheme(): ColorScheme = ColorScheme(
    ColorPalette(null),
    UuxColors(null),
    // For MobileColorTokens, use the defaults
    MobileColorTokens(null),
    // For Stoplight palette, use the defaults
    StoplightColors(null),
)

internal fun createDefaultThemeData(): ThemeVariables = ThemeVariables(null)

internal fun createDefaultDimensions() = Dimensions()

internal fun createDefaultTypography() = ThemeTypography()

/**
 * Wraps the given [content] in the app theme, providing its color scheme, dimensions,
 * typography and theme data.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTheme(
    content: @Composable () -> Unit,
) {
    // In inspection mode, use the default theme values instead of loading them
    val values: ThemeValues = if (LocalInspectionMode.current) {
        // Mirrors the default helpers, except that Dimensions gets null here, whereas
        // createDefaultDimensions uses its no-argument constructor.
        ThemeValues(
            ColorScheme(ColorPalette(null), UuxColors(null), MobileColorTokens(null), StoplightColors(null)),
            Dimensions(null),
            ThemeTypography(),
            ThemeVariables(null),
        )
    } else {
        val context = LocalContext.current
        val repository = ThemeRepository(context)
        // A repository and factory are created on every recomposition, but viewModel returns the
        // instance already held by the current ViewModelStoreOwner, so the factory only runs when
        // none exists yet.
        val themeViewModel: ThemeViewModel = viewModel(
            factory = ThemeViewModelFactory(repository),
        )

        val colorScheme by themeViewModel.colorScheme.collectAsState()
        val dimensions by themeViewModel.dimensions.collectAsState()
        val themeData by themeViewModel.themeData.collectAsState()

        ThemeValues(
            colorScheme,
            dimensions,
            ThemeTypography(),
            themeData,
        )
    }

    // Tint the status bar with the theme's color
    val view = LocalView.current
    if (!view.isInEditMode) {
        // Runs after every successful composition, so the status bar follows each new palette.
        SideEffect {
            // The view's context must itself be an Activity; any other context makes this cast
            // throw.
            val context = view.context as Activity
            context.window.statusBarColor = values.colorScheme.palette.statusBarColor.toArgb()
        }
    }

    // Because these locals are static, a changed value recomposes the whole content subtree, not
    // only the composables that read it.
    CompositionLocalProvider(
        LocalColorScheme provides values.colorScheme,
        LocalDimensions provides values.dimensions,
        LocalTypography provides values.type,
        LocalThemeData provides values.data,
    ) {
        MaterialTheme {
            CompositionLocalProvider(LocalRippleConfiguration provides defaultRippleConfiguration, content = content)
        }
    }
}

/**
 * Zero alpha for every interaction state makes ripples invisible throughout the themed content.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal val defaultRippleConfiguration = RippleConfiguration(
    Color.Unspecified,
    RippleAlpha(0.0f, 0.0f, 0.0f, 0.0f),
)
