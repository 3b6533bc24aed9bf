package app.data.list

import android.content.Intent
import androidx.fragment.app.Fragment
import app.core.loadFull
import app.cachesize.ConfirmClickListener
import com.caltator.ui.menu.VideoListActivity
import com.syvaro.uiksjdjd.menu.VideoListActivity2
import com.syvaro.uiksjdjd.settings.SettingsActivity2
import org.jetbrains.anko.startActivity

class TabFragment : Fragment() {

  // Category ids passed to the video list screen
  lateinit var latestSubId: String
  /**
   * Both ids must be assigned before HotClick or LatestClick fires, because reading an unset
   * lateinit throws UninitializedPropertyAccessException.
   */
  lateinit var hotSubId: String

  inner class ListClick : ConfirmClickListener.Action{
    override fun perform() {
      // requireActivity throws IllegalStateException if the fragment is detached when the click
      // arrives.
      requireActivity().apply {
        this.loadFull {
          requireActivity().startActivity<VideoListActivity>()
        }
      }
    }
  }

  inner class HotClick : ConfirmClickListener.Action{
    override fun perform() {
      requireActivity().apply {
        this.loadFull {
          Intent(requireContext(), VideoListActivity2::class.java).apply {
            putExtra("subid", hotSubId)
            putExtra("name", "最热")
            // Inside apply, `this` is the Intent, so the label selects the fragment's
            // startActivity.
            this@TabFragment.startActivity(this)
          }
        }
      }
    }
  }


  inner class SettingsClick : ConfirmClickListener.Action{
    override fun perform() {
      requireActivity().apply {
        this.loadFull {
          requireActivity().startActivity<SettingsActivity2>()
        }
      }
    }
  }

  inner class LatestClick : ConfirmClickListener.Action{
    override fun perform() {
      requireActivity().apply {
        this.loadFull {
          Intent(requireContext(), VideoListActivity2::class.java).apply {
            putExtra("subid", latestSubId)
            putExtra("name", "最新")
            this@TabFragment.startActivity(this)
          }
        }
      }
    }
  }
}
