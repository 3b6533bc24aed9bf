/*
 * Tests the consent dialog on a bare Robolectric activity by what it starts and reports, not by
 * its look. Each test gets a fresh host and a dialog already shown. The dialog's listener appends
 * "agree" or "cancel" to answers, so the order of the calls can be asserted.
 */
package app.agreement.data

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.app.ui.agreement.AgreementActivity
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

/** The first-run consent dialog: its two links open the agreements, its buttons answer, Back leaves. */
@RunWith(RobolectricTestRunner::class)
class AgreementDialogTest {
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val answers = mutableListOf<String>()
    /**
     * Built, wired and shown in the initializer, so every test starts with the dialog on screen.
     */
    private val dialog = AgreementDialog(host).apply {
        ownerActivity = host
        listener = object : AgreementDialog.AgreementListener {
            override fun onAgree() { answers.add("agree") }
            override fun onCancel() { answers.add("cancel") }
        }
        show()
    }

    @After
    fun tearDown() {
        // Ends the app and clears Koin's global context so that the next test's application can
        // start it again.
        ApplicationProvider.getApplicationContext<CountdownApp>().onTerminate()
        stopKoin()
    }

    @Test
    fun linksOpenTheAgreementsAndTheButtonsAnswer() {
        val text = dialog.findViewById<TextView>(R.id.tv_agreement)
        val spanned = text.text as Spanned
        // Clicks each clickable span in turn and maps the text it covers to the "url" extra of the
        // activity it started.
        val links = spanned.getSpans(0, spanned.length, ClickableSpan::class.java).associate { link ->
            link.onClick(text)
            val started = shadowOf(host).nextStartedActivity
            assertEquals(AgreementActivity::class.java.name, started.component!!.className)
            spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString() to started.getStringExtra("url")
        }
        assertEquals(mapOf("《隐私政策》" to "privacy_agreement", "《用户服务协议》" to "user_agreement"), links)

        dialog.findViewById<View>(R.id.tv_cancel).performClick()
        dialog.findViewById<View>(R.id.iv_agree).performClick()
        assertEquals(listOf("cancel", "agree"), answers)
        // Cancel is reported first, then agree, and after agree the dialog is no longer showing.
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun backLeavesTheApp() {
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(host.isFinishing)
    }
}
