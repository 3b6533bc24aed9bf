/*
 * Click handler for the incoming-call buttons: kind 0 (refuse) and 1 (accept) both finish the
 * activity, which must be an IncomingCallActivity.
 */
package com.telderix.app.timer

import android.view.View

class IncomingCallActivityClickListener(val kind: Int,val activity: Any):View.OnClickListener {
    override fun onClick(view: View) {
        when(kind){
            1->{
                (activity as IncomingCallActivity).finish()
            }
            0-> {
                (activity as IncomingCallActivity).finish()
            }
            else->throw NullPointerException()
        }
    }
}
