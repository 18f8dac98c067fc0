/*
 * Checks RDCContract in both directions. createIntent turns a pair of check sides into an intent
 * for the camera activity with its front and auto-mode flags. parseResult reads the image file or
 * the error title and message back from a result intent. closeModel runs after each test.
 */
package com.q2.app.core.mrdc

import android.content.Intent
import com.q2.sdk_interfaces.rdc.CheckSide
import com.q2.sdk_interfaces.rdc.RDCImageResult
import com.q2.vertifi.activities.CameraActivity
import com.q2.vertifi.closeModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RDCContractTest {
    @After
    fun tearDown() = closeModel()

    @Test
    fun theCameraModuleMakesTheIntentForEachRequest() {
        val context = RuntimeEnvironment.getApplication()
        // Returns the target class, the front flag (false if absent) and the auto-mode flag (true
        // if absent), so a missing auto-mode extra cannot pass as false.
        fun sides(first: CheckSide, second: CheckSide?): List<Any> {
            val intent = RDCContract().createIntent(context, first to second)
            return listOf(intent.component!!.className, intent.getBooleanExtra("com.vertifi.deposit.isFront", false),
                intent.getBooleanExtra("com.vertifi.deposit.autoMode", true))
        }
        val camera = CameraActivity::class.java.name
        // FRONT alone sets isFront true and autoMode false, BACK alone sets isFront false, and a
        // FRONT plus BACK request turns autoMode on.
        assertEquals(listOf(camera, true, false), sides(CheckSide.FRONT, null))
        assertEquals(listOf(camera, false, false), sides(CheckSide.BACK, null))
        assertEquals(listOf(camera, true, true), sides(CheckSide.FRONT, CheckSide.BACK))
    }

    @Test
    fun resultsGiveTheImagesOrTheError() {
        val keys = "com.q2.module_interface.rdccamera.intentresultkeys."
        val front = File("front.jpg")
        val images = Intent().putExtra(keys + "image_result_front", front)
        // -1 is Activity.RESULT_OK, and an intent with only a front image gives Success with no
        // back image.
        assertEquals(RDCImageResult.Success(front, null), RDCContract().parseResult(-1, images))
        val error = Intent().putExtra(keys + "image_result_error_title", "Blurry")
            .putExtra(keys + "image_result_error_message", "Hold still")
        val result = RDCContract().parseResult(-1, error) as RDCImageResult.Error
        // The title and message are joined with ": " into the exception message.
        assertEquals("Blurry: Hold still", result.exception.message)
    }
}
