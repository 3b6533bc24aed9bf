/*
 * Starts LocalVideoActivity from the fragment's activity, reached through three outer references.
 */
package app.data.list

import com.telderix.incall.LocalVideoActivity
import org.jetbrains.anko.startActivity

class OpenLocalVideoAction(private val outer: OpenPickerAction) : Function0<Unit> {
    override fun invoke() {
        outer.outer.outer.requireActivity().startActivity<LocalVideoActivity>()
    }
}
