/*
 * Finishes the given WebActivity on any click, so the user returns to the previous screen.
 */
package app.ui.listener.web

import android.view.View
import com.app.ui.agreement.WebActivity

class BackClickListener(@JvmField val activity: WebActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.finish()
    }
}
