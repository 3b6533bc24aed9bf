package com.syvaro.uiksjdjd.settings

import app.cachesize.ConfirmClickListener
import app.core.loadFull
import com.umeng.analytics.MobclickAgent

class SettingsActivity2Action9(val activity: SettingsActivity2) : ConfirmClickListener.Action{
    override fun perform() {
        // Records the analytics event first, then schedules navigation on the main thread.
        MobclickAgent.onEvent(activity, "lxkf")
        activity.loadFull(SettingsActivity2Action9Task(this))
    }
}
