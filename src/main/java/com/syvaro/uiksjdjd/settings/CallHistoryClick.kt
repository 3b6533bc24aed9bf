/*
 * Throttled click action that opens CallHistoryNavigation on the owning MineActivity through
 * loadFull.
 */
package com.syvaro.uiksjdjd.settings

import app.cachesize.ClickThrottler
import app.core.loadFull

class CallHistoryClick(val activity: MineActivity) : ClickThrottler.Action{
    override fun perform() {
        activity.loadFull(CallHistoryNavigation(activity))
    }
}
