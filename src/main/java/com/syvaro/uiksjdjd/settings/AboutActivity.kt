/*
 * Shows an about screen whose layout is activity_about: initView styles the top bar and status bar
 * and fills in the title and version, and initData makes the back icon close the screen.
 */
package com.syvaro.uiksjdjd.settings

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.AppUtils
import com.syvaro.uiksjdjd.base.BaseActivity
import com.yn.callshow.whldx.R
import app.cachesize.TopBarHelper

class AboutActivity : BaseActivity() {

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initView() {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        TopBarHelper.setTopBar(this, rlTop)
        TopBarHelper.setDarkStatusBar(this, true)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "关于我们"
        val tvVersion = findViewById<TextView>(R.id.tv_version)
        // Prefixes a V, so a version name of 1.2.0 shows as V1.2.0.
        tvVersion.text = "V" + AppUtils.versionName()
    }

    override fun getLayoutId() = R.layout.activity_about

}
