package com.q2.app.core.online.utils

import org.json.JSONObject

/**
 * Utility class for manipulating URLs according to application-specific requirements.
 * It processes URL strings by adding mobile parameters, handling routes, and processing query strings.
 *
 * @property settings The JSONObject containing application settings used for URL manipulation.
 *                   Expected to contain keys like "frameworkVersion" and "versionName".
 */
class URLManipulator(private val settings: JSONObject) {

    /**
     * Adds a new parameter to an existing parameter string.
     * If the parameter string is empty, the new parameter becomes the first element.
     *
     * @param currentParams Current parameter string
     * @param newParam New parameter to add
     * @return Updated parameter string with the new parameter appended
     */
    private fun addParameter(currentParams: String, newParam: String): String {
        return buildString {
            // Without this check an empty query would start with "&".
            if (currentParams.isNotEmpty()) {
                append(currentParams)
                append("&")
            }
            append(newParam)
        }
    }

    /**
     * Constructs the final URL by combining the base URL, parameters, and route.
     *
     * @param baseUrl The base URL without parameters or route
     * @param params The query parameter string
     * @param route The route to append after the "#/" marker
     * @return The complete URL string
     */
    private fun constructUrl(
        baseUrl: String,
        params: String,
        route: String
    ): String {
        return buildString {
            append(baseUrl)
            if (params.isNotEmpty()) {
                append("?$params")
            }
            if (route.isNotEmpty()) {
                // The route is appended last so the fragment follows the query, and the "#/" that
                // the split removed is restored.
                append("#/$route")
            }
        }
    }

    /**
     * Creates a parameter string for native features based on settings.
     * Always includes login feature and conditionally adds other native features.
     *
     * @return Comma-separated string of enabled native features
     */
    private fun createNativeFeaturesParameter(): String {
        // "login" is always first, so native is never empty. Features keep the order login, menu,
        // mrdc, push, rate.
        val features = mutableListOf("login")

        // optBoolean returns false for a missing key.
        if (settings.optBoolean("nativeMenu")) features.add("menu")
        if (settings.optBoolean("nativeMrdc")) features.add("mrdc")
        if (settings.optBoolean("push")) features.add("push")
        if (settings.optBoolean("appRatings")) features.add("rate")

        return features.joinToString(",")
    }

    /**
     * Destructures a URL into its component parts: base URL, query parameters, and route.
     *
     * @param url The input URL to destructure
     * @return A map containing the separated URL components
     */
    private fun destructureURL(url: String): Map<String, String> {
        val (urlWithoutFragment, route) = splitUrlAndRoute(url)
        val (baseUrl, params) = splitUrlAndParameters(urlWithoutFragment)

        return mapOf(
            "baseUrl" to baseUrl,
            "params" to params,
            "route" to route
        )
    }

    /**
     * Splits a URL into base URL and query parameters.
     *
     * @param url The URL to split
     * @return List containing base URL and parameter string
     */
    private fun splitUrlAndParameters(url: String): List<String> {
        // This runs on the URL after the route has been removed, so any "?" here belongs to the
        // query.
        return if (!url.contains("?")) listOf(url, "") else url.split("?")
    }

    /**
     * Splits a URL into base URL and route (hash portion).
     *
     * @param url The URL to split
     * @return List containing URL without hash and the route
     */
    private fun splitUrlAndRoute(url: String): List<String> {
        // The URL is split on "#/" before "?", so a query inside the route stays with the route.
        // For example, "a?x=1#/home?y=2" gives base "a", params "x=1" and route "home?y=2". Only
        // the first two pieces of a split are used.
        return if (!url.contains("#/")) listOf(url, "") else url.split("#/")
    }

    /**
     * Adds mobile-specific parameters to a URL string.
     * Adds the following parameters if not already present:
     * - fw: Framework version
     * - target: Always "android"
     * - cversion: App version name
     * - native: List of enabled native features
     *
     * @param url The URL to process
     * @return The URL with added mobile parameters
     */
    fun addMobileParameters(url: String): String {
        val components = destructureURL(url)
        var params = components["params"]!!

        // This is a plain substring test on the whole query string, not an exact key match. Any
        // existing value is kept.
        if (!params.contains("fw")) {
            // JSONObject.get throws JSONException when the key is absent.
            params = addParameter(params, "fw=${settings["frameworkVersion"]}")
        }
        if (!params.contains("target")) {
            params = addParameter(params, "target=android")
        }
        if (!params.contains("cversion")) {
            params = addParameter(params, "cversion=${settings["versionName"]}")
        }
        if (!params.contains("native")) {
            params = addParameter(params, "native=${createNativeFeaturesParameter()}")
        }

        return constructUrl(components["baseUrl"]!!, params, components["route"]!!)
    }
}
