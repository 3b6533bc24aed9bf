/*
 * Launches ColumnVideoListActivity with the fragment's moreSubId under "subid" and a fixed label
 * under "name", run as a ClickThrottler action.
 */
package app.data.list

import android.content.Intent
import app.cachesize.ClickThrottler
import app.core.loadFull
import com.syvaro.uiksjdjd.menu.ColumnVideoListActivity

class MoreClickHandler(val fragment: TabFragment) : ClickThrottler.Action{
    override fun perform() {
        val activity = fragment.requireActivity()
        // The intent is built and started only inside the block handed to loadFull, not directly.
        activity.loadFull {
            val intent = Intent(fragment.requireContext(), ColumnVideoListActivity::class.java)
            intent.putExtra("subid", fragment.moreSubId)
            intent.putExtra("name", "更多")
            fragment.startActivity(intent)
        }
    }
}
