/*
 * Contract for handlers that each authenticate from one login response type.
 */
package com.q2.app.core.controllers.authentication.respnse_handlers

import login.LoginResponse

interface LoginResponseHandler {
    fun authenticate(loginResponse: LoginResponse)
}
