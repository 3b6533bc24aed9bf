/*
 * Shows text returned by a CallInputDialog in the tv_people view of the fragment behind
 * outer.trigger, via that activity's loadFull.
 */
package app.ui.screen.input

import android.widget.TextView
import app.core.loadFull
import app.callshow.input.CallInputDialog
import app.callshow.input.NameInputDialogAction
import com.yn.callshow.whldx.R

class NameInputCallback(val outer: NameInputDialogAction):
    CallInputDialog.InputCallback {
   

    // 在主线程中把结果显示到 tv_people
    override fun onInput(string: String?) {
        outer.trigger.fragment.requireActivity().loadFull{
            // requireView throws if that fragment's view is already destroyed.
            val textView = outer.trigger.fragment.requireView().findViewById(R.id.tv_people) as TextView
            textView.text = string
        }
    }
}
