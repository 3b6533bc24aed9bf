package app.callshow.input

import app.core.loadFull
import app.cachesize.ConfirmClickListener

class NameInputTrigger(val fragment: RingSettingFragment) : ConfirmClickListener.Action{
    override fun perform() {
        // Dialog work goes through runOnMain with the fragment's activity, never run directly.
        fragment.requireActivity().loadFull(NameInputDialogAction(this))
    }
}
