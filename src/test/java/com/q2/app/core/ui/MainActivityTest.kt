/*
 * Starts MainActivity under Robolectric and waits until the view model reports that initialization
 * has finished and the window's status bar shows the themed colour. It then checks the URL the
 * page's web view loaded. The expected colour comes from the bundled theme.json through
 * ColorPalette, so it follows whatever that asset holds.
 */
package com.q2.app.core.ui

import android.os.Looper
import android.webkit.WebView
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.ViewModelProvider
import app.ui.theme.ColorPalette
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startInitializesTheAppAndLoadsTheWebApp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The new activity is registered as the instance that getInstance returns.
        assertSame(activity, MainActivity.getInstance())
        val viewModel = ViewModelProvider(activity)[MainActivityViewModel::class.java]
        val theme = JSONObject(activity.assets.open("theme.json").bufferedReader().readText())
        val themed = ColorPalette(theme).statusBarColor.toArgb()
        val deadline = System.currentTimeMillis() + 10_000
        // Pumps the main looper in 20 ms steps for up to 10 s until both conditions hold, since
        // initialization and theming finish asynchronously.
        while (System.currentTimeMillis() < deadline &&
            !(viewModel.isInitializationFinished() && activity.window.statusBarColor == themed)
        ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        assertTrue(viewModel.isInitializationFinished())
        assertEquals(themed, activity.window.statusBarColor)

        val webView = findWebView(activity.window.decorView)
        // The loaded URL carries the mobile parameters and the native feature list before the
        // #/login route.
        assertEquals(
            "http://127.0.0.1:8480/uux.aspx?fw=4.6.0&target=android&cversion=1.0.0&native=login,menu,mrdc,push#/login",
            shadowOf(webView).lastLoadedUrl,
        )
    }

    /**
     * Searches depth-first and returns the first WebView found, or null.
     */
    private fun findWebView(view: android.view.View): WebView? = when (view) {
        is WebView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }
}
