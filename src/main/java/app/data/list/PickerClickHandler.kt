/*
 * Checks the storage permissions through checkPermisssion, passing 5, and its callback hands
 * loadFull a PickerResultAction wrapping that same callback.
 */
package app.data.list

import app.cachesize.ClickThrottler
import app.core.checkPermisssion
import app.core.loadFull
import app.core.storagePermissions

class PickerClickHandler(val fragment: TabFragment) : ClickThrottler.Action{
    override fun perform() {
        val activity = fragment.requireActivity()
        val options = storagePermissions
        // An anonymous object is used instead of a lambda so that this inside invoke refers to the
        // callback.
        activity.checkPermisssion(5, options, object : () -> Unit {
            override fun invoke() {
                // The activity is fetched again when the callback runs instead of reusing the
                // outer value.
                val activity = fragment.requireActivity()
                // The result action is handed this callback itself
                activity.loadFull(PickerResultAction(this))
            }
        })
    }
}
