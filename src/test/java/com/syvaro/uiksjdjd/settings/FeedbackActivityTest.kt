/*
 * Fills the feedback form, checks that a seven-digit phone number is refused with a toast, then
 * sends a valid form to a Backend server started per test instance. The test polls until the
 * screen finishes and then reads the one submission the backend recorded. tearDown stops the
 * server, clears "app.host.2" and terminates the app and Koin.
 */
package com.syvaro.uiksjdjd.settings

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.test.core.app.ApplicationProvider
import com.gartaria.hdksks.CountdownApp
import com.yn.callshow.whldx.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.Backend
import server.StubHttp

/** Feedback: the form is checked on the phone, then sent to the backend, which keeps it. */
@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    private val backend = Backend()
    private val server = backend.start()

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("app.host.2")
        ApplicationProvider.getApplicationContext<CountdownApp>().onTerminate()
        stopKoin()
    }

    @Test
    fun aShortNumberIsRefusedAndAValidFormReachesTheBackend() {
        System.setProperty("app.host.2", StubHttp.baseUrl(server))
        val screen = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.et_idea).setText("希望增加夜间模式")
        // Seven digits, which the phone check refuses before anything is sent.
        screen.findViewById<EditText>(R.id.et_phone).setText("1380013")
        screen.findViewById<View>(R.id.tv_commit).performClick()
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())

        // Choosing this option is what makes the submission's feedbackType 3.
        screen.findViewById<RadioButton>(R.id.rb_gz).performClick()
        screen.findViewById<EditText>(R.id.et_phone).setText("13800138000")
        screen.findViewById<View>(R.id.tv_commit).performClick()
        // Polls up to ten seconds, pumping the looper every 20 ms, because the screen finishes
        // only after the backend answers.
        val deadline = System.currentTimeMillis() + 10_000
        while (!screen.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue(screen.isFinishing)
        assertEquals("feedback 1", ShadowToast.getTextOfLatestToast())
        // single requires exactly one submission, so the refused first attempt must not have
        // reached the backend.
        val sent = backend.feedback.single()
        assertEquals("希望增加夜间模式", sent.get("content").asString)
        assertEquals("13800138000", sent.get("contactInformation").asString)
        assertEquals(3, sent.get("feedbackType").asInt)
        assertEquals("1.0.0", sent.get("appVersion").asString)
        // Any non-empty device id is accepted.
        assertFalse(sent.get("deviceId").asString.isEmpty())
    }
}
