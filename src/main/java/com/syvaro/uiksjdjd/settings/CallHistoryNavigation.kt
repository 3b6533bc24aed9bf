package com.syvaro.uiksjdjd.settings

import org.jetbrains.anko.internals.AnkoInternals

/**
 * Opens CallHistoryActivity from SettingsActivity2.
 */
class CallHistoryNavigation(private val activity: SettingsActivity2) : () -> Unit {
    /**
     * As a () -> Unit, this fits where loadFull takes a callback.
     */
    override fun invoke() {
        AnkoInternals.internalStartActivity(activity, CallHistoryActivity::class.java, emptyArray())
    }
}
