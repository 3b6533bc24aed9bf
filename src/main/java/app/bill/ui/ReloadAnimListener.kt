/*
 * When the animation ends, this re-enables load-more and refresh on the fragment's
 * SmartRefreshLayout. Unlike RefreshAnimListener, it leaves the header and footer heights
 * unchanged.
 */
package app.bill.ui

import android.view.animation.Animation
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yn.callshow.whldx.R

class ReloadAnimListener(private val fragment: BillFragment) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
            .setEnableLoadMore(true)
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
            .setEnableRefresh(true)
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
