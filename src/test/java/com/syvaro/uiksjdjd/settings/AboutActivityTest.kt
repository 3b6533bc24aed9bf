/*
 * Opens AboutActivity and checks the version label, that the top bar is padded at the top, and
 * that the back icon finishes the screen; tearDown terminates the app and stops Koin.
 */
package com.syvaro.uiksjdjd.settings

import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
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

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    @After
    fun tearDown() {
        ApplicationProvider.getApplicationContext<CountdownApp>().onTerminate()
        stopKoin()
    }

    @Test
    fun aboutShowsTheVersionUnderAPaddedTopBarAndBackCloses() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup()
        val activity = about.get()
        assertEquals("V1.0.0", activity.findViewById<TextView>(R.id.tv_version).text.toString())
        // Only a positive top padding is required, not a particular value.
        assertTrue(activity.findViewById<View>(R.id.rl_top).paddingTop > 0)
        activity.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(activity.isFinishing)
    }
}
