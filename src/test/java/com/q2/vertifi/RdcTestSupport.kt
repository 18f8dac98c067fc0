package com.q2.vertifi

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import camera.CameraDevice
import com.q2.app.core.mrdc.RDCContract
import com.q2.sdk_interfaces.rdc.RDCRequest
import com.q2.vertifi.activities.CameraActivity
import com.q2.vertifi.model.DepositModel
import com.q2.vertifi.model.RDCDatabase
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/** Waits until what was queued on the executor has run, then runs what it posted to the main thread. */
fun drain(executor: Executor = AppExecutors.getInstance().diskIO()) {
    val done = CountDownLatch(1)
    executor.execute { done.countDown() }
    done.await(10, TimeUnit.SECONDS)
    shadowOf(Looper.getMainLooper()).idle()
}

/** Runs the main looper until the condition holds (work on other threads posts back to it). */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
    check(condition()) { "timed out" }
}

/** The value the LiveData settles on that meets the condition, observed as a screen would. */
fun <T> LiveData<T>.awaitValue(condition: (T?) -> Boolean): T? {
    val observer = Observer<T> {}
    observeForever(observer)
    try {
        waitUntil { condition(value) }
        return value
    } finally {
        removeObserver(observer)
    }
}

fun openModel(): DepositModel {
    DepositModel.setApplicationContext(RuntimeEnvironment.getApplication())
    return DepositModel.sharedInstance()
}

/** Drops the model and closes its database, so the next test starts on a new one. */
fun closeModel() {
    val database = DepositModel.getDatabase(openModel())
    DepositModel.release()
    drain()
    database.close()
    RDCDatabase.release()
}

fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** A picture for the camera stand-in: a white check with dark writing on a dark table, or all dark. */
fun givePicture(dark: Boolean = false) {
    val picture = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(picture)
    canvas.drawColor(Color.rgb(30, 30, 30))
    if (!dark) {
        val paint = Paint()
        paint.color = Color.WHITE
        canvas.drawRect(80f, 330f, 920f, 670f, paint)
        paint.color = Color.BLACK
        for (y in 380..620 step 60) canvas.drawRect(140f, y.toFloat(), 700f, y + 8f, paint)
    }
    val file = File(RuntimeEnvironment.getApplication().cacheDir, "picture.jpg")
    file.outputStream().use { picture.compress(Bitmap.CompressFormat.JPEG, 95, it) }
    System.setProperty(CameraDevice.PICTURE_PROPERTY, file.path)
}

/** Opens the capture screen as the app does, through the contract and the module the app registered. */
fun startCapture(request: RDCRequest, showFrontInstructions: Boolean = false): ActivityController<CameraActivity> {
    val app = RuntimeEnvironment.getApplication()
    app.getSharedPreferences("RDCSettings", 0).edit()
        .putBoolean("settings.deposit.showFrontInstruction", showFrontInstructions).commit()
    val controller = Robolectric.buildActivity(CameraActivity::class.java, RDCContract().createIntent(app, request)).setup()
    advance(300)
    return controller
}

/** Draws the screen, as the display would (Robolectric draws nothing by itself). */
fun render(activity: Activity): Bitmap {
    val root = activity.window.decorView
    val screen = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(screen))
    return screen
}

/** Taps inside the frame, as the user takes a picture in manual mode. */
fun tapFrame(activity: CameraActivity) {
    render(activity)
    val overlay = activity.mOverlay
    val x = overlay.width / 2f
    val y = overlay.height / 2f
    overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
    overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
    advance(10)
}

/** Waits out the alignment graphic, takes the picture and waits for the processed picture. */
fun takePicture(activity: CameraActivity) {
    advance(3500)
    tapFrame(activity)
    drain(AppExecutors.getInstance().imageProcessing())
    advance(500)
}

fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!
