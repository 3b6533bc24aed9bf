/*
 * Throttled click action that logs a MobclickAgent event, then loads ContactNavigation, which
 * receives this action rather than the activity.
 */
package com.syvaro.uiksjdjd.settings

import app.cachesize.ClickThrottler
import app.core.loadFull
import com.umeng.analytics.MobclickAgent

class ContactClick(val activity: MineActivity) : ClickThrottler.Action{
    override fun perform() {
        MobclickAgent.onEvent(activity, "lxkf")
        activity.loadFull(ContactNavigation(this))
    }
}
