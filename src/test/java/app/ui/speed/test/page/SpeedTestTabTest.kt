/*
 * Runs a full speed test from SpeedTestFragment hosted in a bare FragmentActivity. It uses a ping
 * host and a download URL set as system properties, with the download served by a SpeedFile server
 * started per test. After the start tap, it polls real time and the main looper until the result
 * screen is started, then checks the serialized result, the MMKV history and the fragment's
 * history list. Finally it opens the history screen and clears it. tearDown destroys the host
 * screen before stopping the file server, then terminates the app and Koin.
 */
package app.ui.speed.test.page

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import java.time.Duration
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.netspeed.ui.history.dialog.NetSpeedBean
import com.gartaria.hdksks.CountdownApp
import com.tencent.mmkv.MMKV
import com.yn.callshow.whldx.R
import com.zalnovex.app.ui.result.NetSpeedHistoryActivity
import com.zalnovex.app.ui.result.NetSpeedResultActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.SpeedFile
import server.StubHttp

/** The speed test tab: ping, download from the local file stand-in, history saved, result screen opened. */
@RunWith(RobolectricTestRunner::class)
class SpeedTestTabTest {
    private val file = SpeedFile().start()
    /**
     * setup runs the host through create, start and resume, so it can take a fragment straight
     * away.
     */
    private val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()

    @After
    fun tearDown() {
        screen.destroy()
        file.stop(0)
        ApplicationProvider.getApplicationContext<CountdownApp>().onTerminate()
        stopKoin()
    }

    @Test
    fun aTestSavesItsResultAndOpensTheResultScreen() {
        System.setProperty("app.ping.host", "127.0.0.1")
        // The download URL points at the "speed.bin" file on the local file server.
        System.setProperty("app.speed.url", StubHttp.baseUrl(file) + "speed.bin")
        // The phone is on Wi-Fi.
        val connectivity = ApplicationProvider.getApplicationContext<CountdownApp>().getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Sets these capabilities on the active network so the app sees a Wi-Fi connection with
        // internet.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        val tab = SpeedTestFragment()
        // commitNow attaches the fragment at once, so requireView works on the next line.
        screen.get().supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        tab.requireView().findViewById<View>(R.id.tv_start).performClick()

        val deadline = System.currentTimeMillis() + 40_000
        var started = shadowOf(screen.get()).nextStartedActivity
        while (started == null && System.currentTimeMillis() < deadline) {
            // Advances the looper 50 ms and sleeps 50 ms each round, so both main-thread steps and
            // the real network transfer progress; the loop gives up after 40 seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
            started = shadowOf(screen.get()).nextStartedActivity
        }
        assertEquals(NetSpeedResultActivity::class.java.name, started!!.component!!.className)
        // The result arrives as a Serializable extra under "netspeetbean".
        val result = started.getSerializableExtra("netspeetbean") as NetSpeedBean
        assertTrue(result.downSpeed!!.toDouble() > 0)
        // The saved history is a string that must contain this run's createTime.
        assertTrue(MMKV.defaultMMKV().decodeString("net_speed_history_list", "")!!.contains(result.createTime!!))
        // One run gives one row in the tab's history list.
        assertEquals(1, tab.requireView().findViewById<RecyclerView>(R.id.rcv_history).adapter!!.itemCount)
        val resultScreen = Robolectric.buildActivity(NetSpeedResultActivity::class.java, started).setup().get()
        assertEquals(result.nds, resultScreen.findViewById<TextView>(R.id.tv_nds).text.toString())

        // The history screen lists the run; clearing it empties both the list and the store.
        tab.requireView().findViewById<View>(R.id.tv_history).performClick()
        val history = Robolectric.buildActivity(NetSpeedHistoryActivity::class.java,
            shadowOf(screen.get()).nextStartedActivity).setup().get()
        assertEquals(1, history.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        history.findViewById<View>(R.id.iv_delete).performClick()
        // The clear dialog is the latest one shown, and iv_clear_ad is the button that confirms
        // it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_clear_ad).performClick()
        // After clearing, the store holds an empty string, not a missing key.
        assertEquals("", MMKV.defaultMMKV().decodeString("net_speed_history_list", null))
        assertEquals(View.INVISIBLE, history.findViewById<View>(R.id.iv_delete).visibility)
    }
}
