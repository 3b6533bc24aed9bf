/*
 * Starts a Backend HTTP server for each test instance and points the app's "app.host.2" property
 * at it. It then opens AgreementActivity and checks what its WebView loads, what was stored and
 * which headers reached the server. tearDown stops the server, clears the property and terminates
 * the app and Koin so the next test starts clean.
 */
package app.http.headers

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.app.ui.agreement.AgreementActivity
import com.gartaria.hdksks.CountdownApp
import com.tencent.mmkv.MMKV
import com.yn.callshow.whldx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.Backend
import server.StubHttp

/** The API client through the agreement screen, which fetches the agreement URLs from the backend. */
@RunWith(RobolectricTestRunner::class)
class ApiProviderTest {
    private val backend = Backend()
    /**
     * Started during construction; JUnit builds a new instance for every test, so each test gets
     * its own server.
     */
    private val server = backend.start()

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("app.host.2")
        ApplicationProvider.getApplicationContext<CountdownApp>().onTerminate()
        stopKoin()
    }

    private fun openAgreement(): WebView {
        val intent = Intent(ApplicationProvider.getApplicationContext(), AgreementActivity::class.java)
            .putExtra("url", "user_agreement").putExtra("title", "用户协议")
        val webView = Robolectric.buildActivity(AgreementActivity::class.java, intent).setup().get()
            .findViewById<WebView>(R.id.webView)
        // Polls for up to ten seconds of real time, pumping the main looper every 20 ms, since the
        // URL is loaded only after the backend answers. On timeout it returns the view anyway and
        // lets the assertion fail.
        val deadline = System.currentTimeMillis() + 10_000
        while (shadowOf(webView).lastLoadedUrl == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return webView
    }

    @Test
    fun agreementUrlsComeFromTheBackendWithTheCommonHeaders() {
        // The property must be set before the activity is built so the request goes to this
        // server.
        System.setProperty("app.host.2", StubHttp.baseUrl(server))
        val webView = openAgreement()
        assertEquals("http://127.0.0.1/agreements/user.html", shadowOf(webView).lastLoadedUrl)
        // The same backend answer also stores the privacy agreement URL in MMKV under
        // "privacy_agreement".
        assertEquals("http://127.0.0.1/agreements/privacy.html", MMKV.defaultMMKV().decodeString("privacy_agreement", null))
        // lastHeaders holds the headers of the most recent request, so these checks cover the
        // common headers the client adds.
        assertEquals("whldx", backend.lastHeaders["reqappsource"])
        assertEquals("100", backend.lastHeaders["appver"])
        assertEquals("baidu", backend.lastHeaders["channel"])
    }

    @Test
    fun aBackendThatIsDownLeavesTheErrorPage() {
        // Stopping the server first leaves a base URL with no listener, so the request fails and
        // the screen loads the error page instead.
        server.stop(0)
        System.setProperty("app.host.2", StubHttp.baseUrl(server))
        assertEquals("https://error/", shadowOf(openAgreement()).lastLoadedUrl)
    }
}
