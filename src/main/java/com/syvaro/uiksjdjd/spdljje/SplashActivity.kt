/*
 * Gates the app's start on agreement consent, which is saved as agreement_status in the
 * "app_config" preferences. initData first either stores four agreement links for one specific
 * channel or shows a top confirm dialog for all others. It then plays the splash animation
 * straight away if consent was given earlier, or otherwise waits for the agreement dialog. The
 * animation schedules a jump to TabActivity after 3000 ms and then closes this screen.
 */
package com.syvaro.uiksjdjd.spdljje

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import app.agreement.data.AgreementDialog
import app.ui.function.dialog.ConfirmClickListener
import app.context.manager.AppPrefs
import com.airbnb.lottie.LottieAnimationView
import com.gartaria.hdksks.CountdownApp
import com.syvaro.uiksjdjd.TabActivity
import com.syvaro.uiksjdjd.base.BaseActivity
import com.yn.callshow.whldx.R
import shared.function.AppStrings
import tools.common.TopConfirmDialog
import app.util.AppUtils

class SplashActivity : BaseActivity() {
    /**
     * Runs jumpRunnable on the thread that created the activity.
     */
    private val handler = Handler()
    private var pendingFlag = 0
    // 启动动画
    private fun playSplashAnimation() {
        findViewById<LottieAnimationView>(R.id.iv_ani).apply {
            visibility = View.VISIBLE
        }

        findViewById<LottieAnimationView>(R.id.iv_ani).playAnimation()

        // 延迟3秒后执行跳转
        handler.postDelayed(jumpRunnable, 3000)
    }

    // 定义跳转逻辑
    private val jumpRunnable = Runnable {
        startActivity(Intent(this, TabActivity::class.java).apply {
            // If TabActivity is already in the task, the activities above it are cleared rather
            // than a second copy being stacked.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        })
        finish()
    }

    override fun initView() {

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (event.keyCode) {
            // Back is swallowed, so the user cannot leave while the splash or the dialog is
            // showing.
            KeyEvent.KEYCODE_BACK -> return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun initData(savedInstanceState: Bundle?) {
        // Only this channel value gets the stored agreement links; every other channel sees the
        // confirm dialog instead.
        if(AppUtils.channel(this) == "baidu"){
            AppUtils.put("privacy_agreement","https://agreements.example/protocol-config/whldx/3b16121041b040bc8bb18f320cca9592.html")
            AppUtils.put("user_agreement","https://agreements.example/protocol-config/whldx/b69b3bae00e9490e986e0c70708a1aa8.html")
            AppUtils.put("sdk_list_agreement","https://policies.example/protocol-config/comm/422d7ea39afe448898c771c2d5652ef5.html")
            AppUtils.put("detailed_list_agreement","https://policies.example/protocol-config/comm/30e43258fc7541edb9b37721a28d9364.html")
        }else{
            TopConfirmDialog.showConfirmDialog(
                message = TopConfirmDialog.buildMessage(AppStrings.getText()),
                listener = ConfirmClickListener(null)
            )
        }
         // The default of false means a first launch always shows the agreement dialog.
         if (AppPrefs.sharedPreferences("app_config").preferences.getBoolean("agreement_status",false)) {
            playSplashAnimation()
         } else {
            // 显示协议对话框
             val dialog = AgreementDialog(this@SplashActivity).apply {
                 this.listener = object :AgreementDialog.AgreementListener{
                     override fun onAgree() {
                         // Consent is saved before the app-level SDK is initialized, so that SDK
                         // starts only after agreement.
                         AppPrefs.sharedPreferences("app_config").preferences.edit().putBoolean("agreement_status",true).apply()
                         (CountdownApp.CONTEXT as CountdownApp).initUmengSdk()
                         playSplashAnimation()
                     }
                     override fun onCancel() {
                         // Declining closes the splash without navigating anywhere.
                         this@SplashActivity.finish()
                     }
                 }
             }
             dialog.ownerActivity = this@SplashActivity
             dialog.show()


        }
    }
}
