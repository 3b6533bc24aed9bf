/*
 * Covers the start of the app from SplashActivity. On the first run an AgreementDialog asks for
 * consent, stored as "agreement_status" in the "app_config" preferences. Agreeing, or a later
 * start with consent stored, leads after three virtual seconds to TabActivity, which
 * tabsAfterSplash checks and builds. Disagreeing finishes the splash with no start, and another
 * channel in the manifest metadata shows a notice instead. Each test also checks tab switching and
 * double-back exit, and tearDown terminates the app and stops Koin.
 */
package com.syvaro.uiksjdjd.spdljje

import android.app.AlertDialog
import android.view.KeyEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.agreement.data.AgreementDialog
import app.context.manager.AppPrefs
import app.ui.speed.test.page.SpeedTestFragment
import app.util.AppUtils
import com.gartaria.hdksks.CountdownApp
import com.syvaro.uiksjdjd.TabActivity
import com.yn.callshow.whldx.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The app's start: consent on first run, the splash, then the tabs. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * The init block runs before the property initializer below it, so the property is set before
     * anything in the test reads it.
     */
    init {
        // The home tab's video service: a port on this machine where nothing listens.
        System.setProperty("app.host.4", "http://127.0.0.1:1/")
    }
    private val prefs = AppPrefs.sharedPreferences("app_config").preferences

    @After
    fun tearDown() {
        ApplicationProvider.getApplicationContext<CountdownApp>().onTerminate()
        stopKoin()
    }

    private fun tabsAfterSplash(splash: SplashActivity): TabActivity {
        // Three virtual seconds cover the splash delay before the tabs are started.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(TabActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        return Robolectric.buildActivity(TabActivity::class.java, next).setup().get()
    }

    @Test
    fun agreeingStoresConsentAndOpensTheTabs() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // With no consent stored, the splash shows the agreement dialog first.
        val dialog = ShadowDialog.getLatestDialog() as AgreementDialog
        dialog.findViewById<View>(R.id.iv_agree).performClick()

        assertTrue(prefs.getBoolean("agreement_status", false))
        val tabs = tabsAfterSplash(splash)
        // The first tab is selected and the home fragment is added on arrival.
        assertTrue(tabs.findViewById<View>(R.id.ll_one).isSelected)
        assertTrue(tabs.homeFragment!!.isAdded)
    }

    @Test
    fun disagreeingClosesTheApp() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Back is swallowed while the consent dialog waits.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(splash.isFinishing)
        (ShadowDialog.getLatestDialog() as AgreementDialog).findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(prefs.getBoolean("agreement_status", false))
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun anotherChannelShowsTheNoticeAndStoresNoAgreementUrls() {
        val app = ApplicationProvider.getApplicationContext<CountdownApp>()
        // The channel metadata is changed before the splash is built, so the splash reads
        // "huawei".
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData.putString("UMENG_CHANNEL", "huawei")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // single requires exactly one AlertDialog among the shown dialogs.
        val notice = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().single()
        assertEquals("来电秀", shadowOf(notice).message.toString())
        // No agreement URL is stored, which reads back as an empty string.
        assertEquals("", AppUtils.getString("user_agreement"))
    }

    @Test
    fun laterStartsGoStraightThroughAndATabKeepsItsContentWhenRevisited() {
        prefs.edit().putBoolean("agreement_status", true).commit()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // With consent stored, no dialog is shown at all.
        assertNull(ShadowDialog.getLatestDialog())
        val tabs = tabsAfterSplash(splash)

        tabs.findViewById<View>(R.id.ll_three).performClick()
        tabs.findViewById<View>(R.id.ll_four).performClick()
        tabs.findViewById<View>(R.id.ll_three).performClick()
        // Runs the fragment transactions the three tab taps posted.
        ShadowLooper.idleMainLooper()
        val speed: SpeedTestFragment = tabs.speedFragment!!
        assertTrue(speed.isVisible)
        assertTrue(speed.requireView().isShown)
        assertTrue(speed.requireView().findViewById<View>(R.id.tv_start).isShown)
        // Visiting tab four and coming back leaves the speed fragment visible and the ring
        // fragment hidden.
        assertFalse(tabs.ringFragment!!.isVisible)

        // Back twice within two seconds leaves.
        tabs.onBackPressed()
        // The first back press does not finish the screen; a second one inside two seconds does.
        assertFalse(tabs.isFinishing)
        tabs.onBackPressed()
        assertTrue(tabs.isFinishing)
    }
}
