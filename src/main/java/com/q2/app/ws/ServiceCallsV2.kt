/*
 * Retrofit declarations of the backend calls; the relative paths resolve against the base URL that
 * the Retrofit instance was built with.
 */
package com.q2.app.ws

import com.google.gson.JsonObject
import com.q2.app.ws.models.EmptyLoginUserEntity
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The backend's calls. */
interface ServiceCallsV2 {
    /**
     * Sends an empty body and reads the answer as a Gson JsonObject.
     */
    @POST("logonUser")
    fun postEmptyLogonUser(@Body body: EmptyLoginUserEntity): Call<JsonObject>

    /** The vendor's single sign-on page (HTML). */
    @GET("ssoContent")
    fun getSSOContent(@Query("vendorId") vendorId: Int): Call<ResponseBody>
}
