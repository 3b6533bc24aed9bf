package app.ui.screen.input

import android.widget.TextView
import app.core.loadFull
import com.yn.callshow.whldx.R

class ScanResultHandler(val outer:ScanActivityLauncher):
    BackClickListener.ResultCallback {
   

    // 在主线程中把结果显示到 tv_people
    override fun onResult(string: String) {
        // Views may only be changed on the main thread, so the text update is posted there.
        outer.outer.requireActivity().loadFull{
            val textView = outer.outer.findViewById(R.id.tv_people) as TextView
            textView.text = string
        }
    }
}
