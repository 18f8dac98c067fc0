/*
 * Runs VertifiSubmissionDataUseCase through UseCaseHandler with a few small byte arrays and checks
 * what it writes into the rdc cache directory. Each side gets a timestamped colour thumbnail. A
 * side that also has a black-and-white image additionally gets a text file holding a
 * Base64-encoded zip of color.jpg and blackwhite.png. The callback must arrive on the main thread,
 * so the test polls with waitUntil, which keeps idling the main looper.
 */
package com.q2.vertifi.usecases

import android.os.Looper
import android.util.Base64
import com.q2.vertifi.waitUntil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import usecase.UseCase
import usecase.UseCaseHandler
import java.io.ByteArrayInputStream
import java.io.File
import java.util.zip.ZipInputStream

@RunWith(RobolectricTestRunner::class)
class VertifiSubmissionDataUseCaseTest {
    @Test
    fun imagesAreWrittenZippedAndEncodedAndTheAnswerComesOnTheMainThread() {
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "rdc").apply { mkdirs() }
        var answer: VertifiSubmissionDataUseCase.ResponseValues? = null
        var onMain = false
        // Front colour 1,2; front black-and-white 3; back colour 4; no back black-and-white; then
        // the output directory.
        val values = VertifiSubmissionDataUseCase.RequestValues(byteArrayOf(1, 2), byteArrayOf(3), byteArrayOf(4), null, dir)
        UseCaseHandler.getInstance().execute(VertifiSubmissionDataUseCase(), values,
            object : UseCase.UseCaseCallback<VertifiSubmissionDataUseCase.ResponseValues> {
                override fun onSuccess(response: VertifiSubmissionDataUseCase.ResponseValues) {
                    onMain = Looper.myLooper() == Looper.getMainLooper()
                    answer = response
                }

                // Any error fails the test at once.
                override fun onError() = throw AssertionError("no error expected")
            })
        waitUntil { answer != null }
        assertTrue(onMain)
        val response = answer!!
        assertArrayEquals(byteArrayOf(1, 2), response.frontThumbnail.readBytes())
        // The thumbnail name carries an eight-digit date and a six-digit time.
        assertTrue(response.frontThumbnail.name.matches(Regex("front_color_image_data_\\d{8}_\\d{6}\\.jpg")))
        val zip = ZipInputStream(ByteArrayInputStream(Base64.decode(response.frontSubmissionData.readText(), Base64.DEFAULT)))
        assertEquals("color.jpg", zip.nextEntry!!.name)
        assertArrayEquals(byteArrayOf(1, 2), zip.readBytes())
        assertEquals("blackwhite.png", zip.nextEntry!!.name)
        assertArrayEquals(byteArrayOf(3), zip.readBytes())
        // the back has no black-and-white image: its colour file is written, but no zip or submission
        assertArrayEquals(byteArrayOf(4), response.backThumbnail.readBytes())
        assertFalse(response.backSubmissionData.exists())
        // For this input exactly five files are left in the directory, so any extra or missing
        // output changes the count.
        assertEquals(5, dir.listFiles()!!.size)
    }
}
