package com.syvaro.uiksjdjd.settings

import app.cachesize.ConfirmClickListener
import app.core.loadFull

/**
 * Click action whose work is deferred to a task run on the main thread.
 */
class CallHistoryClick(val activity: MineActivity) : ConfirmClickListener.Action{
    override fun perform() {
        activity.loadFull(CallHistoryNavigation(activity))
    }
}
