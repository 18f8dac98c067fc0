package com.q2.app.ws

import com.google.gson.JsonObject
import com.q2.app.ws.models.EmptyLoginUserEntity
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** The backend's calls. */
interface ServiceCallsV2 {
    @POST("logonUser")
    fun postEmptyLogonUser(@Body body: EmptyLoginUserEntity): Call<JsonObject>
}
