package com.syvaro.uiksjdjd.settings

import android.content.Intent
import app.cachesize.ClickThrottler
import app.core.loadFull
import com.app.ui.agreement.AgreementActivity

/**
 * Click handler that opens the third-party SDK list agreement.
 */
class SdkListClick(private val activity: MineActivity) : ClickThrottler.Action{
    override fun perform() {
        activity.loadFull(object :() -> Unit{
            override fun invoke() {
                // The lambda parameter shadows the field, but both refer to the same
                // MineActivity.
                activity.let { activity ->
                    val intent = Intent()
                    // This differs from PrivacyListClick only in url and title, so one
                    // AgreementActivity serves both lists.
                    intent.putExtra("url", "sdk_list_agreement")
                    intent.putExtra("title", "第三方SDK列表")
                    intent.putExtra("type", 1)
                    intent.setClass(activity, AgreementActivity::class.java)
                    activity.startActivity(intent)
                }
            }
        })
    }
}
