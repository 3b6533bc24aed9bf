/*
 * Builds a settings screen from the layout in getLayoutId. initData sets up the top bar and back
 * button, then hands each row to ClickThrottler.throttleClicks together with an action object.
 * Most actions are separate classes built with this activity. The two agreement rows are inline:
 * each logs an analytics event, then opens AgreementActivity inside a loadFull block. initView
 * fills fl_container through loadNative.
 */
package com.syvaro.uiksjdjd.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.cachesize.ClickThrottler
import app.cachesize.TopBarHelper
import app.core.loadFull
import app.core.loadNative
import com.syvaro.uiksjdjd.base.BaseActivity
import com.app.ui.agreement.AgreementActivity
import com.umeng.analytics.MobclickAgent
import com.yn.callshow.whldx.R

class MineActivity : BaseActivity() {

    @JvmField
    val flagValue: Int = 2

    /**
     * The views looked up in initData must be in this layout, since a missing one comes back null.
     */
    override fun getLayoutId(): Int =   R.layout.activity_settings2

    override fun initData(savedInstanceState: Bundle?){
        val topBarLayout = findViewById<RelativeLayout>(R.id.rl_mine_top)
        TopBarHelper.setTopBar(this, topBarLayout)
        // Finishing without calling setResult leaves any caller with the default cancelled result.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        val callShowView = findViewById<ImageView>(R.id.rl_call_show)
        // Each action gets this activity so it can start screens or ask for permissions from it.
        ClickThrottler.throttleClicks(callShowView, CallHistoryClick(this))

        val setLocalView = findViewById<ImageView>(R.id.rl_set_local)
        ClickThrottler.throttleClicks(setLocalView, StoragePermissionClick(this))

        val settingLayout = findViewById<LinearLayout>(R.id.rl_setting)
        ClickThrottler.throttleClicks(settingLayout, SettingsClick(this))

        val xyLayout = findViewById<LinearLayout>(R.id.rl_xy)
        ClickThrottler.throttleClicks(xyLayout, object : ClickThrottler.Action{
            override fun perform() {
                // Inside the anonymous listener a bare this is the listener, so the labelled
                // this@MineActivity is needed to pass the activity as a Context.
                MobclickAgent.onEvent(this@MineActivity, "yhxy")
                // The agreement screen starts only from inside the block passed to loadFull, so no
                // screen opens unless loadFull runs that block.
                this@MineActivity.loadFull {
                    val ctx: Context = this@MineActivity
                    val intent = Intent()
                    // Both agreement rows send type 1, so only url and title tell the screens
                    // apart, for example "user_agreement" here and "privacy_agreement" below.
                    intent.putExtra("url", "user_agreement")
                    intent.putExtra("title", "用户协议")
                    intent.putExtra("type", 1)
                    intent.setClass(ctx, AgreementActivity::class.java)
                    // No FLAG_ACTIVITY_NEW_TASK is needed because ctx is an Activity, not an
                    // application context.
                    ctx.startActivity(intent)
                }
            }
            
        })

        val ysLayout = findViewById<LinearLayout>(R.id.rl_ys)
        ClickThrottler.throttleClicks(ysLayout, object : ClickThrottler.Action{
            override fun perform() {
                // The event id "ysxy" differs from "yhxy" above, so the two agreement taps are
                // counted separately in analytics.
                MobclickAgent.onEvent(this@MineActivity, "ysxy")
                this@MineActivity.loadFull {
                    val ctx: Context = this@MineActivity
                    val intent = Intent()
                    intent.putExtra("url", "privacy_agreement")
                    intent.putExtra("title", "隐私协议")
                    intent.putExtra("type", 1)
                    intent.setClass(ctx, AgreementActivity::class.java)
                    ctx.startActivity(intent)
                }
            }
        })

        val gywmLayout = findViewById<LinearLayout>(R.id.rl_gywm)
        ClickThrottler.throttleClicks(gywmLayout, AboutClick(this))

        val lxkfLayout = findViewById<LinearLayout>(R.id.rl_lxkf_mine)
        ClickThrottler.throttleClicks(lxkfLayout, ContactClick(this))

        val yjfkLayout = findViewById<LinearLayout>(R.id.rl_yjfk_mine)
        ClickThrottler.throttleClicks(yjfkLayout, FeedbackClick(this))

        val sdkLayout = findViewById<LinearLayout>(R.id.rl_sdk)
        ClickThrottler.throttleClicks(sdkLayout, SdkListClick(this))

        val detailedLayout = findViewById<LinearLayout>(R.id.rl_detailed)
        ClickThrottler.throttleClicks(detailedLayout, PrivacyListClick(this))

    }

    /**
     * Only delegates to the base class, and no request code is handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun initView(){
        val flContainer = findViewById<FrameLayout>(R.id.fl_container)
        // The container is passed in, so it must exist in this layout.
        this.loadNative(flContainer)
    }

}
