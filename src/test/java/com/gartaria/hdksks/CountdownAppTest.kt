/*
 * Checks app start-up and the countdown that the application drives from EventBus timer events.
 * Each state the timer reaches is stored as JSON in MMKV under "timer_state", which storedState
 * reads back. tick advances the main looper's virtual clock, so seconds pass without real waiting.
 * When the count ends, the app starts IncomingCallActivity, which plays the ring asset through a
 * MediaPlayer and registers with ActivityStack. tearDown terminates the app and stops Koin after
 * each test.
 */
package com.gartaria.hdksks

import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.callshow.input.TimerState
import app.callshow.input.timer.StateHolder
import app.callshow.input.timer.gson
import app.core.ActivityStack
import com.tencent.mmkv.MMKV
import com.telderix.app.timer.IncomingCallActivity
import com.umeng.commonsdk.UMConfigure
import com.yn.callshow.whldx.R
import java.time.Duration
import org.greenrobot.eventbus.EventBus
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class CountdownAppTest {
    private val app = ApplicationProvider.getApplicationContext<CountdownApp>()

    @After
    fun tearDown() {
        app.onTerminate()
        stopKoin()
    }

    /**
     * Must be called only after the timer has written a state; an empty store would give Gson
     * nothing to parse.
     */
    private fun storedState() = gson.fromJson(MMKV.defaultMMKV().decodeString("timer_state", ""), StateHolder::class.java).state

    /**
     * Runs everything posted to the main looper within the given number of virtual seconds.
     */
    private fun tick(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun startStoresTheManifestChannelAndKeepsAnalyticsOffUntilConsent() {
        assertEquals("baidu", MMKV.defaultMMKV().decodeString("cpt_chl", null))
        // Analytics stays uninitialized until the user consents.
        assertFalse(UMConfigure.initialized)
    }

    @Test
    fun countdownTicksDownThenRingsTheIncomingCallScreen() {
        // The phone knows only the ring asset's bytes (by their place in the package) as playable sound.
        DataSource.setFileDescriptorTransform { _, offset -> "package@$offset" }
        val ring = app.assets.openFd("ring.aac")
        // Registers media info for that source so the player can prepare and start instead of
        // failing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ring.fileDescriptor, ring.startOffset, ring.length), ShadowMediaPlayer.MediaInfo())
        val players = mutableListOf<ShadowMediaPlayer>()
        // Records every player created, to count how many screens played the ring.
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
        // A three-second countdown; the positional fields are carried unchanged into each later
        // state.
        EventBus.getDefault().post(TimerState.Start(3, "Alice", "10086", true, false, 2))
        tick(1)
        // After one second, 3 becomes 2 and is stored as Running with the other fields unchanged.
        assertEquals(TimerState.Running(2, "Alice", "10086", true, false, 2), storedState())
        // Two more seconds take the count to zero.
        tick(2)
        assertTrue(storedState() is TimerState.Finish)
        assertTrue(MMKV.defaultMMKV().decodeBool("timer_end", false))
        val call = shadowOf(app).nextStartedActivity
        assertEquals(IncomingCallActivity::class.java.name, call.component!!.className)
        assertEquals("Alice", call.getStringExtra("people"))

        val screen = Robolectric.buildActivity(IncomingCallActivity::class.java, call).setup()
        assertEquals("10086", screen.get().findViewById<TextView>(R.id.tv_number).text.toString())
        assertTrue(ActivityStack.getInstance().stack.contains(screen.get()))
        // Exactly one player exists and it has started.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.single().state)
        Robolectric.buildActivity(IncomingCallActivity::class.java, call.putExtra("voice", false)).setup().destroy()
        // A second screen built with "voice" false creates no player, so the count stays at one.
        assertEquals(1, players.size)
        screen.get().findViewById<android.view.View>(R.id.ll_call_refuse).performClick()
        assertTrue(screen.get().isFinishing)
        screen.destroy()
        // Destroying the screen removes it from ActivityStack.
        assertFalse(ActivityStack.getInstance().stack.contains(screen.get()))
        tick(5)
        // Five more seconds after the call start nothing else.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun pauseStopsTheCountdownWhereItIs() {
        // Start at 5, then two ticks leave 3, which is the count the Pause event carries.
        EventBus.getDefault().post(TimerState.Start(5, "Bob", "1", true, true, 1))
        tick(2)
        EventBus.getDefault().post(TimerState.Pause(3, "Bob", "1", true, true, 1))
        assertEquals(TimerState.Paused(3, "Bob", "1", true, true, 1), storedState())
        tick(10)
        // Ten more seconds leave the stored state unchanged and start no call screen.
        assertEquals(TimerState.Paused(3, "Bob", "1", true, true, 1), storedState())
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }
}
