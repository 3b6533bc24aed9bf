/*
 * Declares a contract for implementers to expose a settable LiveData holder and an integer
 * duration.
 */
package app.sync.state

import androidx.lifecycle.MutableLiveData

interface ToastUtils {
    /**
     * The star projection lets any element type be assigned, but values read through it are typed
     * Any? and no value can be set through it.
     */
    var holder: MutableLiveData<*>
    var duration: Int
}
