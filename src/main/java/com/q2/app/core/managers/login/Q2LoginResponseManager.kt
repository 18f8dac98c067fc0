/*
 * A Retrofit callback for a logon request: it logs each outcome with the base URL and hands it to
 * the response behavior, which sets the login state.
 */
package com.q2.app.core.managers.login

import com.google.gson.JsonObject
import com.q2.app.core.managers.login.response.ExternalLoginResponseBehavior
import com.q2.app.core.ui.MainActivity
import logging.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles the backend's answer to a logon for [activity]: a successful answer signs the user in,
 * anything else fails, as [behavior] reports.
 */
class Q2LoginResponseManager(
    activity: MainActivity?,
    private val behavior: ExternalLoginResponseBehavior,
    private val baseUrl: String,
) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        Logger.tag(TAG).log("Logon at $baseUrl answered ${response.code()}")
        // Any 2xx status counts as signed in, whatever the body holds; otherwise the status
        // becomes the reason, for example "HTTP 401".
        if (response.isSuccessful) {
            behavior.onLoginSucceeded()
        } else {
            behavior.onLoginFailed("HTTP ${response.code()}")
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Logger.instance.e(t, "Logon at $baseUrl failed")
        // When the exception has no message, its class name is the reason, for example
        // "SocketTimeoutException".
        behavior.onLoginFailed(t.message ?: t.javaClass.simpleName)
    }

    private companion object {
        const val TAG = "Q2LoginResponseManager"
    }
}
