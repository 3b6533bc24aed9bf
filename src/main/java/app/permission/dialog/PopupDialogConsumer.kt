/*
 * Handles a dialog result from an RxJava stream: if granted, shows the call info dialog for the
 * activity's phone number; otherwise shows a permission tip.
 */
package app.permission.dialog

import app.request.model.DialogResult
import app.ui.dialog.CallInfoDialog
import app.permission.dialog.PermissionTipDialog
import com.telderix.incall.CallActivity
import io.reactivex.functions.Consumer

class PopupDialogConsumer<T>(@JvmField val activity: CallActivity) : Consumer<DialogResult> {
    public override fun accept(res: DialogResult) {
        if (res.granted) {
            CallInfoDialog(this.activity, this.activity.phoneNumber).show()
        } else {
            PermissionTipDialog(this.activity, 4).show()
        }
    }
}
