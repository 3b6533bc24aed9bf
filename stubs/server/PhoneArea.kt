// Stand-in for the phone number area service (ApiProvider host 5): province, city and carrier of a
// number, looked up by its longest known prefix in stubs/data/phonearea.json.
package server

import com.sun.net.httpserver.HttpServer

class PhoneArea {
    private val prefixes = StubHttp.data("phonearea.json").getAsJsonObject("prefixes")

    fun start(): HttpServer = StubHttp.start(mapOf(
        "/phonearea.php" to { exchange ->
            val number = StubHttp.query(exchange)["number"].orEmpty()
            val prefix = (number.length downTo 1).map { number.take(it) }.firstOrNull { prefixes.has(it) }
            if (prefix == null) mapOf("code" to 1, "data" to null)
            else mapOf("code" to 0, "data" to prefixes.getAsJsonObject(prefix))
        },
    ))
}
