package com.syvaro.uiksjdjd.settings

import app.cachesize.ClickThrottler
import app.core.loadFull
import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Click handler that opens the about screen from settings.
 */
class AboutClick(private val activity: MineActivity) : ClickThrottler.Action{
    override fun perform() {
        // The event is logged before loadFull runs, so every call to perform records
        // it.
        MobclickAgent.onEvent(activity, "gywm")
        activity.loadFull(object: () -> Unit{
            override fun invoke() {
                // No extras are passed to AboutActivity.
                AnkoInternals.internalStartActivity(activity, AboutActivity::class.java, emptyArray())
            }
        })
    }
}
