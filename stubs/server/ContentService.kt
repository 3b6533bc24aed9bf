// Stand-in for the video content service (ApiProvider host 4): the column tree (p/q_col_sub), one
// page of a column's videos (p/q_colres_vr, paged by px and ps) and the video files those answers
// link, from stubs/data/content.json.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer

class ContentService {
    private val data = StubHttp.data("content.json")
    private lateinit var base: String

    fun start(): HttpServer {
        val server = StubHttp.start(mapOf(
            "/p/q_col_sub" to { exchange ->
                val id = StubHttp.query(exchange)["id"]
                val column = find(data.getAsJsonObject("root"), id ?: "")
                if (column == null) mapOf("retcode" to "404", "retdesc" to "no column $id")
                else mapOf("retcode" to "0000", "data" to column)
            },
            "/p/q_colres_vr" to { exchange ->
                val query = StubHttp.query(exchange)
                val names = data.getAsJsonObject("videos").getAsJsonArray(query["id"] ?: "") ?: JsonArray()
                val page = query["px"]?.toIntOrNull() ?: 0
                val size = query["ps"]?.toIntOrNull() ?: 10
                val items = (page * size until minOf(names.size(), (page + 1) * size)).map { i ->
                    val id = "${query["id"]}-$i"
                    mapOf("id" to id, "nm" to names[i].asString, "pvurl" to "${base}video/$id.mp4", "url" to "${base}video/$id.mp4")
                }
                mapOf("retcode" to "0000", "total" to names.size(), "px" to page.toString(), "more" to if ((page + 1) * size < names.size()) "1" else "0", "data" to items)
            },
            "/video/" to { exchange -> mp4(exchange.requestURI.path.substringAfterLast('/')) },
        ))
        base = StubHttp.baseUrl(server)
        return server
    }

    private fun find(column: JsonObject, id: String): JsonObject? {
        if (column.get("id").asString == id) return column
        return column.getAsJsonArray("cols")?.firstNotNullOfOrNull { find(it.asJsonObject, id) }
    }

    /** A minimal MP4 file: an ftyp box and a free box naming the video. */
    private fun mp4(name: String): ByteArray {
        val ftyp = byteArrayOf(0, 0, 0, 20) + "ftypisom".toByteArray() + byteArrayOf(0, 0, 2, 0) + "mp41".toByteArray()
        val label = name.toByteArray()
        val free = byteArrayOf(0, 0, 0, (8 + label.size).toByte()) + "free".toByteArray() + label
        return ftyp + free
    }
}
