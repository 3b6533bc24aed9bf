/*
 * Exercises the settings screen against a Backend server started per test instance. The update
 * check compares the installed versionName with the backend's version and either shows an
 * UpdateDialog or a "latest version" toast. Revoking consent clears the stored flag and history
 * and finishes the screen. Clearing the cache uses a real touch on the dialog's confirm key.
 * checkForUpdate sets the host property before building the screen, and tearDown stops the server,
 * clears the property and terminates the app and Koin.
 */
package com.syvaro.uiksjdjd.settings

import android.content.Context
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.permission.dialog.UpdateDialog
import app.util.AppUtils
import com.data.bean.SearchResponse
import com.google.gson.Gson
import com.gartaria.hdksks.CountdownApp
import com.yn.callshow.whldx.R
import java.io.File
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.Backend
import server.StubHttp

/** Settings: the update check asks the backend, and revoking consent clears it and closes the app. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val app = ApplicationProvider.getApplicationContext<CountdownApp>()
    private val server = Backend().start()

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("app.host.2")
        app.onTerminate()
        stopKoin()
    }

    /** Asks the backend for an update from the settings screen, until the answer shows. */
    private fun checkForUpdate(answered: () -> Boolean): SettingsActivity {
        System.setProperty("app.host.2", StubHttp.baseUrl(server))
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.rl_update).performClick()
        val deadline = System.currentTimeMillis() + 10_000
        while (!answered() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        return screen
    }

    @Test
    fun aNewerVersionOnTheBackendIsOffered() {
        val screen = checkForUpdate { ShadowDialog.getLatestDialog() is UpdateDialog }
        // The row shows the installed version "1.0.0" with a "V " prefix.
        assertEquals("V 1.0.0", screen.findViewById<TextView>(R.id.iv_update_right).text.toString())
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("发现新版本 V1.1.0", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun aVersionThatOnlyAddsAZeroPartIsNoUpdate() {
        // Setting versionName to "1.1" makes it differ from the backend's "1.1.0" only by a
        // trailing zero part.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.1"
        checkForUpdate { ShadowToast.getTextOfLatestToast() != null }
        // The two versions are treated as equal, so the check ends in the "already latest" toast,
        // not a dialog.
        assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun revokingConsentClearsItAndClosesTheScreens() {
        val config = app.getSharedPreferences("app_config", Context.MODE_PRIVATE)
        // commit writes synchronously, so the flag is stored before the screen reads it.
        config.edit().putBoolean("agreement_status", true).commit()
        // A history whose entry is not the call show.
        AppUtils.put("history_manager", Gson().toJson(listOf(SearchResponse.DataDTO().apply { id = "7"; nm = "晨光"; url = "http://127.0.0.1/hot-0.mp4" })))
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.rl_delete_user).performClick()
        // tv_to_cancel is the dialog button that goes ahead with revoking.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_to_cancel).performClick()
        // Three virtual seconds let any delayed close step run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(config.getBoolean("agreement_status", true))
        // The history is reset to an empty JSON array, not removed.
        assertEquals("[]", AppUtils.getString("history_manager"))
        assertTrue(screen.isFinishing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theClearCacheDialogIsAsWideAsItsThemeAndItsConfirmKeyTakesATap() {
        // Puts 5000 bytes in the cache directory so there is something to clear.
        File(app.cacheDir, "page").writeText("x".repeat(5000))
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.rl_sz_qchc).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        // The theme's minimum dialog width is a fraction of the window's width; with base as the
        // window width and pbase 1, getFraction gives that width in pixels.
        val minimum = app.resources.getFraction(R.dimen.abc_dialog_min_width_minor, screen.window.decorView.width, 1)
        assertEquals(minimum.toInt(), root.width)
        val confirm = root.findViewById<View>(R.id.tv_confirm)
        val at = IntArray(2).also { confirm.getLocationInWindow(it) }
        // A real down and up at the key's centre, rather than performClick, so the tap goes
        // through the dialog window's touch dispatch.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, at[0] + confirm.width / 2f, at[1] + confirm.height / 2f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
        // An empty cache is shown as "0.00B".
        assertEquals("0.00B", screen.findViewById<TextView>(R.id.iv_sz_qchc).text.toString())
    }
}
