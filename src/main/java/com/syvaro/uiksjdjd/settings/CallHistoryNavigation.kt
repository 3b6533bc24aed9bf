package com.syvaro.uiksjdjd.settings

import org.jetbrains.anko.internals.AnkoInternals

/**
 * Opens CallHistoryActivity from MineActivity.
 */
class CallHistoryNavigation(private val activity: MineActivity) : () -> Unit {
    /**
     * As a () -> Unit, this fits where loadFull takes a callback.
     */
    override fun invoke() {
        AnkoInternals.internalStartActivity(activity, CallHistoryActivity::class.java, emptyArray())
    }
}
