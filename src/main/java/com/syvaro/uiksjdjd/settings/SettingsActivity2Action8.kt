package com.syvaro.uiksjdjd.settings

import app.cachesize.ClickThrottler
import app.core.loadFull

/**
 * Click action whose work is deferred to a task run on the main thread.
 */
class SettingsActivity2Action8(val activity: SettingsActivity2) : ClickThrottler.NullaryFunction {
    override fun onAction() {
        activity.loadFull(SettingsActivity2Action8Task(this))
    }
}
