package server

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.gartaria.hdksks.CountdownApp
import com.squareup.picasso.PicassoProvider
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * A phone on Wi-Fi whose video content service is the local stand-in (with Picasso's provider
 * started, as the phone starts it); afterwards the app is ended.
 */
class ContentOnline : ExternalResource() {
    /**
     * The server starts with the rule, before before() sets its host.
     */
    private val content = ContentService().start()
    val app: CountdownApp = ApplicationProvider.getApplicationContext()

    override fun before() {
        System.setProperty("app.host.4", StubHttp.baseUrl(content))
        // The authority Picasso's provider uses: the package name plus .com.squareup.picasso.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.yn.callshow.whldx.com.squareup.picasso")
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
    }

    override fun after() {
        content.stop(0)
        System.clearProperty("app.host.4")
        app.onTerminate()
        stopKoin()
    }

    /** Runs the main looper, with real time for requests in flight, until done (ten seconds at most). */
    fun until(done: () -> Boolean) {
        // Times out silently, so callers must check done themselves. Each turn runs the due tasks,
        // then sleeps 20 ms so request threads run.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
