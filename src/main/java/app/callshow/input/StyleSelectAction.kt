package app.callshow.input

import android.content.Intent
import android.widget.TextView

import com.telderix.app.timer.StylePickerActivity
import com.yn.callshow.whldx.R

class StyleSelectAction(private val trigger: StyleSelectTrigger): () -> Unit {

    override fun invoke() {
        val i = Intent(trigger.fragment.requireContext(), StylePickerActivity::class.java)
        val style = trigger.fragment.findCachedViewById(R.id.tv_style) as TextView
        // Takes only the last character of the tv_style text as the style number, e.g. "Style 3"
        // gives 3; empty or non-digit text throws.
        val style_p= style.text.substring(style.text.length - 1 , style.text.length).toString().toInt()
        i.putExtra("style", style_p)
        // The fragment receives the result under request code 101.
        trigger.fragment.startActivityForResult(i, 101)
    }
}
