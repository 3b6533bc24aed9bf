/*
 * Prepares every screen in a fixed order: theme, then the layout from getLayoutId, a portrait
 * lock, registration with ActivityStack, status and navigation bar styling, and finally the
 * setupScreen hook. onDestroy removes the screen from ActivityStack again.
 */
package com.syvaro.uiksjdjd.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import app.core.ActivityStack
import com.yn.callshow.whldx.R

abstract class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so the inflated layout uses
        // AppTheme.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Any exception from the portrait request is discarded, so setup continues.
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        // Register this screen with the shared activity tracker
        ActivityStack.getInstance().addActivity(this)
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.navigation_bar)
            .init()
        setupScreen(savedInstanceState)
    }

    /**
     * Runs last in onCreate, after the layout and bars are ready: initData first, then initView.
     */
    open fun setupScreen(savedInstanceState: Bundle?) {
        initData(savedInstanceState)
        initView()
    }

    abstract fun getLayoutId(): Int
    abstract fun initData(savedInstanceState: Bundle?)
    abstract fun initView()
    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.getInstance().removeActivity(this)
    }
}
