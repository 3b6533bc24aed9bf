package app.callshow.input

import app.core.loadFull
import app.cachesize.ConfirmClickListener

class StylePickerTrigger(val fragment: BillListFragment) : ConfirmClickListener.Action{
    override fun perform() {
        // Dialog work goes through runOnMain with the fragment's activity, never run directly.
        fragment.requireActivity().loadFull(StylePickerDialogAction(this))
    }
}
