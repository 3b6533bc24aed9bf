/*
 * Hosts RingSettingFragment in a bare FragmentActivity, drives it only by clicks and reads its
 * labels back. Text values go through each row's input dialog. The time and the style go through
 * their picker screens, whose results are handed back with receiveResult. The countdown is
 * advanced by idling the main looper for set durations.
 */
package app.callshow.input

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.gartaria.hdksks.CountdownApp
import com.telderix.app.timer.IncomingCallActivity
import com.telderix.app.timer.StylePickerActivity
import com.telderix.app.timer.TimeSelectActivity
import com.yn.callshow.whldx.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The fake-call timer tab: caller, number, countdown and start/pause, with the countdown in CountdownApp. */
@RunWith(RobolectricTestRunner::class)
class RingSettingTest {
    private val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val host = screen.get()
    /**
     * Not attached here; each test adds it with commitNow so that its view exists at once.
     */
    private val fragment = RingSettingFragment()

    @After
    fun tearDown() {
        screen.destroy()
        ApplicationProvider.getApplicationContext<CountdownApp>().onTerminate()
        stopKoin()
    }

    private fun text(id: Int) = fragment.requireView().findViewById<TextView>(id).text.toString()

    /**
     * Opens the row's text dialog, types the value and confirms; the dialog must close on a valid
     * entry.
     */
    private fun enter(row: Int, value: String) {
        fragment.requireView().findViewById<View>(row).performClick()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_name).setText(value)
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun callerNumberAndTimeAreSetThenTheButtonStartsAndPausesTheCountdown() {
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The countdown starts at 5 seconds.
        assertEquals("5s后", text(R.id.tv_time))

        enter(R.id.ll_people, "张 三")
        enter(R.id.ll_number, "10086")
        // The space typed into the name is dropped.
        assertEquals("张三", text(R.id.tv_people))
        assertEquals("10086", text(R.id.tv_number))

        fragment.requireView().findViewById<View>(R.id.ll_time).performClick()
        val pick = shadowOf(host).nextStartedActivityForResult
        // The picker is opened with the current 5 seconds.
        assertEquals(5, pick.intent.getIntExtra("time", 0))
        val picker = Robolectric.buildActivity(TimeSelectActivity::class.java, pick.intent).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.rcv_time_item)
        // The second time row picks 10 seconds.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(host).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("10s后", text(R.id.tv_time))

        fragment.requireView().findViewById<View>(R.id.tv_ring_start).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // One second into the 10-second countdown, the button offers to pause with 9 seconds left.
        assertEquals("暂停（9s）", text(R.id.tv_ring_start))
        // The button's clicks are throttled for two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Real time passes as well, beyond the two-second throttle window.
        Thread.sleep(2100)
        fragment.requireView().findViewById<View>(R.id.tv_ring_start).performClick()
        // Three looper seconds in, the second tap pauses the countdown at 7 seconds and the button
        // offers to go on.
        assertEquals("继续（7s）", text(R.id.tv_ring_start))
    }

    @Test
    fun thePickedStyleIsTheLookOfTheCallTheCountdownRings() {
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.requireView().findViewById<View>(R.id.ll_style).performClick()
        val pick = shadowOf(host).nextStartedActivityForResult
        // The picker opens on style 1.
        assertEquals(1, pick.intent.getIntExtra("style", 0))
        val picker = Robolectric.buildActivity(StylePickerActivity::class.java, pick.intent).setup().get()
        // Position 2 is style 3, as the label shows.
        picker.findViewById<RecyclerView>(R.id.rcv_style).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        picker.findViewById<View>(R.id.tv_save).performClick()
        shadowOf(host).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("样式3", text(R.id.tv_style))
        // Opened on style 3 and saved untouched, the picker answers style 3.
        val untouched = Robolectric.buildActivity(StylePickerActivity::class.java, pick.intent.putExtra("style", 3)).setup().get()
        untouched.findViewById<View>(R.id.tv_save).performClick()
        assertEquals(3, shadowOf(untouched).resultIntent.getIntExtra("selectStyle", 0))

        fragment.requireView().findViewById<View>(R.id.cb_ring).performClick() // silent
        fragment.requireView().findViewById<View>(R.id.tv_ring_start).performClick()
        // Six seconds outlasts the 5-second countdown, so by now the call screen has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        val app = ApplicationProvider.getApplicationContext<CountdownApp>()
        // The call is started from the application context, so its intent is read from the app's
        // shadow.
        val call = Robolectric.buildActivity(IncomingCallActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The call screen shows the image for style 3.
        assertEquals(R.mipmap.img_call_3, shadowOf(call.findViewById<ImageView>(R.id.iv_style).drawable).createdFromResId)
    }

    @Test
    fun anEmptyNumberIsRefusedAndTheDialogStays() {
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.requireView().findViewById<View>(R.id.ll_number).performClick()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        // Confirms with nothing typed.
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("请输入来电号码!", ShadowToast.getTextOfLatestToast())
        assertEquals(true, dialog.isShowing)
        // The number label stays empty.
        assertEquals("", text(R.id.tv_number))
    }
}
