/*
 * Opens WebActivity with a "url" extra and checks that its WebView loads that URL. It then calls
 * goMain directly and expects a RESULT_OK result and a finishing screen. tearDown terminates the
 * app and stops Koin so state does not carry into other tests.
 */
package com.app.ui.agreement

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.gartaria.hdksks.CountdownApp
import com.yn.callshow.whldx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    @After
    fun tearDown() {
        ApplicationProvider.getApplicationContext<CountdownApp>().onTerminate()
        stopKoin()
    }

    @Test
    fun thePageGivenIsShownAndThePageCanSendTheUserBack() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), WebActivity::class.java)
            .putExtra("url", "http://127.0.0.1/vip.html")
        val screen = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals("http://127.0.0.1/vip.html", shadowOf(screen.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // Called directly, standing in for the page's request to send the user back.
        screen.goMain()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
    }
}
