/*
 * Checks that URLManipulator.addMobileParameters adds fw, target, cversion and native query
 * parameters, taking their values from a settings JSON. It keeps any of these parameters that are
 * already present and inserts new ones before a # route.
 */
package com.q2.app.core.online.utils

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class URLManipulatorTest {
    private val settings = JSONObject(
        """{"frameworkVersion": "4.6", "versionName": "2.1.0", "nativeMenu": true, "push": true}""",
    )

    @Test
    fun missingParametersAreAddedBeforeTheRoute() {
        // The new parameters go after the existing query and before "#/home", in the order fw,
        // target, cversion, native. Login is always in the native list, and menu and push come
        // from their settings.
        assertEquals(
            "http://127.0.0.1/uux.aspx?a=1&fw=4.6&target=android&cversion=2.1.0&native=login,menu,push#/home",
            URLManipulator(settings).addMobileParameters("http://127.0.0.1/uux.aspx?a=1#/home"),
        )
    }

    @Test
    fun presentParametersAreKeptAndFeaturesFollowTheSettings() {
        val all = JSONObject(settings.toString()).put("nativeMrdc", true).put("appRatings", true)
        // Parameters already in the URL are kept as given. With every feature on, native lists
        // login, menu, mrdc, push and rate.
        assertEquals(
            "http://h/x?fw=1&target=ios&cversion=9&native=login,menu,mrdc,push,rate",
            URLManipulator(all).addMobileParameters("http://h/x?fw=1&target=ios&cversion=9"),
        )
        // With no query, one is started with "?". With menu and push off, only login remains.
        assertEquals(
            "http://h/x?fw=4.6&target=android&cversion=2.1.0&native=login",
            URLManipulator(JSONObject(settings.toString()).put("nativeMenu", false).put("push", false))
                .addMobileParameters("http://h/x"),
        )
    }
}
