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
import com.q2.app.core.mrdc.RDCContract
import com.q2.sdk_interfaces.rdc.CheckSide
import com.q2.app.core.modules.DefaultThemeProviderImpl
import com.q2.app.core.ui.MainActivity
import com.q2.app.core.ui.MainActivityViewModel
import com.q2.app.q2_modules.SdkModuleStore
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Starts the stand-in backend and a screen of the app under Robolectric, as the README's start command does:
 * -Dactivity=<class> (MainActivity by default), -Dextras=key=value;key=value (string extras); the
 * screen also gets the app's SdkUtils as the "sdkUtils" extra, as the app's modules hand it on.
 * -Drdc=FRONT, BACK or FRONT,BACK opens the check capture through RDCContract instead.
 * -Dmodule=<name> (with -Ddata=<JSON>) then opens that UI module through SdkModuleStore on the main
 * screen, as the app does. The screens a screen starts are opened on top of it; -Dclick=id,id clicks
 * views of the top screen by id name. It prints what the top screen (and a dialog over it) shows.
 * It writes target/screenshot-<Activity>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRunner {
    @Test
    fun run() {
        BackendServer.start()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val sides = System.getProperty("rdc")?.split(",")?.filter { it.isNotBlank() }?.map { CheckSide.valueOf(it.trim()) }
        val intent = if (sides.isNullOrEmpty()) {
            Intent(context, Class.forName(System.getProperty("activity")?.takeIf { it.isNotBlank() } ?: MainActivity::class.java.name))
        } else {
            RDCContract().createIntent(context, sides[0] to sides.getOrNull(1))
        }
        // Other screens open after the main screen has applied the theme; do the same here.
        AppTheme().applyTheme(ApplicationProvider.getApplicationContext(), DefaultThemeProviderImpl())
        intent.putExtra("sdkUtils", AppSdkUtils())
        System.getProperty("extras")?.split(";")?.filter { "=" in it }?.forEach {
            intent.putExtra(it.substringBefore("="), it.substringAfter("="))
        }
        // Screens opened for a result stack up as the system would stack them; the top one is shown.
        val screens = mutableListOf(open(intent) to intent)
        settle()
        openStarted(screens)
        System.getProperty("module")?.takeIf { it.isNotBlank() }?.let { module ->
            SdkModuleStore.getUIModule(module).start(MainActivity.getInstance(), JSONObject(System.getProperty("data") ?: "{}"), 1)
            settle()
            openStarted(screens)
        }
        // -Dclick=id,id clicks views of the top screen by id name; a screen that finishes hands its result down.
        System.getProperty("click")?.split(",")?.filter { it.isNotBlank() }?.forEach { idName ->
            val top = screens.last().first
            top.findViewById<View>(top.resources.getIdentifier(idName.trim(), "id", top.packageName))!!.performClick()
            settle()
            if (top.isFinishing && screens.size > 1) {
                val (done, startedBy) = screens.removeAt(screens.size - 1)
                controllers.remove(done)!!.pause().stop().destroy()
                val below = controllers.getValue(screens.last().first).restart()
                // The window shows again, as the window manager tells a restarted screen.
                screens.last().first.window.decorView.dispatchWindowVisibilityChanged(View.VISIBLE)
                shadowOf(screens.last().first).receiveResult(startedBy, shadowOf(done).resultCode, shadowOf(done).resultIntent)
                below.resume()
                settle()
            }
            openStarted(screens)
        }
        val activity = screens.last().first
        val root = activity.window.decorView
        // Drawn once before the report: some views work out their layout when they are drawn.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        settle()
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

        root.draw(Canvas(bitmap))
        val file = File("target/screenshot-${activity.javaClass.simpleName}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  screenshot: ${file.absolutePath}")
    }

    private val controllers = mutableMapOf<Activity, ActivityController<Activity>>()

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity {
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        controllers[controller.get()] = controller
        return controller.get()
    }

    /** Opens what the top screen started, and what that one starts in turn, as the system would. */
    private fun openStarted(screens: MutableList<Pair<Activity, Intent>>) {
        while (true) {
            val top = screens.last().first
            val started = shadowOf(top).nextStartedActivityForResult?.intent
                ?.also { shadowOf(top).nextStartedActivity }
                ?: shadowOf(top).nextStartedActivity
                ?: return
            println("Opened: ${started.component?.className ?: started.action}")
            if (started.component == null) return
            controllers.getValue(top).pause().stop()
            top.window.decorView.dispatchWindowVisibilityChanged(View.GONE)
            screens.add(open(started) to started)
            settle()
        }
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
