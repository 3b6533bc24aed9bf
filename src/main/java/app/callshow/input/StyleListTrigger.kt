package app.callshow.input

import app.core.loadFull
import app.cachesize.ClickThrottler

class StyleListTrigger(val fragment: BillListFragment) : ClickThrottler.BackClickListener {
    override fun run() {
        // Dialog work goes through runOnMain with the fragment's activity, never run directly.
        fragment.requireActivity().loadFull(StyleListDialogAction(this))
    }
}
