package com.syvaro.uiksjdjd.settings

import app.cachesize.ConfirmClickListener
import app.core.loadFull
import com.umeng.analytics.MobclickAgent

class ContactClick(val activity: MineActivity) : ConfirmClickListener.Action{
    override fun perform() {
        // Records the analytics event first, then schedules navigation on the main thread.
        MobclickAgent.onEvent(activity, "lxkf")
        activity.loadFull(ContactNavigation(this))
    }
}
