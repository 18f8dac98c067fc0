/*
 * Completes login from an ID token response. It stores the ID token in the shared credential
 * holder, sets the Q2 token on the service builder and posts a logging-in event with no loading
 * indicator. It then enqueues an empty logon request, whose result is handled asynchronously by a
 * login response manager tied to the main activity instance.
 */
package com.q2.app.core.controllers.authentication.respnse_handlers

import com.q2.app.core.events.ObserverBus
import com.q2.app.core.events.login.LoginEvent
import com.q2.app.core.managers.login.Q2LoginResponseManager
import com.q2.app.core.managers.login.response.ExternalLoginResponseBehavior
import com.q2.app.core.ui.MainActivity
import com.q2.app.core.utils.login.UserCredentialsHolder
import com.q2.app.ws.ServiceBuilder
import com.q2.app.ws.ServiceCallsV2
import com.q2.app.ws.models.EmptyLoginUserEntity
import login.LoginResponse
import timber.log.Timber

class IDTokenResponseHandler : LoginResponseHandler {
    override fun authenticate(loginResponse: LoginResponse) {
        // Throws IllegalArgumentException for any other response type, so callers must dispatch by
        // type first.
        require(loginResponse is LoginResponse.IdTokenResponse)
        UserCredentialsHolder.getInstance().setIdToken(loginResponse.idToken)
        Timber.d("Authenticating with OAuthTokenResponse")
        ServiceBuilder.setQ2Token(loginResponse.q2Token)
        val event = LoginEvent(LoginEvent.LoginAction.LOGGING_IN)
        event.showLoading = false
        ObserverBus.getInstance().postToDefault(event)

        val call = ServiceBuilder.getMainService().create(ServiceCallsV2::class.java).postEmptyLogonUser(EmptyLoginUserEntity())
        call.enqueue(
            Q2LoginResponseManager(
                MainActivity.mInstance,
                ExternalLoginResponseBehavior(MainActivity.mInstance),
                ServiceBuilder.getMainService().baseUrl().toString()
            )
        )
    }
}
