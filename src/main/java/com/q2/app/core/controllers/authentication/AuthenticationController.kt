/*
 * Routes a finished login response to the handling that matches its type. Q2 token and ID token
 * responses each go to their own handler, created fresh for every call, while an error response is
 * reported to the login state controller as a failed login. Any other response type is logged and
 * otherwise ignored.
 */
package com.q2.app.core.controllers.authentication

import com.q2.app.core.controllers.authentication.respnse_handlers.IDTokenResponseHandler
import com.q2.app.core.controllers.authentication.respnse_handlers.Q2TokenResponseHandler
import com.q2.app.core.events.login.LoginEvent
import com.q2.app.core.online.LoginStateController
import com.q2.app.core.utils.SecureStorage
import login.LoginResponse
import timber.log.Timber

/**
 * This class handles the authentication response.
 */
class AuthenticationController(private val secureStorage: SecureStorage) {

    fun onAuthenticationCompleted(loginResponse: LoginResponse) {
        Timber.d("Received login response: %s", loginResponse)
        if (loginResponse is LoginResponse.Q2TokenResponse) {
            // If we have a Q2Token, we can just authenticate
            val tokenHandler = Q2TokenResponseHandler()
            tokenHandler.authenticate(loginResponse)
        } else if (loginResponse is LoginResponse.ErrorResponse) {
            // No handler runs for errors; a FAILED login event goes straight to the shared login
            // state controller.
            LoginStateController.getInstance().onLoginEvent(LoginEvent(LoginEvent.LoginAction.FAILED))
        } else if (loginResponse is LoginResponse.IdTokenResponse) {
            val tokenExchangeHandler = IDTokenResponseHandler()
            tokenExchangeHandler.authenticate(loginResponse)
        }
    }
}
