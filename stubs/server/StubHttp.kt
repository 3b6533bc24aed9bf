// Shared plumbing of the local stand-ins for the app's servers (Backend, ContentService, PhoneArea):
// an HTTP server on a free loopback port, JSON in and out, and the data files in stubs/data.
package server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

object StubHttp {
    val gson = Gson()

    /** Starts a server whose routes answer by path; the answer is JSON unless it is a ByteArray. */
    fun start(routes: Map<String, (HttpExchange) -> Any>): HttpServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val route = routes.entries.firstOrNull { exchange.requestURI.path.startsWith(it.key) }
            val answer = try {
                route?.value?.invoke(exchange)
            } catch (e: Exception) {
                null
            }
            val bytes = when (answer) {
                null -> ByteArray(0)
                is ByteArray -> answer
                else -> gson.toJson(answer).toByteArray()
            }
            exchange.responseHeaders.add("Content-Type", if (answer is ByteArray) "application/octet-stream" else "application/json; charset=utf-8")
            exchange.sendResponseHeaders(if (answer == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
            exchange.close()
        }
        server.start()
        return server
    }

    /** The address the app's ApiProvider takes as a host setting. */
    fun baseUrl(server: HttpServer) = "http://127.0.0.1:${server.address.port}/"

    fun query(exchange: HttpExchange): Map<String, String> =
        (exchange.requestURI.rawQuery ?: "").split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    fun body(exchange: HttpExchange): JsonObject =
        gson.fromJson(exchange.requestBody.reader().readText(), JsonObject::class.java) ?: JsonObject()

    fun data(name: String): JsonObject = gson.fromJson(File("stubs/data/$name").readText(), JsonObject::class.java)
}
