package app.ui.screen.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Fragment 基类
 */
abstract class BaseFragment : Fragment() {

    var hasLoaded = false  // 防止重复加载

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Pass false for attachToRoot because the fragment manager attaches the returned view to
        // the container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hasLoaded = false  // fragment重建后需要重新加载
        onViewDestroyed()
    }

    open fun onViewDestroyed() {}

    override fun onResume() {
        super.onResume()
        // 只加载一次
        if (!hasLoaded && !isHidden) {
            // Runs on the first visible resume, views before data (which wires the views' listeners);
            // later resumes skip both until the view is destroyed.
            initViews()
            initData()
            hasLoaded = true
        }
    }

    /** 布局ID */
    abstract fun getLayoutId(): Int

    /** 初始化Views */
    abstract fun initViews()

    /** 初始化数据 */
    abstract fun initData()
}
