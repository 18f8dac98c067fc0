package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Stand-in for the bank's backend (not rebuilt): a small HTTP server on this machine that answers
 * the app's service calls from its own settings (stubs/backend/settings.json).
 * - POST <servicePath>logonUser: 200 with the user whose host token the "q2token" header carries,
 *   401 for a token it does not know.
 * - GET <servicePath>ssoContent?vendorId=<id>: 200 with an HTML page carrying the vendor's single
 *   sign-on data (fiId, activity, pId, token) as a JSON object, 404 for a vendor it does not know.
 */
object BackendServer {
    private var server: HttpServer? = null

    /** The paths of the requests received, with the token each carried, oldest first. */
    val requests: MutableList<Pair<String, String?>> = java.util.Collections.synchronizedList(mutableListOf())

    @JvmStatic
    @Synchronized
    fun start(settingsFile: File = File("stubs/backend/settings.json")) {
        if (server != null) return
        val settings = JSONObject(settingsFile.readText())
        val path = settings.getString("servicePath")
        val users = settings.getJSONObject("users")
        val vendors = settings.getJSONObject("vendors")
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), settings.getInt("port")), 0).apply {
            createContext("${path}logonUser") { exchange ->
                val token = record(exchange)
                val user = token?.let { users.optJSONObject(it) }
                if (exchange.requestMethod != "POST") {
                    answer(exchange, 405, JSONObject().put("error", "POST only"))
                } else if (user == null) {
                    answer(exchange, 401, JSONObject().put("error", "unknown token"))
                } else {
                    answer(exchange, 200, JSONObject().put("loggedOn", true).put("user", user))
                }
            }
            createContext("${path}ssoContent") { exchange ->
                record(exchange)
                val vendorId = exchange.requestURI.query.orEmpty().split("&")
                    .firstOrNull { it.startsWith("vendorId=") }?.substringAfter("=")
                val vendor = vendorId?.let { vendors.optJSONObject(it) }
                if (exchange.requestMethod != "GET") {
                    answer(exchange, 405, JSONObject().put("error", "GET only"))
                } else if (vendor == null) {
                    answer(exchange, 404, JSONObject().put("error", "unknown vendor $vendorId"))
                } else {
                    val page = "<!DOCTYPE html><html><body><p>$vendor</p></body></html>".toByteArray()
                    exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
                    exchange.sendResponseHeaders(200, page.size.toLong())
                    exchange.responseBody.use { it.write(page) }
                }
            }
            start()
        }
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun record(exchange: HttpExchange): String? {
        exchange.requestBody.readBytes()
        val token = exchange.requestHeaders.getFirst("q2token")
        requests.add(exchange.requestURI.path to token)
        return token
    }

    private fun answer(exchange: HttpExchange, status: Int, body: JSONObject) {
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
