/*
 * Exercises CameraActivity end to end under Robolectric with native graphics. Each test points the
 * camera at a picture file through givePicture, then opens the screen through startCapture. It
 * then drives the screen with the timed helpers, advancing the main looper clock and draining the
 * image-processing executor so that processed results reach the screen. Results are read from the
 * finished activity's intent, which carries file extras for each side's colour image and
 * submission data. Teardown clears the picture property and closes the shared deposit model, so
 * each test starts on a new database.
 */
package com.q2.vertifi.activities

import android.app.Activity
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.app.AlertDialog
import camera.CameraDevice
import com.q2.app.core.mrdc.RDCContract
import com.q2.sdk_interfaces.rdc.CheckSide
import com.q2.sdk_interfaces.rdc.RDCImageResult
import com.q2.vertifi.AppExecutors
import com.q2.vertifi.advance
import com.q2.vertifi.closeModel
import com.q2.vertifi.drain
import com.q2.vertifi.givePicture
import com.q2.vertifi.startCapture
import com.q2.vertifi.takePicture
import com.q2.vertifi.view
import com.q2.vertifi.waitUntil
import com.vertifi.vertifi.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraCaptureTest {
    /**
     * The two result-key prefixes differ (module_interface and module_interfaces): image files are
     * read under the first, submission-data files under the second.
     */
    private val keys = "com.q2.module_interface.rdccamera.intentresultkeys."
    private val dataKeys = "com.q2.module_interfaces.rdccamera.intentresultkeys."

    @After
    fun tearDown() {
        // Cleared so that a picture set by one test is not read by the next.
        System.clearProperty(CameraDevice.PICTURE_PROPERTY)
        closeModel()
    }

    private fun preview(activity: Activity) = activity.view<ImageView>(R.id.imageZoom)

    /**
     * Accepting finishes the activity asynchronously, so the helper waits for isFinishing before
     * it reads the result code and intent that the shadow recorded.
     */
    private fun accept(activity: Activity): Intent {
        activity.view<Button>(R.id.buttonAcceptPreview).performClick()
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        return shadowOf(activity).resultIntent
    }

    /**
     * Result files arrive as Serializable File extras, and a key that was never set gives null.
     */
    private fun Intent.file(key: String) = getSerializableExtra(key) as File?

    @Test
    fun frontCaptureShowsTheProcessedPictureAndRejectRetakesUntilAccepted() {
        givePicture()
        val activity = startCapture(CheckSide.FRONT to null).get()
        assertNull(ShadowToast.getLatestToast())
        // Waits out alignment, taps the frame and drains processing, after which the preview and
        // its toolbar are visible.
        takePicture(activity)
        assertEquals(View.VISIBLE, preview(activity).visibility)
        assertEquals(View.VISIBLE, activity.view<View>(R.id.layoutToolbarPreview).visibility)

        // Delete discards the picture; one second of looper time later the preview is hidden and
        // the camera toolbar is back.
        activity.view<ImageButton>(R.id.buttonDeletePreview).performClick()
        advance(1000)
        assertEquals(View.INVISIBLE, preview(activity).visibility)
        assertEquals(View.VISIBLE, activity.view<View>(R.id.layoutToolbarCamera).visibility)
        takePicture(activity)
        assertEquals(View.VISIBLE, preview(activity).visibility)

        val result = accept(activity)
        assertTrue(result.file(keys + "image_result_front")!!.length() > 0)
        assertTrue(result.file(dataKeys + "image_result_front_submission_data")!!.length() > 0)
        // For a front-only request the back image extra is absent, but the back submission-data
        // extra is still a File, one that does not exist.
        assertNull(result.file(keys + "image_result_back"))
        assertFalse(result.file(dataKeys + "image_result_back_submission_data")!!.exists())
    }

    @Test
    fun bothSidesAreTakenFrontThenBack() {
        givePicture()
        // For a front-then-back request, accepting the front keeps the activity open and relabels
        // the screen for the back.
        val activity = startCapture(CheckSide.FRONT to CheckSide.BACK).get()
        takePicture(activity)
        activity.view<Button>(R.id.buttonAcceptPreview).performClick()
        advance(1000)
        assertFalse(activity.isFinishing)
        assertEquals("Back of Check", activity.view<TextView>(R.id.textLabel).text)
        takePicture(activity)
        val result = accept(activity)
        assertTrue(result.file(keys + "image_result_front")!!.length() > 0)
        assertTrue(result.file(keys + "image_result_back")!!.length() > 0)
        assertTrue(result.file(dataKeys + "image_result_back_submission_data")!!.length() > 0)
    }

    @Test
    fun aPictureTheProcessingFlagsShowsItsMessagesAndRetakes() {
        // An all-dark picture is flagged by processing. An alert then opens whose message starts
        // with the flag's title and explanation and ends by asking for a new picture.
        givePicture(dark = true)
        val activity = startCapture(CheckSide.FRONT to null).get()
        takePicture(activity)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        val message = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertTrue(message, message.startsWith("Too Dark - The picture is too dark."))
        assertTrue(message.endsWith("Please take a new picture."))
        // The positive button closes the alert and returns to the camera toolbar.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        advance(1000)
        assertFalse(dialog.isShowing)
        assertEquals(View.VISIBLE, activity.view<View>(R.id.layoutToolbarCamera).visibility)
    }

    @Test
    fun anUndecodablePictureClosesTheWorkingDialogAndTheCameraTakesAnother() {
        givePicture()
        val activity = startCapture(CheckSide.FRONT to null).get()
        // After the alignment wait, three bytes that are not an image are handed to the activity
        // directly as the photo, bypassing the tap.
        advance(3500)
        activity.setPhoto(byteArrayOf(1, 2, 3))
        activity.pictureTaken()
        drain(AppExecutors.getInstance().imageProcessing())
        advance(1000)
        // The working dialog must close even though decoding failed, and the next capture must
        // still produce a preview.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        takePicture(activity)
        assertEquals(View.VISIBLE, preview(activity).visibility)
    }

    @Test
    fun aFailedSubmissionReturnsTheErrorToTheCaller() {
        givePicture()
        val activity = startCapture(CheckSide.FRONT to null).get()
        // A directory sits at the path of the front submission-data file, so writing that file
        // cannot succeed. The contract then parses the result as RDCImageResult.Error carrying the
        // system-error message.
        File(activity.cacheDir, "rdc/vertifi_front_image_submission_data.txt").mkdirs()
        takePicture(activity)
        activity.view<Button>(R.id.buttonAcceptPreview).performClick()
        waitUntil { activity.isFinishing }
        val result = RDCContract().parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        assertEquals("Picture Problem: System Error - Something went wrong while processing the picture. Please try again.",
            (result as RDCImageResult.Error).exception.message)
    }

    @Test
    fun autoModeTracksMotionAgainAfterAPause() {
        // An accelerometer is registered with the shadow sensor manager, so the screen has a
        // sensor it can listen to.
        val sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java))
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val controller = startCapture(CheckSide.FRONT to null)
        advance(3500)
        // Toggling the camera mode registers a sensor listener; after pause and resume a listener
        // must be registered again.
        controller.get().view<ToggleButton>(R.id.switchCameraMode).performClick()
        advance(600)
        assertTrue(sensors.listeners.isNotEmpty())
        controller.pause().resume()
        advance(600)
        assertTrue(sensors.listeners.isNotEmpty())
    }

    @Test
    fun flashCyclesAndTheCameraModeIsKept() {
        val activity = startCapture(CheckSide.FRONT to null).get()
        val flash = activity.view<ImageButton>(R.id.buttonFlash)
        // Three clicks cycle the flash through automatic, on and off, with each state read from
        // the button's content description after the click.
        val modes = (1..3).map { flash.performClick(); flash.contentDescription }
        assertEquals(listOf("Flash automatic", "Flash on", "Flash off"), modes)

        activity.view<ToggleButton>(R.id.switchCameraMode).performClick()
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("RDCSettings", 0)
        // The toggled mode is saved as 0 under settings.deposit.cameraMode (1 is only the default
        // passed when reading). A new activity built from the same intent restores the toggle as
        // checked.
        assertEquals(0, preferences.getInt("settings.deposit.cameraMode", 1))
        val next = Robolectric.buildActivity(CameraActivity::class.java, activity.intent).setup().get()
        assertTrue(next.view<ToggleButton>(R.id.switchCameraMode).isChecked)
    }
}
