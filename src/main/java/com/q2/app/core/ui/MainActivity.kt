/*
 * Starts the app's components through a ViewModel and shows the web app in a WebView inside the
 * theme; the URL comes from assets/settings.json with mobile parameters added. The running
 * instance is published in the companion for code without an activity reference, such as the SDK
 * spinner.
 */
package com.q2.app.core.ui

import android.os.Bundle
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.ViewModelProvider
import app.theme.AppTheme
import com.q2.app.core.controllers.authentication.AuthenticationController
import com.q2.app.core.online.utils.URLManipulator
import com.q2.app.core.utils.SecureStorage
import com.q2.app.core.web.push_notification.v2.PushNotificationExtensionV2
import org.json.JSONObject

/** The main screen: initializes the app components and hosts the web app in a themed WebView
 * with the push bridge. */
class MainActivity : AppCompatActivity() {
    /** Takes the sign-in SDK's results. */
    val authenticationController = AuthenticationController(SecureStorage())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mInstance = this
        val viewModel = ViewModelProvider(this, MainActivityViewModel.MainActivityViewModelFactory(AppTheme()))
            .get(MainActivityViewModel::class.java)
        // This runs on every onCreate, including recreations, even though the ViewModel itself is
        // kept.
        viewModel.initializeAppComponents(applicationContext)

        val settings = JSONObject(assets.open("settings.json").bufferedReader().use { it.readText() })
        // getString throws JSONException when settings.json has no webAppUrl.
        val url = URLManipulator(settings).addMobileParameters(settings.getString("webAppUrl"))
        setContent {
            AppTheme {
                AndroidView(factory = { context ->
                    WebView(context).apply {
                        this.settings.javaScriptEnabled = true
                        // JavaScript is enabled and the bridge is added before loadUrl, because an
                        // added interface reaches the page only from the next load onward.
                        PushNotificationExtensionV2(this@MainActivity, this)
                        loadUrl(url)
                    }
                })
            }
        }
    }

    override fun onDestroy() {
        // The identity check keeps an older instance's destroy from clearing a newer instance that
        // has already registered.
        if (mInstance === this) mInstance = null
        super.onDestroy()
    }

    companion object {
        @JvmField
        var mInstance: MainActivity? = null

        @JvmStatic
        fun getInstance(): MainActivity? = mInstance
    }
}
