package app.permission.dialog

import com.data.bean.CallEvent
import com.telderix.incall.LocalVideoActivity
import app.util.AppUtils
import org.greenrobot.eventbus.EventBus

class CallPhoneFinisher(@JvmField val activity: LocalVideoActivity) : PermissionConfirmDialog.ConfirmCallback {
    public override fun onAction() {
        AppUtils.put("CallPhoneVideo", activity.label)
        EventBus.getDefault()
            .post(CallEvent.getInstance("setCallPhone"))
        // -1 is Activity.RESULT_OK; it is set before finish() so the caller receives it.
        activity.setResult(-1)
        activity.finish()
    }
}
