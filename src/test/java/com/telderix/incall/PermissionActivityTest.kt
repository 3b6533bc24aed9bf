/*
 * Walks the permission screen's grant step twice. The first time it is refused, which brings up a
 * tip dialog leading to the app's settings page. The second time it is allowed, which updates the
 * summary text and moves on to the overlay settings screen.
 */
package com.telderix.incall

import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.permission.dialog.PermissionTipDialog
import app.permission.dialog.PermissionTipFragment
import app.prefs.answerPermissions
import com.gartaria.hdksks.CountdownApp
import com.yn.callshow.whldx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The call show's permission screen: its grant step asks after a tip; a refusal shows how to allow by hand. */
@RunWith(RobolectricTestRunner::class)
class PermissionActivityTest {
    private val app = ApplicationProvider.getApplicationContext<CountdownApp>()

    @After
    fun tearDown() {
        // Shuts the app down and clears Koin, so the next test's application starts from a fresh
        // state.
        app.onTerminate()
        stopKoin()
    }

    @Test
    fun aRefusalShowsTheSettingsTipAndAllowingTurnsTheSummaryOn() {
        val screen = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        // One grant attempt: tap grant, close the first tip with its bt_quit key, then answer the
        // permission prompt.
        fun grantStep(allow: Boolean) {
            screen.findViewById<View>(R.id.tv_grant).performClick()
            (ShadowDialog.getLatestDialog() as PermissionTipFragment).findViewById<View>(R.id.bt_quit).performClick()
            answerPermissions(screen, allow)
        }
        grantStep(false)
        val tip = ShadowDialog.getLatestDialog() as PermissionTipDialog
        // The screen keeps the refusal tip it shows in permissionDialog.
        assertSame(screen.permissionDialog, tip)
        assertEquals(2, tip.type)
        tip.findViewById<View>(R.id.bt_cancle).performClick()
        // The settings page is started from the application context, so its intent is read from
        // there.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)

        // Once allowed, every line reads as on except the overlay, which has no runtime permission
        // to grant.
        grantStep(true)
        assertEquals("存储：已开启\n悬浮窗：未开启\n拨打电话：已开启\n读取电话状态：已开启\n读取联系人：已开启",
            screen.findViewById<TextView>(R.id.tv_permission_summary).text.toString())
        // The last one, drawing over other apps, is asked on its system screen.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).nextStartedActivity.action)
    }
}
