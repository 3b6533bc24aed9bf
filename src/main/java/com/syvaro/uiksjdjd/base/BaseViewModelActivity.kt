/*
 * Overrides the setup hook so the view model is created and observers are registered before
 * initData and initView run.
 */
package com.syvaro.uiksjdjd.base

import android.os.Bundle
import com.dorreria.BaseViewModel

abstract class BaseViewModelActivity<VM : BaseViewModel> : BaseActivity() {
    lateinit var mViewModel: VM
    abstract fun createViewModel(): VM
    override fun setupScreen(savedInstanceState: Bundle?) {
        mViewModel = createViewModel()
        observeData()
        initData(savedInstanceState)
        initView()
    }

    abstract fun observeData()
}
