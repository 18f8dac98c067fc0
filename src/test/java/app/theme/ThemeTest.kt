/*
 * Runs two theme checks under Robolectric. The first checks that ThemeVariables reads entries from
 * a "themevars" object and turns url('...') values into file URLs through a file map. The second
 * checks that AppTheme exposes a theme saved through ThemeRepository as LocalColorScheme inside a
 * composition. In that test, saveTheme runs before setContent, so the stored theme already exists
 * when AppTheme composes.
 */
package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import app.theme.colors.ColorScheme
import app.theme.repository.ThemeRepository
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun themeVariablesResolveUrlsThroughTheFileMap() {
        // The theme JSON nests its variables under "themevars"; an image entry holds a CSS-style
        // url('...') value, and its position entry holds a plain word.
        val vars = JSONObject().put(
            "themevars",
            JSONObject().put("phone-loginBackgroundPortraitImg", "url('img/x.png')")
                .put("phone-loginBackgroundPortraitPos", "top"),
        )
        // The lookup key is the url path prefixed with "assets/": url('img/x.png') becomes
        // assets/img/x.png, and the mapped file URL is what the property returns.
        val fileMap = JSONObject().put("assets/img/x.png", "file:///data/x.png")
        val variables = ThemeVariables(vars, fileMap)
        assertEquals("file:///data/x.png", variables.phoneLoginBackgroundPortraitImage)
        assertEquals("top", variables.phoneLoginBackgroundPortraitPosition)
        // A missing key is reported and gives "".
        assertEquals("", variables.phoneLoginBackgroundLandscapeImage)
        // Without any theme JSON, the property reads as the string "null", not the "" given for a
        // missing key.
        assertEquals("null", ThemeVariables(null).phoneLoginBackgroundLandscapeImage)
    }

    @Test
    fun appThemeProvidesTheStoredTheme() {
        val theme = JSONObject().put("palettevars", JSONObject().put("uux-color-primary", "#123456"))
            .put("themevars", JSONObject().put("app-statusBarColor", "#654321"))
        ThemeRepository(ApplicationProvider.getApplicationContext()).saveTheme(theme, JSONObject())
        // Captured from inside the composition and read only after waitForIdle, once the content
        // has been composed.
        var scheme: ColorScheme? = null
        compose.setContent {
            AppTheme { scheme = LocalColorScheme.current }
        }
        compose.waitForIdle()
        // The palette value "#123456" becomes an opaque Color on uux.primary, and
        // "app-statusBarColor" from themevars ends up on palette.statusBarColor.
        assertEquals(Color(0xFF123456), scheme!!.uux.primary)
        assertEquals(Color(0xFF654321), scheme!!.palette.statusBarColor)
    }
}
