package com.telderix.incall

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.gartaria.hdksks.CountdownApp
import com.yn.callshow.whldx.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.PhoneArea
import server.StubHttp

/** The in-call screen shows the caller's number with its area from the phone-area service. */
@RunWith(RobolectricTestRunner::class)
class CallActivityTest {
    private val server = PhoneArea().start()

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("app.host.5")
        ApplicationProvider.getApplicationContext<CountdownApp>().onTerminate()
        stopKoin()
    }

    private fun call(number: String): CallActivity {
        System.setProperty("app.host.5", StubHttp.baseUrl(server))
        val intent = Intent(ApplicationProvider.getApplicationContext(), CallActivity::class.java).putExtra("number", number)
        return Robolectric.buildActivity(CallActivity::class.java, intent).setup().get()
    }

    private fun area(screen: CallActivity): String {
        val deadline = System.currentTimeMillis() + 5_000
        val view = screen.findViewById<TextView>(R.id.tv_call_loc)
        while (view.text.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        return view.text.toString()
    }

    @Test
    fun aKnownNumberShowsItsAreaAndHangingUpLeaves() {
        val screen = call("13800138000")
        assertEquals("13800138000", screen.findViewById<TextView>(R.id.tv_call_number).text.toString())
        assertEquals("北京北京 中国移动", area(screen))
        screen.findViewById<View>(R.id.tv_hang_up).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anUnknownNumberLeavesTheAreaEmpty() {
        assertEquals("", area(call("99999")))
    }
}
