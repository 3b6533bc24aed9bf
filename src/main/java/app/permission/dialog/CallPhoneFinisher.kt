/*
 * On confirmation, stores the activity's label under "CallPhoneVideo", posts a "setCallPhone"
 * event on the default EventBus, then returns RESULT_OK and closes the activity.
 */
package app.permission.dialog

import android.app.Activity
import com.data.bean.CallEvent
import com.telderix.incall.LocalVideoActivity
import app.util.AppUtils
import org.greenrobot.eventbus.EventBus

class CallPhoneFinisher(@JvmField val activity: LocalVideoActivity) : PermissionConfirmDialog.ConfirmCallback {
    public override fun onAction() {
        AppUtils.put("CallPhoneVideo", activity.label)
        EventBus.getDefault()
            .post(CallEvent.getInstance("setCallPhone"))
        // Set before finish() so the caller receives it.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
