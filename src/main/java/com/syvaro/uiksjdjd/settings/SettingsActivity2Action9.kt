package com.syvaro.uiksjdjd.settings

import app.cachesize.ClickThrottler
import app.core.loadFull
import com.umeng.analytics.MobclickAgent

class SettingsActivity2Action9(val activity: SettingsActivity2) : ClickThrottler.NullaryFunction {
    override fun onAction() {
        // Records the analytics event first, then schedules navigation on the main thread.
        MobclickAgent.onEvent(activity, "lxkf")
        activity.loadFull(SettingsActivity2Action9Task(this))
    }
}
