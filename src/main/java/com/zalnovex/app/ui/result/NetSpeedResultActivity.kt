/*
 * Shows one network speed result passed in by the launching intent and loads native content into a
 * container; all setup runs in initData.
 */
package com.zalnovex.app.ui.result

import app.core.loadNative
import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.syvaro.uiksjdjd.base.BaseActivity
import com.yn.callshow.whldx.R
import kotlinx.android.synthetic.main.activity_result_speed.*
import app.netspeed.ui.history.dialog.NetSpeedBean
import app.cachesize.TopBarHelper

class NetSpeedResultActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_result_speed
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Keeps the top bar clear of the status bar
        TopBarHelper.setTopBar(this, rl_main_top)
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        // The extra is read untyped; when it is absent nothing is filled and the labels keep their
        // layout defaults.
        val netSpeedBean = intent.getSerializableExtra("netspeetbean")
        netSpeedBean?.let {
            // This cast throws ClassCastException if the extra holds any other Serializable type.
            val bean= netSpeedBean as NetSpeedBean
            tv_wifi_name.setText(bean.wifiName)
            tv_down_speed.text=bean.upSpeed
            tv_up_speed.text=bean.downSpeed
            tv_nds.text=bean.nds
            tv_create_time.text=bean.createTime
            tv_device_model.text=bean.deviceName

        }


        iv_back.setOnClickListener { finish() }

        loadNative(fl_container)
    }

    override fun initView() {

    }
}
