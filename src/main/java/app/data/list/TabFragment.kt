/*
 * A home-screen fragment that inflates its layout, attaches throttled click actions that open
 * list, column and settings screens, and loads video previews into three two-column grids.
 * hotAdapter creates one VideoPreviewProvider per grid and stores it in sections under the
 * RecyclerView id. loadSection later fills that adapter through the same map, so hotAdapter must
 * run first or the loaded videos are dropped. The column ids must be assigned before a section
 * loads or a hot or latest click fires. The category coroutine starts in onViewCreated and is
 * cancelled in onDestroyView.
 */
package app.data.list

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.headers.ApiProvider
import app.video.adapter.VideoPreviewProvider
import com.data.bean.SearchResponse
import com.telderix.incall.VideoPlayerActivity
import com.yn.callshow.whldx.R
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.core.loadFull
import app.cachesize.ClickThrottler
import com.caltator.ui.menu.VideoListActivity
import com.syvaro.uiksjdjd.menu.ColumnVideoListActivity
import com.syvaro.uiksjdjd.settings.MineActivity
import org.jetbrains.anko.startActivity

class TabFragment : Fragment() {

  // Category ids passed to the video list screen
  lateinit var latestSubId: String
  lateinit var hotSubId: String
  lateinit var coolSubId: String
  var cartoonId: String? = null
  var beautyId: String? = null
  var moreSubId: String? = null
  var viewJob: Job? = null
  /**
   * Keyed by RecyclerView id and filled only by hotAdapter. loadSection reads it, so a missing
   * entry means fetched videos are discarded.
   */
  private val sections = HashMap<Int, VideoPreviewProvider>()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
    inflater.inflate(R.layout.fragment_home, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    ClickThrottler.throttleClicks(view.findViewById(R.id.tv_classify), ListClick())
    ClickThrottler.throttleClicks(view.findViewById(R.id.tv_mine), SettingsClick())
    ClickThrottler.throttleClicks(view.findViewById(R.id.tv_hot), HotClick())
    ClickThrottler.throttleClicks(view.findViewById(R.id.tv_latest), LatestClick())
    ClickThrottler.throttleClicks(view.findViewById(R.id.tv_cool), CoolClickHandler(this))
    // Runs on the main dispatcher. The job is kept so onDestroyView can cancel it when the view
    // goes away.
    viewJob = CoroutineScope(Dispatchers.Main).launch { loadCategories() }
  }

  override fun onDestroyView() {
    // Cancelled before super so the coroutine does not keep running against a destroyed view.
    viewJob?.cancel()
    super.onDestroyView()
  }

  /**
   * requireView throws when no view exists, so this works only between onCreateView and
   * onDestroyView.
   */
  fun findCachedViewById(id: Int): View = requireView().findViewById(id)

  /** Gives each home section (hot, newest, cool) a two-column grid whose videos open the player. */
  fun hotAdapter() {
    for (list in intArrayOf(R.id.rcv_video, R.id.rcv_newest, R.id.rcv_tags)) {
      val adapter = VideoPreviewProvider()
      // adapter.data is read at click time, so the player gets whatever list the last setList
      // stored.
      adapter.setOnItemClickListener { _, _, position ->
        VideoPlayerActivity.launcher.launch(requireActivity(), adapter.data, position, sectionId(list), 0)
      }
      sections[list] = adapter
      // The cast throws if one of the three ids does not belong to a RecyclerView in the layout.
      findCachedViewById(list).let { it as RecyclerView }.apply {
        layoutManager = GridLayoutManager(requireContext(), 2)
        this.adapter = adapter
      }
    }
  }

  /** The column each section shows. */
  private fun sectionId(list: Int) = when (list) {
    // Any id besides these two, rcv_tags included, falls to coolSubId. An unset lateinit id throws
    // here.
    R.id.rcv_video -> hotSubId
    R.id.rcv_newest -> latestSubId
    else -> coolSubId
  }

  /** The first four videos of a section's column. */
  private suspend fun loadSection(list: Int) {
    // Any exception, such as a failed request or an unassigned column id, is swallowed and leaves
    // the grid unchanged.
    try {
      // "ps" 4 limits the result to four videos. "tc" is a fresh random UUID with its dashes
      // stripped, giving 32 hex characters per request.
      val params = hashMapOf<String, Any>("a" to "YOUR_APP_KEY", "id" to sectionId(list), "px" to 0, "ps" to 4,
        "tc" to UUID.randomUUID().toString().replace("-", ""))
      // A null data field ends the load without clearing the grid.
      val videos = ApiProvider(4).api.queryColRes(params).data ?: return
      sections[list]?.setList(videos.toMutableList<SearchResponse.DataDTO>())
    } catch (e: Exception) {
    }
  }

  suspend fun loadNewest() = loadSection(R.id.rcv_newest)

  /**
   * Despite its name, this fills the hot grid (rcv_video), whose column is hotSubId.
   */
  suspend fun loadAlt() = loadSection(R.id.rcv_video)

  suspend fun loadTags() = loadSection(R.id.rcv_tags)

  /** Shows the sections in place of the no-network panel. */
  fun refreshList() {
    // Only the hot grid is made visible; the newest and tags grids keep their current visibility.
    findCachedViewById(R.id.rcv_video).visibility = View.VISIBLE
    findCachedViewById(R.id.ll_no_network).visibility = View.GONE
  }

  inner class ListClick : ClickThrottler.Action{
    override fun perform() {
      requireActivity().apply {
        // The navigation is passed as the block to loadFull on the host activity rather than
        // started directly.
        this.loadFull {
          requireActivity().startActivity<VideoListActivity>()
        }
      }
    }
  }

  inner class HotClick : ClickThrottler.Action{
    override fun perform() {
      requireActivity().apply {
        this.loadFull {
          Intent(requireContext(), ColumnVideoListActivity::class.java).apply {
            // Sends the hot column id as "subid" and a fixed title as "name". LatestClick builds
            // the same intent with latestSubId.
            putExtra("subid", hotSubId)
            putExtra("name", "最热")
            this@TabFragment.startActivity(this)
          }
        }
      }
    }
  }


  inner class SettingsClick : ClickThrottler.Action{
    override fun perform() {
      requireActivity().apply {
        this.loadFull {
          requireActivity().startActivity<MineActivity>()
        }
      }
    }
  }

  inner class LatestClick : ClickThrottler.Action{
    override fun perform() {
      requireActivity().apply {
        this.loadFull {
          Intent(requireContext(), ColumnVideoListActivity::class.java).apply {
            putExtra("subid", latestSubId)
            putExtra("name", "最新")
            this@TabFragment.startActivity(this)
          }
        }
      }
    }
  }
}
