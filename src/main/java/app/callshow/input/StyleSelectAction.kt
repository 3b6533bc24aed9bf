/*
 * Opens StylePickerActivity for request code 101, sending as the "style" extra the digit that ends
 * the tv_style label.
 */
package app.callshow.input

import android.content.Intent
import android.widget.TextView

import com.telderix.app.timer.StylePickerActivity
import com.yn.callshow.whldx.R

class StyleSelectAction(private val trigger: StyleSelectTrigger): () -> Unit {

    override fun invoke() {
        val intent = Intent(trigger.fragment.requireContext(), StylePickerActivity::class.java)
        val styleView = trigger.fragment.findCachedViewById(R.id.tv_style) as TextView
        // Only the label's last character is parsed, so a label such as "Style 3" gives 3. Empty
        // text or a final non-digit throws.
        val currentStyle= styleView.text.substring(styleView.text.length - 1 , styleView.text.length).toString().toInt()
        intent.putExtra("style", currentStyle)
        // The picker's result comes back to the fragment's onActivityResult under request code
        // 101.
        trigger.fragment.startActivityForResult(intent, 101)
    }
}
