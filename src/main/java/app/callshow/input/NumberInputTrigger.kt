/*
 * Perform passes loadFull a NumberInputDialogAction, which reads this trigger's fragment to open
 * CallInputDialog in mode 1.
 */
package app.callshow.input

import app.core.loadFull
import app.cachesize.ClickThrottler

class NumberInputTrigger(val fragment: RingSettingFragment) : ClickThrottler.Action{
    override fun perform() {
        fragment.requireActivity().loadFull(NumberInputDialogAction(this))
    }
}
