/*
 * Handles a throttled click by reading the number shown in the fragment's tv_time view and opening
 * TimeSelectActivity with it as the "time" extra, started for result with request code 101. The
 * launch runs inside a block passed to loadFull.
 */
package app.ui.main.main

import android.content.Intent
import android.widget.TextView
import app.cachesize.ClickThrottler
import com.telderix.app.timer.TimeSelectActivity
import com.yn.callshow.whldx.R
import app.core.loadFull
import app.callshow.input.RingSettingFragment

class TimeSelectTrigger constructor(private val fragment: RingSettingFragment) : ClickThrottler.Action{

    override fun perform() {
        fragment.requireActivity().loadFull {
            // The extra must parse as an Int: "30xx" becomes 30, while non-digit text makes toInt
            // throw and text shorter than two characters makes subSequence throw.
            val intent = Intent(fragment.requireContext(), TimeSelectActivity::class.java)
            // The shown time ends with a two-character unit suffix that is cut off before parsing
            intent.putExtra(
                "time",
                fragment.requireView().findViewById<TextView>(R.id.tv_time).text.subSequence(
                    0,
                    fragment.requireView().findViewById<TextView>(R.id.tv_time).text.length - 2
                ).toString().toInt()
            )
            // The fragment's onActivityResult receives the chosen result under code 101.
            fragment.startActivityForResult(intent, 101)
        }
    }
}
