package app.bill.ui

import android.view.animation.Animation
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yn.callshow.whldx.R

/**
 * Runs when the refresh animation ends and sets up the SmartRefreshLayout found at R.id.refresh.
 */
class RefreshAnimListener(private val fragment: BillFragment) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    /**
     * Each step looks the view up through requireView(), which throws IllegalStateException if the
     * fragment has no view when the animation ends.
     */
    override fun onAnimationEnd(animation: Animation?) {
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
            .꾪꾧꾩꾧 = true
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
            .꾨꾪꾧꾨꾩꾨꾪(true)
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
            .꾩꾧꾧꾧꾧(100F)
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
            .꾧꾨꾧꾪꾩꾧꾪꾩꾩꾨(100F)
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
