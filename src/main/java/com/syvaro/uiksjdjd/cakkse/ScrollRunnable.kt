/*
 * Does a single scroll step on the bill editor. The mode picks a branch, but modes 0 to 3 all
 * scroll the same way.
 */
package com.syvaro.uiksjdjd.cakkse

import android.widget.ScrollView
import com.torrenix.app.activity.BillEditActivity
import com.yn.callshow.whldx.R

// Scrolls the bill editor's scroll view down by half the screen height
class ScrollRunnable(private val mode: Int, private val billEdit: Any) :
    Runnable {
    /**
     * billEdit must be a BillEditActivity or the cast throws ClassCastException. A mode outside 0
     * to 3 throws NullPointerException.
     */
    override fun run() {
        when (mode) {
            // Uses integer halving, so a screenHeight of 1920 scrolls by 960 and 1921 also scrolls
            // by 960.
            0 -> ((billEdit as BillEditActivity).findViewById<ScrollView>(R.id.scroll) as ScrollView)
                .scrollBy(0, (billEdit as BillEditActivity).screenHeight / 2)
            1 -> ((billEdit as BillEditActivity).findViewById<ScrollView>(R.id.scroll) as ScrollView)
                .scrollBy(0, (billEdit as BillEditActivity).screenHeight / 2)
            2 -> ((billEdit as BillEditActivity).findViewById<ScrollView>(R.id.scroll) as ScrollView)
                .scrollBy(0, (billEdit as BillEditActivity).screenHeight / 2)
            3 -> ((billEdit as BillEditActivity).findViewById<ScrollView>(R.id.scroll) as ScrollView)
                .scrollBy(0, (billEdit as BillEditActivity).screenHeight / 2)
            else -> throw NullPointerException()
        }
    }
}
