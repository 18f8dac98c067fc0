package com.q2.app.core.events.login

/** A change of the login state. */
class LoginEvent(val action: LoginAction) {
    /** Whether the app shows its loading view for this event. */
    var showLoading: Boolean = true

    enum class LoginAction {
        LOGGING_IN,
        LOGGED_IN,
        FAILED,
    }
}
