package com.q2.app.ws

import android.content.Context
import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the backend service: its address comes from the settings, and each call carries the host token. */
object ServiceBuilder {
    const val HEADER_Q2_TOKEN = "q2token"

    @Volatile
    private var q2Token: String? = null
    private lateinit var mainService: Retrofit

    /** Reads the service address from assets/settings.json; called at the app's start. */
    fun init(context: Context) {
        val settings = JSONObject(context.assets.open("settings.json").bufferedReader().use { it.readText() })
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            q2Token?.let { request.header(HEADER_Q2_TOKEN, it) }
            chain.proceed(request.build())
        }.build()
        val mainThread = Handler(Looper.getMainLooper())
        mainService = Retrofit.Builder()
            .baseUrl(settings.getString("serviceUrl"))
            .client(client)
            .callbackExecutor { mainThread.post(it) }
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun setQ2Token(token: String) {
        q2Token = token
    }

    fun getMainService(): Retrofit = mainService
}
