package com.dorreria

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.context.uafa7uafa9uafa8uafaauafaauafaauafa7uafaauafa9uafa8_2

/**
 * Blocks started by launchUI run in viewModelScope, so they are cancelled once the ViewModel is
 * cleared.
 */
open class BaseViewModel : ViewModel(), uafa7uafa9uafa8uafaauafaauafaauafa7uafaauafa9uafa8_2 {

    /**
     * 在主线程中异步执行
     */
    fun launchUI(blk: suspend CoroutineScope.() -> Unit) = viewModelScope.launch { blk() }
}
