package com.syvaro.uiksjdjd.settings

import app.cachesize.ConfirmClickListener
import app.core.loadFull

/**
 * Click action whose work is deferred to a task run on the main thread.
 */
class SettingsActivity2Action8(val activity: SettingsActivity2) : ConfirmClickListener.Action{
    override fun perform() {
        activity.loadFull(CallHistoryNavigation(activity))
    }
}
