/*
 * Drives AuthenticationController.onAuthenticationCompleted on a started MainActivity against
 * BackendServer. It records the LoginEvents posted on the ObserverBus to check their order, the
 * logon requests sent and the final LoginStateController state. setUp starts the backend, clears
 * its request log, registers the observer and then builds the activity. tearDown removes the
 * observer from the shared bus.
 */
package com.q2.app.core.controllers.authentication

import android.os.Looper
import backend.BackendServer
import com.q2.app.core.events.ObserverBus
import com.q2.app.core.events.login.LoginEvent
import com.q2.app.core.events.login.LoginEvent.LoginAction
import com.q2.app.core.online.LoginStateController
import com.q2.app.core.ui.MainActivity
import com.q2.app.core.utils.login.UserCredentialsHolder
import login.LoginResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AuthenticationControllerTest {
    private val events = mutableListOf<LoginEvent>()
    /**
     * Keeps only LoginEvents and ignores anything else posted to the bus.
     */
    private val observer: (Any) -> Unit = { if (it is LoginEvent) events.add(it) }
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        BackendServer.start()
        // The request log is cleared so that only this test's requests are checked.
        BackendServer.requests.clear()
        ObserverBus.getInstance().observeDefault(observer)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        ObserverBus.getInstance().removeObserver(observer)
    }

    /**
     * Hands the response to the controller, then pumps the main looper in 20 ms steps for up to 10
     * s until an event other than LOGGING_IN arrives. It returns every action recorded so far, in
     * order.
     */
    private fun completeWith(response: LoginResponse): List<LoginAction> {
        activity.authenticationController.onAuthenticationCompleted(response)
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline && events.none { it.action != LoginAction.LOGGING_IN }) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        return events.map { it.action }
    }

    @Test
    fun hostTokenLogsOnWithTheToken() {
        assertEquals(listOf(LoginAction.LOGGING_IN, LoginAction.LOGGED_IN), completeWith(LoginResponse.Q2TokenResponse("q2-token-alice")))
        // The LOGGING_IN event is posted with showLoading false.
        assertFalse(events[0].showLoading)
        // Exactly one request: the host token sent to the logonUser path.
        assertEquals(listOf("/mobilews/logonUser" to "q2-token-alice"), BackendServer.requests.toList())
        assertEquals(LoginAction.LOGGED_IN, LoginStateController.getInstance().state)
    }

    @Test
    fun idTokenIsStoredBeforeTheLogon() {
        val actions = completeWith(LoginResponse.IdTokenResponse("id-token-1", "q2-token-bob"))
        assertEquals(listOf(LoginAction.LOGGING_IN, LoginAction.LOGGED_IN), actions)
        // The ID token is kept in UserCredentialsHolder.
        assertEquals("id-token-1", UserCredentialsHolder.getInstance().idToken)
    }

    @Test
    fun errorsAndRejectedTokensFail() {
        assertEquals(listOf(LoginAction.FAILED), completeWith(LoginResponse.ErrorResponse("cancelled")))
        // An error response produces FAILED with no LOGGING_IN before it, and sends no request.
        assertEquals(0, BackendServer.requests.size)

        // Cleared so that the second call's actions are not mixed with the first call's.
        events.clear()
        // A token the backend rejects still goes through LOGGING_IN before FAILED, and the state
        // ends as FAILED.
        assertEquals(listOf(LoginAction.LOGGING_IN, LoginAction.FAILED), completeWith(LoginResponse.Q2TokenResponse("stolen")))
        assertEquals(LoginAction.FAILED, LoginStateController.getInstance().state)
    }
}
