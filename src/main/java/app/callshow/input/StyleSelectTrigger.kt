package app.callshow.input

import app.core.loadFull
import app.cachesize.ClickThrottler

class StyleSelectTrigger(val fragment: BillListFragment) : ClickThrottler.BackClickListener {
    override fun run() {
        // Hands StyleSelectAction, which reads views and starts an activity, to runOnMain with the
        // host activity.
        fragment.requireActivity().loadFull(StyleSelectAction(this))
    }
}
