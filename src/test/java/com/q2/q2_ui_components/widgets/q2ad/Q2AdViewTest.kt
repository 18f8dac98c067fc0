/*
 * Drives Q2AdView inside a Robolectric activity against a local HTTP server. The server answers
 * every GET with a small PNG and records every POST as its content type followed by its body. The
 * view loads ad images from that server and posts its impression and click events to the server's
 * /track path. Each test reads those events back through nextPost, which keeps advancing the main
 * looper while it polls. The server binds a free loopback port and is stopped after each test.
 */
package com.q2.q2_ui_components.widgets.q2ad

import android.app.Activity
import android.os.Looper
import android.view.View
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Q2AdViewTest {
    /**
     * Filled on the server's handler thread and drained on the test thread, so a blocking queue
     * hands each POST record across threads.
     */
    private val posts = LinkedBlockingQueue<String>()
    /**
     * Port 0 lets the system pick a free port, which base reads back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // A 4 by 2 RGB image is encoded as PNG once and returned for every GET, whatever the path,
        // so any image URL an ad carries gets a decodable picture.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        createContext("/") { exchange ->
            val body = if (exchange.requestMethod == "POST") {
                // Stored as the content type, a space, then the raw body, which is the exact form
                // the assertions compare against (application/json followed by the JSON event).
                posts.add(exchange.requestHeaders.getFirst("content-type") + " " + String(exchange.requestBody.readBytes()))
                ByteArray(0)
            } else png
            // A length of -1 tells HttpServer that no body follows, which is how the empty POST
            // reply is sent; a GET reply declares the PNG's byte count.
            exchange.sendResponseHeaders(200, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val view = Q2AdView(activity, null).also { activity.setContentView(it) }

    @After
    fun stopServer() = server.stop(0)

    /**
     * Every ad tracks to the same /track path, so all of its events land in posts; the image
     * defaults to a PNG path on the local server, and callers pass null or an empty string for an
     * ad without one.
     */
    private fun ad(id: String, image: String? = "$base/$id.png") = Q2AdModel(id, image, "https://bank.example/$id", "$base/track")

    /** The next tracking POST. While waiting, the clock runs (Picasso's dispatcher delivers in timed batches). */
    private fun nextPost(millis: Long = 5000): String? {
        // Alternates a 50 ms step of the main looper clock with a 20 ms wait on the queue, so work
        // posted back to the main thread can run and send its POST. Returns the first record, or
        // null after millis of wall time; the tests pass 300 ms to show that nothing was sent.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            posts.poll(20, TimeUnit.MILLISECONDS)?.let { return it }
        }
        return null
    }

    @Test
    fun showsTheAdsInTurnTracksThemAndStopsWhenHidden() {
        // Starting invisible means the later VISIBLE assertion shows that showAd itself revealed
        // the view.
        view.visibility = View.INVISIBLE
        // The middle ad has no image, and after one rotation interval the next impression the test
        // expects is b's, so the imageless ad sends none.
        view.setQ2AdData(arrayListOf(ad("a"), ad("noImage", null), ad("b")))
        view.showAd()

        assertEquals("application/json {\"adId\":\"a\",\"event\":\"impression\"}", nextPost())
        assertEquals(View.VISIBLE, view.visibility)
        assertNotNull(view.drawable)
        assertEquals("https://bank.example/a", view.targetUrl)
        // Within 300 ms there is no second POST, so a sends only one impression before the
        // rotation interval passes.
        assertNull(nextPost(300))

        // One rotation interval of looper time moves the view on to the next ad it can show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Q2AdPresenter.ROTATION_INTERVAL_MS))
        assertEquals("application/json {\"adId\":\"b\",\"event\":\"impression\"}", nextPost())
        assertEquals("https://bank.example/b", view.targetUrl)

        view.click()
        assertEquals("application/json {\"adId\":\"b\",\"event\":\"clickThrough\"}", nextPost())

        view.hideAd()
        assertEquals(View.INVISIBLE, view.visibility)
        // Three whole intervals pass after hideAd with no POST, so hiding stops both the rotation
        // and its impressions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * Q2AdPresenter.ROTATION_INTERVAL_MS))
        assertNull(nextPost(300))
    }

    @Test
    fun withoutAdsShowingHidesTheViewAndAClickSendsNothing() {
        // With an empty image string no ad can be shown: the view stays invisible, targetUrl stays
        // null, and a click sends nothing.
        view.setQ2AdData(arrayListOf(ad("noImage", "")))
        view.showAd()
        assertEquals(View.INVISIBLE, view.visibility)
        view.click()
        assertNull(view.targetUrl)
        assertNull(nextPost(300))
    }
}
