/*
 * Gives view models a helper that runs a suspending block in viewModelScope, so the job is
 * cancelled when the view model is cleared.
 */
package com.dorreria

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.util.function.MarkerOne

open class BaseViewModel : ViewModel(), MarkerOne {

    /**
     * 在主线程中异步执行
     */
    fun launchUI(blk: suspend CoroutineScope.() -> Unit) = viewModelScope.launch { blk() }
}
