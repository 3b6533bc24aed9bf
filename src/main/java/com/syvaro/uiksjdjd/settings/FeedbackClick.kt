package com.syvaro.uiksjdjd.settings

import app.cachesize.ClickThrottler
import app.core.loadFull
import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Click handler that logs an analytics event and opens FeedbackActivity.
 */
class FeedbackClick(private val activity: MineActivity) : ClickThrottler.Action{
    override fun perform() {
        // The event is logged before navigation is handed to loadFull, so every call to
        // perform records it.
        MobclickAgent.onEvent(activity, "yjfk")
        // The lambda captures activity and starts FeedbackActivity with no extras only when
        // loadFull runs it.
        activity.loadFull(object : () -> Unit{
            override fun invoke() {
                AnkoInternals.internalStartActivity(activity, FeedbackActivity::class.java, emptyArray())
            }
        })
    }
}
