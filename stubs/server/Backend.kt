// Stand-in for the app's own backend (ApiProvider host 2, a placeholder address): channel config
// (version info), feedback (validated and kept, so a run can read what was sent) and the agreement
// URLs, answered from stubs/data/backend.json.
package server

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

class Backend {
    private val data = StubHttp.data("backend.json")

    /** Every feedback the backend accepted, in order. */
    val feedback = mutableListOf<JsonObject>()

    /** The headers of the last request, as the backend received them. */
    var lastHeaders: Map<String, String> = emptyMap()

    fun start(): HttpServer = StubHttp.start(mapOf(
        "/ntyyap/agmbrv/configInfo/list.json" to { exchange ->
            record(exchange)
            val key = StubHttp.body(exchange).get("configKey")?.asString
            val config = data.getAsJsonObject("configs").getAsJsonObject(key ?: "")
            if (config == null) answer(404, "no config $key", null) else answer(200, "ok", config)
        },
        "/ntyyap/agmbrv/feedback/add.json" to { exchange ->
            record(exchange)
            val request = StubHttp.body(exchange)
            val missing = listOf("deviceId", "content", "contactInformation", "appVersion", "appSource")
                .firstOrNull { request.get(it)?.takeIf { value -> !value.isJsonNull }?.asString.isNullOrBlank() }
            if (missing != null) {
                answer(400, "missing $missing", null)
            } else {
                feedback.add(request)
                answer(200, "ok", "feedback ${feedback.size}")
            }
        },
        "/ntyyap/agmbrv/protocol/config/getConfig.json" to { exchange ->
            record(exchange)
            answer(200, "ok", data.getAsJsonArray("protocols"))
        },
    ))

    private fun record(exchange: HttpExchange) {
        lastHeaders = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.joinToString(",") }
    }

    private fun answer(code: Int, message: String, payload: Any?) = mapOf("code" to code, "message" to message, "data" to payload)
}
