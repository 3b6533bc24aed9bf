package com.syvaro.uiksjdjd.settings

import android.content.Intent
import app.cachesize.ClickThrottler
import app.core.loadFull
import com.app.ui.agreement.AgreementActivity

/**
 * Click handler that opens the personal information collection list.
 */
class PrivacyListClick(private val activity: MineActivity) : ClickThrottler.Action{

    override fun perform() {
        activity.loadFull(object :() -> Unit{
            override fun invoke() {
                // The lambda parameter shadows the field, but both refer to the same
                // MineActivity.
                activity.let { activity ->
                    val intent = Intent()
                    // These are the same extras as in SdkListClick except url and title. Both use
                    // type 1 and AgreementActivity.
                    intent.putExtra("url", "detailed_list_agreement")
                    intent.putExtra("title", "收集个人信息明示清单")
                    intent.putExtra("type", 1)
                    intent.setClass(activity, AgreementActivity::class.java)
                    activity.startActivity(intent)
                }
            }
        })

    }
}
