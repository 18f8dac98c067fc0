/*
 * Completes login from a Q2 token response by the same steps as the ID token handler, except that
 * no ID token is stored. The Q2 token is handed to the service builder, a logging-in event with no
 * loading indicator is posted, and an empty logon request is enqueued for the login response
 * manager to process.
 */
package com.q2.app.core.controllers.authentication.respnse_handlers

import com.q2.app.core.events.ObserverBus
import com.q2.app.core.events.login.LoginEvent
import com.q2.app.core.managers.login.Q2LoginResponseManager
import com.q2.app.core.managers.login.response.ExternalLoginResponseBehavior
import com.q2.app.core.ui.MainActivity
import com.q2.app.ws.ServiceBuilder
import com.q2.app.ws.ServiceCallsV2
import com.q2.app.ws.models.EmptyLoginUserEntity
import login.LoginResponse
import timber.log.Timber

class Q2TokenResponseHandler : LoginResponseHandler {
    override fun authenticate(response: LoginResponse) {
        // Rejects any other response type with IllegalArgumentException.
        require(response is LoginResponse.Q2TokenResponse)
        Timber.d("Authenticating with Q2TokenResponse")
        ServiceBuilder.setQ2Token(response.q2Token)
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
