/*
 * Checks how the theme colour classes read colours from the sections of a theme JSON
 * ("palettevars", "mob", "themevars", "constants"). It covers the hex and rgba formats, the
 * fallback to a default literal, and resolution through an ordered list of colour references. All
 * the cases share one fixture theme, which is copied before any test changes it. It also checks
 * that resolveColor refuses to work without a theme.
 */
package app.ui.theme

import androidx.compose.ui.graphics.Color
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeColorsTest {
    /**
     * Holds a valid hex colour, an rgba value and an unreadable string, along with a three-digit
     * hex in "mob", an eight-digit hex in "themevars" and a named constant.
     */
    private val theme = JSONObject(
        """{
          "palettevars": {"uux-color-primary": "#112233", "uux-color-text": "rgba(255, 0, 0, 0.5)",
                          "uux-color-base": "not a color"},
          "mob": {"mobAuthCellSurfaceBgPressed": "#abc"},
          "themevars": {"app-authBtnTextContrast": "#00ff0080", "app-statusBarColor": "#010203"},
          "constants": {"CONST_STOPLIGHT_ALERT": "#ff0000"}
        }""",
    )

    @Test
    fun colorsAreReadFromTheirSectionOrFallBackToTheDefault() {
        val uux = UuxColors(theme)
        assertEquals(Color(0xFF112233), uux.primary)
        // The alpha of 0.5 comes out as 127 out of 255, not 128.
        assertEquals(Color(255, 0, 0, 127), uux.text)
        // An unreadable value and a missing key both keep the literal.
        assertEquals(Color(0xFFFFFFFF), uux.base)
        assertEquals(Color(4279045389L), uux.top)

        val stoplight = StoplightColors(theme)
        assertEquals(Color(0xFFFF0000), stoplight.alert)
        // CONST_STOPLIGHT_ALERT is the only constant set, so info keeps its default literal.
        assertEquals(Color(4278221249L), stoplight.info)

        assertEquals(Color(0xFF010203), ColorPalette(theme).statusBarColor)
        // With no theme at all, every colour keeps its default literal.
        assertEquals(Color(4278221249L), UuxColors(null).primary)
    }

    @Test
    fun colorRefsAreTriedInOrder() {
        val tokens = MobileColorTokens(theme)
        // The first key is absent, so the second "mob" key wins.
        assertEquals(Color(0xFFAABBCC), tokens.authFooterLinkBgPressed)
        // The theme-vars entry comes before the palette token.
        assertEquals(Color(0x8000FF00), tokens.authBtnTextContrast)
        // Only the palette token is set.
        assertEquals(Color(0xFF112233), tokens.colorPrimary)

        // The fixture is copied through toString, so adding a key does not change the shared theme
        // used by the other assertions.
        val withOwnKey = JSONObject(theme.toString())
        withOwnKey.getJSONObject("mob").put("mobAuthFooterLinkBgPressed", "#000001")
        assertEquals(Color(0xFF000001), MobileColorTokens(withOwnKey).authFooterLinkBgPressed)
        // With no theme, the property falls back to its own default literal.
        assertEquals(Color(0xFFEEEDF6), MobileColorTokens(null).authFooterLinkBgPressed)
    }

    @Test(expected = IllegalArgumentException::class)
    fun resolveColorNeedsATheme() {
        // Although the fields fall back to defaults when the theme is null, resolveColor throws
        // IllegalArgumentException instead.
        StoplightColors(null).resolveColor(ColorRef.ConstRef("CONST_STOPLIGHT_ALERT"))
    }
}
