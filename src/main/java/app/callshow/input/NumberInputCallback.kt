/*
 * Writes confirmed dialog text into tv_number of action.trigger.fragment, deferred into the block
 * given to loadFull.
 */
package app.callshow.input

import android.widget.TextView

import com.yn.callshow.whldx.R

import app.core.loadFull

class NumberInputCallback(val action: NumberInputDialogAction) : CallInputDialog.InputCallback {

    override fun onInput(number: String?) {
        action.trigger.fragment.requireActivity().loadFull {
            action.trigger.fragment.requireView().findViewById<TextView>(R.id.tv_number).text = number
        }
    }

}
