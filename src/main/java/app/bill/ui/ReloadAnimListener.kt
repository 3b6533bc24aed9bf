package app.bill.ui

import android.view.animation.Animation
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yn.callshow.whldx.R

class ReloadAnimListener(private val fragment: BillFragment) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    /**
     * Applies only two of the settings RefreshAnimListener applies, in the opposite order, and
     * sets neither of the 100F values.
     */
    override fun onAnimationEnd(animation: Animation?) {
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
            .꾨꾪꾧꾨꾩꾨꾪(true)
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
            .꾪꾧꾩꾧 = true
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
