/*
 * Drives the in-call screen through the app's in-call service against a local phone-area server.
 * call() rings a number and returns the activity the service started. area() pumps the main looper
 * until the area label fills. tearDown stops the server, clears the host setting and shuts down
 * the app and Koin, so the next test starts fresh.
 */
package com.telderix.incall

import android.net.Uri
import android.telecom.Call
import android.telecom.ParcelableCall
import android.telecom.TelecomManager
import app.audio.separate.CallController
import android.os.Looper
import android.telephony.SmsManager
import android.view.View
import app.permission.dialog.PermissionTipDialog
import app.prefs.answerPermissions
import app.ui.dialog.CallInfoDialog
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import server.PhoneArea
import server.StubHttp

/** A ringing call opens the in-call screen, which shows the number's area from the phone-area service. */
@RunWith(RobolectricTestRunner::class)
class CallActivityTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server, which tearDown
     * stops.
     */
    private val server = PhoneArea().start()

    @After
    fun tearDown() {
        server.stop(0)
        // Drops the host setting that call() made, so no later test reaches a stopped server.
        System.clearProperty("app.host.5")
        ApplicationProvider.getApplicationContext<CountdownApp>().onTerminate()
        stopKoin()
    }

    private val phone = Robolectric.buildService(CallShowInCallService::class.java).create().get()

    /** A call rings: the phone hands it to the in-call service, which opens the in-call screen. */
    private fun call(number: String): CallActivity {
        // Set before onCallAdded, so the screen's area lookup goes to this test's server.
        System.setProperty("app.host.5", StubHttp.baseUrl(server))
        val ringing = ParcelableCall.ParcelableCallBuilder().setId("1").setState(Call.STATE_RINGING)
            .setHandle(Uri.fromParts("tel", number, null)).setHandlePresentation(TelecomManager.PRESENTATION_ALLOWED).setChildCallIds(listOf()).setConferenceableCallIds(listOf())
            .setCannedSmsResponses(listOf()).createParcelableCall()
        // The Call is made without running its constructor; its details come only from the shadow
        // below.
        val call = Shadow.newInstanceOf(Call::class.java)
        shadowOf(call).setDetails(Call.Details.createFromParcelableCall(ringing))
        phone.onCallAdded(call)
        // The intent that the service started for the call; reading it also takes it off the
        // queue.
        val intent = shadowOf(phone).nextStartedActivity
        return Robolectric.buildActivity(CallActivity::class.java, intent).setup().get()
    }

    private fun area(screen: CallActivity): String {
        // Polls because the area arrives from a request in flight. Each pass runs 20 ms of looper
        // time and sleeps 20 ms of real time. If the label stays empty, the loop ends after about
        // 5 s and returns "".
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
        // The caller hangs up.
        phone.onCallRemoved(CallController.currentCall!!)
        // Runs the tasks the removal posted, so the screen has finished before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anUnknownNumberLeavesTheAreaEmpty() {
        // No area comes back for this number, so area() waits out its 5 s deadline and returns the
        // still-empty label.
        assertEquals("", area(call("99999")))
    }

    @Test
    fun theMessageKeySendsTheReplyOnlyOnceSmsIsAllowed() {
        val screen = call("13800138000")
        screen.findViewById<View>(R.id.tv_message).performClick()
        // Denying the prompt brings up the tip dialog in place of the reply dialog.
        answerPermissions(screen, false)
        assertEquals(4, (ShadowDialog.getLatestDialog() as PermissionTipDialog).type)

        screen.findViewById<View>(R.id.tv_message).performClick()
        // On the second try the prompt is allowed, so the reply dialog opens and its send key
        // sends the text below.
        answerPermissions(screen, true)
        (ShadowDialog.getLatestDialog() as CallInfoDialog).findViewById<View>(R.id.tv_send).performClick()
        @Suppress("DEPRECATION")
        val sent = shadowOf(SmsManager.getDefault()).lastSentTextMessageParams
        assertEquals("13800138000", sent.destinationAddress)
        assertEquals("现在不方便接听，稍后回复你。", sent.text)
    }
}
