package com.q2.app.core

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import app.theme.AppTheme
import com.q2.app.core.modules.AppSdkUtils
import com.q2.app.core.modules.DefaultThemeProviderImpl
import com.q2.app.core.ui.MainActivity
import com.q2.app.core.ui.MainActivityViewModel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the stand-in backend and a screen of the app under Robolectric, as the README's start command does:
 * -Dactivity=<class> (MainActivity by default), -Dextras=key=value;key=value (string extras); the
 * screen also gets the app's SdkUtils as the "sdkUtils" extra, as the app's modules hand it on.
 * It prints what the screen shows and writes target/screenshot-<Activity>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRunner {
    @Test
    fun run() {
        BackendServer.start()
        val name = System.getProperty("activity")?.takeIf { it.isNotBlank() } ?: MainActivity::class.java.name
        val intent = Intent(ApplicationProvider.getApplicationContext(), Class.forName(name))
        // Other screens open after the main screen has applied the theme; do the same here.
        AppTheme().applyTheme(ApplicationProvider.getApplicationContext(), DefaultThemeProviderImpl())
        intent.putExtra("sdkUtils", AppSdkUtils())
        System.getProperty("extras")?.split(";")?.filter { "=" in it }?.forEach {
            intent.putExtra(it.substringBefore("="), it.substringAfter("="))
        }
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
        val settle = System.currentTimeMillis() + (System.getProperty("settleMs")?.toLong() ?: 3000)
        while (System.currentTimeMillis() < settle) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        val root = activity.window.decorView
        println("Screen: $name" + if (activity.isFinishing) " (finishing)" else "")
        visible(root).forEach { view ->
            when (view) {
                is TextView -> if (view.text.isNotBlank()) println("  text: ${view.text}")
                is WebView -> println("  web view: ${shadowOf(view).lastLoadedUrl}")
            }
        }
        if (activity is MainActivity) {
            val viewModel = ViewModelProvider(activity)[MainActivityViewModel::class.java]
            println("  initialization finished: ${viewModel.isInitializationFinished()}")
        }
        shadowOf(activity).nextStartedActivity?.let { println("  started: ${it.component?.className ?: it.action}") }

        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshot-${name.substringAfterLast('.')}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  screenshot: ${file.absolutePath}")
    }

    private fun visible(view: View): List<View> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { visible(view.getChildAt(it)) }
        else -> listOf(view)
    }
}
