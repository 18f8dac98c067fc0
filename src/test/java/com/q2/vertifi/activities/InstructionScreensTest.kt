/*
 * Covers the instruction screens that the capture flow opens. CameraInstructionActivity picks its
 * fragment and step count from the kind in the instructionKind extra. The camera starts it for
 * result only while the front-instruction preference is on. The tooltip and the working dialog
 * each show at their point in a capture. The preferences live in the RDCSettings shared
 * preferences: the checkbox and the tooltip write them, and later camera activities read them.
 * Teardown clears the picture property and closes the model, as the capture tests do.
 */
package com.q2.vertifi.activities

import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.fragment.app.Fragment
import camera.CameraDevice
import com.q2.sdk_interfaces.rdc.CheckSide
import com.q2.vertifi.advance
import com.q2.vertifi.closeModel
import com.q2.vertifi.dialogs.Tooltip
import com.q2.vertifi.dialogs.WorkingDialog
import com.q2.vertifi.drain
import com.q2.vertifi.AppExecutors
import com.q2.vertifi.givePicture
import com.q2.vertifi.openModel
import com.q2.vertifi.tapFrame
import com.q2.vertifi.startCapture
import com.q2.vertifi.view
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
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InstructionScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val preferences = app.getSharedPreferences("RDCSettings", 0)

    @After
    fun tearDown() {
        System.clearProperty(CameraDevice.PICTURE_PROPERTY)
        closeModel()
    }

    /**
     * Builds the instruction screen either from a given intent or from just a kind string, put
     * under the same extra the camera uses.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(CameraInstructionActivity::class.java, intent).setup().get()

    private fun open(kind: String) = open(Intent(app, CameraInstructionActivity::class.java)
        .putExtra("com.vertifi.deposit.instructionKind", kind))

    @Test
    fun eachKindShowsItsFragmentAndSteps() {
        openModel()
        // Each call builds a new activity and returns the fragment in fragmentContainer with its
        // step flipper, which has one child per step.
        fun screen(kind: String): Pair<Fragment, ViewFlipper> {
            val activity = open(kind)
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
            return fragment to fragment.requireView().findViewById<ViewFlipper>(R.id.instructionsFlipper)!!
        }
        val (front, frontSteps) = screen("FRONT")
        assertTrue(front is CameraInstructionFrontFragment)
        // FRONT has five steps, BACK three and PREVIEW three, and the first child of each holds
        // its first step's text.
        assertEquals(5, frontSteps.childCount)
        assertTrue((frontSteps.getChildAt(0) as TextView).text.contains("Make sure the check is made out to you."))
        val (back, backSteps) = screen("BACK")
        assertTrue(back is CameraInstructionBackFragment)
        assertEquals(3, backSteps.childCount)
        assertTrue((backSteps.getChildAt(0) as TextView).text.contains("Write \"For Mobile Deposit Only\" under your signature."))
        val (preview, previewSteps) = screen("PREVIEW")
        assertTrue(preview is CameraInstructionsPreviewFragment)
        assertEquals(3, previewSteps.childCount)
        // On the preview screen the do-not-show checkbox is INVISIBLE rather than GONE, so its
        // space in the layout is kept.
        assertEquals(View.INVISIBLE, preview.requireActivity().view<View>(R.id.checkDoNotShow).visibility)
    }

    @Test
    fun firstCaptureShowsTheFrontInstructionsUntilTheyAreTurnedOff() {
        // With showFrontInstructions on, creating the camera starts the FRONT instruction screen
        // for result with request code 1202.
        val camera = startCapture(CheckSide.FRONT to null, showFrontInstructions = true).get()
        val started = shadowOf(camera).nextStartedActivityForResult
        assertEquals(1202, started.requestCode)
        assertEquals("FRONT", started.intent.getStringExtra("com.vertifi.deposit.instructionKind"))
        val instructions = open(started.intent)
        // Ticking do-not-show writes false at once, before Continue finishes the screen.
        instructions.view<CheckBox>(R.id.checkDoNotShow).performClick()
        assertFalse(preferences.getBoolean("settings.deposit.showFrontInstruction", true))
        instructions.view<Button>(R.id.buttonContinue).performClick()
        assertTrue(instructions.isFinishing)
        // The camera is handed RESULT_CANCELED for that request, and 100 ms later it shows the
        // alignment layout.
        shadowOf(camera).receiveResult(started.intent, android.app.Activity.RESULT_CANCELED, null)
        advance(100)
        assertEquals(View.VISIBLE, camera.view<View>(R.id.layoutAlignment).visibility)

        // A second camera built from the same intent reads the preference, now false, and starts
        // no instruction screen on its own. The info button still opens the FRONT instructions on
        // demand.
        val next = Robolectric.buildActivity(CameraActivity::class.java, camera.intent).setup().get()
        advance(400)
        assertNull(shadowOf(next).nextStartedActivityForResult)
        assertEquals(View.VISIBLE, next.view<View>(R.id.layoutAlignment).visibility)
        next.view<ImageButton>(R.id.buttonInfo).performClick()
        assertEquals("FRONT", shadowOf(next).nextStartedActivityForResult.intent.getStringExtra("com.vertifi.deposit.instructionKind"))
    }

    @Test
    fun tooltipShowsAfterTheAlignmentAndItsDismissalIsKept() {
        givePicture()
        val camera = startCapture(CheckSide.FRONT to null).get()
        // After the 3500 ms alignment wait the tooltip popup is showing, and the token check shows
        // it is attached to the window that holds the info button.
        advance(3500)
        val tooltip = shadowOf(app).latestPopupWindow as Tooltip
        assertTrue(tooltip.isShowing)
        val anchor = camera.view<View>(R.id.buttonInfo)
        assertEquals(anchor.windowToken, (tooltip.contentView.rootView.layoutParams as WindowManager.LayoutParams).token)
        // Dismissing the tooltip stores false under settings.deposit.showFrontTooltip.
        tooltip.contentView.findViewById<Button>(R.id.dismiss_btn)!!.performClick()
        assertFalse(tooltip.isShowing)
        assertFalse(preferences.getBoolean("settings.deposit.showFrontTooltip", true))

        // the working dialog shows while the picture is processed (held back here)
        val processing = CountDownLatch(1)
        // A task that blocks on the latch is queued on the processing executor ahead of the tap's
        // work. This holds processing back long enough to see the working dialog; once the latch
        // opens and the executor drains, the dialog is closed.
        AppExecutors.getInstance().imageProcessing().execute { processing.await() }
        tapFrame(camera)
        val working = ShadowDialog.getLatestDialog() as WorkingDialog
        assertTrue(working.isShowing)
        processing.countDown()
        drain(AppExecutors.getInstance().imageProcessing())
        assertFalse(working.isShowing)
    }
}
