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
import com.q2.app.core.modules.AppSdkUtils
import com.q2.app.core.ui.MainActivity
import com.q2.app.core.ui.MainActivityViewModel
import com.q2.app.q2_modules.SdkModuleStore
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Starts the stand-in backend and a screen of the app under Robolectric, as the README's start command does:
 * -Dactivity=<class> (MainActivity by default), -Dextras=key=value;key=value (string extras); the
 * screen also gets the app's SdkUtils as the "sdkUtils" extra, as the app's modules hand it on.
 * -Dmodule=<name> (with -Ddata=<JSON>) then opens that UI module through SdkModuleStore on the main
 * screen, as the app does, and follows the screens it starts.
 * It prints what the last screen (and a dialog over it) shows and writes target/screenshot-<Activity>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRunner {
    @Test
    fun run() {
        BackendServer.start()
        val name = System.getProperty("activity")?.takeIf { it.isNotBlank() } ?: MainActivity::class.java.name
        val intent = Intent(ApplicationProvider.getApplicationContext(), Class.forName(name))
        intent.putExtra("sdkUtils", AppSdkUtils())
        System.getProperty("extras")?.split(";")?.filter { "=" in it }?.forEach {
            intent.putExtra(it.substringBefore("="), it.substringAfter("="))
        }
        @Suppress("UNCHECKED_CAST")
        var activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
        settle()
        System.getProperty("module")?.takeIf { it.isNotBlank() }?.let { module ->
            SdkModuleStore.getUIModule(module).start(MainActivity.getInstance(), JSONObject(System.getProperty("data") ?: "{}"), 1)
            settle()
            while (true) {
                val next = shadowOf(activity).nextStartedActivity ?: break
                println("Opened: ${next.component?.className ?: next.action}")
                @Suppress("UNCHECKED_CAST")
                val screen = Class.forName(next.component?.className ?: break) as Class<Activity>
                activity = Robolectric.buildActivity(screen, next).setup().get()
                settle()
            }
        }
        val root = activity.window.decorView
        println("Screen: ${activity.javaClass.name}" + if (activity.isFinishing) " (finishing)" else "")
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { dialog ->
            visible(dialog).forEach { if (it is TextView && it.text.isNotBlank()) println("  dialog text: ${it.text}") }
        }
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
        val file = File("target/screenshot-${activity.javaClass.simpleName}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  screenshot: ${file.absolutePath}")
    }

    private fun settle() {
        val settle = System.currentTimeMillis() + (System.getProperty("settleMs")?.toLong() ?: 3000)
        while (System.currentTimeMillis() < settle) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    private fun visible(view: View): List<View> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { visible(view.getChildAt(it)) }
        else -> listOf(view)
    }
}
