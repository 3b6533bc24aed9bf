package com.syvaro.uiksjdjd.settings

import app.call.util.history.TimerState
import app.core.loadFull

/**
 * Implements () -> Unit, so an instance can be passed anywhere a no-argument callback is expected.
 */
class SetLocalAction(private val activity: SettingsActivity2) : () -> Unit {

    override fun invoke() {
        activity.loadFull(TimerState(this))
    }

}
