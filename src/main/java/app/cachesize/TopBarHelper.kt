package app.cachesize

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/** A screen's top bar under the status bar, and the status bar's icon colour. */
object TopBarHelper {
    /** Pads the bar by the status bar's height, so that its content sits below the status bar. */
    @JvmStatic
    fun setTopBar(activity: Activity, bar: View) {
        ImmersionBar.setTitleBar(activity, bar)
    }

    /** Dark status-bar icons on a light screen when dark is true. */
    @JvmStatic
    fun setDarkStatusBar(activity: Activity, dark: Boolean) {
        // The change takes effect through init. Without that call, statusBarDarkFont changes
        // nothing.
        ImmersionBar.with(activity).statusBarDarkFont(dark).init()
    }
}
