// Stand-in for the speed test's download file (SpeedTestTask's "app.speed.url"): a file of the
// given size, served from a loopback port.
package server

import com.sun.net.httpserver.HttpServer

class SpeedFile(private val size: Int = 8 * 1024 * 1024) {
    fun start(): HttpServer = StubHttp.start(mapOf("/speed.bin" to { _ -> ByteArray(size) }))
}
