package app.data.list

import app.cachesize.ClickThrottler
import app.core.ThreadUtil

class PickerClickHandler(val fragment: TabFragment) : ClickThrottler.ClickAction {
    override fun onClick() {
        val activity = fragment.requireActivity()
        val options = ThreadUtil.pickerOptions
        // The picker callback reads the activity again, and throws if the fragment has detached by
        // then.
        ThreadUtil.showPicker(activity, 5, *options, object : () -> Unit {
            override fun invoke() {
                val activity = fragment.requireActivity()
                // The result action is handed this callback itself
                ThreadUtil.runOnActivity(activity, PickerResultAction(this))
            }
        })
    }
}
