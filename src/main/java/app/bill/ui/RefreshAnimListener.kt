/*
 * When the animation ends, this turns pull-to-refresh and load-more back on for the fragment's
 * SmartRefreshLayout and sets the header and footer heights to 100. Each call looks the layout up
 * again through requireView, which throws if the fragment no longer has a view by then.
 */
package app.bill.ui

import android.view.animation.Animation
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yn.callshow.whldx.R

class RefreshAnimListener(private val fragment: BillFragment) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
            .setEnableRefresh(true)
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
            .setEnableLoadMore(true)
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
            .setHeaderHeight(100F)
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
            .setFooterHeight(100F)
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
