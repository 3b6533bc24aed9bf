/*
 * Navigation is handed to loadFull as a callback, so SettingsActivity starts only if and when
 * loadFull invokes that callback.
 */
package com.syvaro.uiksjdjd.settings

import app.cachesize.ClickThrottler
import app.core.loadFull
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Click handler that opens SettingsActivity.
 */
class SettingsClick(private val activity: MineActivity) : ClickThrottler.Action{
    override fun perform() {
        activity.loadFull(object :() -> Unit{
            override fun invoke() {
                // The empty array means the intent carries no extras.
                AnkoInternals.internalStartActivity(activity, SettingsActivity::class.java, emptyArray())
            }
        })
    }
}
