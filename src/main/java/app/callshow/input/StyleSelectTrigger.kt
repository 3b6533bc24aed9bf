/*
 * Perform passes loadFull on the fragment's activity a StyleSelectAction that reaches the fragment
 * back through this trigger.
 */
package app.callshow.input

import app.core.loadFull
import app.cachesize.ClickThrottler

class StyleSelectTrigger(val fragment: RingSettingFragment) : ClickThrottler.Action{
    override fun perform() {
        fragment.requireActivity().loadFull(StyleSelectAction(this))
    }
}
