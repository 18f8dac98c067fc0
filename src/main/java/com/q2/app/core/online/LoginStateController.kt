package com.q2.app.core.online

import com.q2.app.core.events.ObserverBus
import com.q2.app.core.events.login.LoginEvent

/** Keeps the login state and reports each change on the default bus. */
class LoginStateController private constructor() {
    var state: LoginEvent.LoginAction? = null
        private set

    fun onLoginEvent(event: LoginEvent) {
        state = event.action
        ObserverBus.getInstance().postToDefault(event)
    }

    companion object {
        private val instance = LoginStateController()

        @JvmStatic
        fun getInstance() = instance
    }
}
