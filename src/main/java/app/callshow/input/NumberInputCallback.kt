package app.callshow.input

import android.widget.TextView

import com.yn.callshow.whldx.R

import app.core.loadFull

class NumberInputCallback(val action: BillDeleteAction) : CallInputDialog.BillOperation {

    override fun onInput(number: String?) {
        // Writes the entered value into tv_number on the UI thread, whichever thread calls
        // onInput.
        action.outer.outer.requireActivity().loadFull {
            action.outer.outer.requireView().findViewById<TextView>(R.id.tv_number).text = number
        }
    }

}
