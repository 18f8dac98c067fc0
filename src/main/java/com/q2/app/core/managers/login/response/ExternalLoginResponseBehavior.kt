package com.q2.app.core.managers.login.response

import android.widget.Toast
import com.q2.app.core.events.login.LoginEvent
import com.q2.app.core.online.LoginStateController
import com.q2.app.core.ui.MainActivity

/** What a logon after an outside sign-in ends in: the login state, and a notice on the screen when it failed. */
class ExternalLoginResponseBehavior(private val activity: MainActivity?) {
    fun onLoginSucceeded() {
        LoginStateController.getInstance().onLoginEvent(LoginEvent(LoginEvent.LoginAction.LOGGED_IN))
    }

    fun onLoginFailed(reason: String) {
        activity?.let { Toast.makeText(it, "Login failed: $reason", Toast.LENGTH_LONG).show() }
        LoginStateController.getInstance().onLoginEvent(LoginEvent(LoginEvent.LoginAction.FAILED))
    }
}
