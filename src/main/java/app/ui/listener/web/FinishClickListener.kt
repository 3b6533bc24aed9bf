/*
 * Finishes the given AgreementActivity on any click, closing that screen.
 */
package app.ui.listener.web

import android.view.View
import com.app.ui.agreement.AgreementActivity

class FinishClickListener(@JvmField val activity: AgreementActivity) : View.OnClickListener{
    override fun onClick(view: View?) {
        activity.finish()
    }
}
