package com.telderix.incall

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.audio.separate.PendingActionRunner
import app.audio.separate.VideoClickListener
import app.callshow.download.CallShowFiles
import app.permission.dialog.CallClickAction
import app.permission.dialog.DownloadClickAction
import app.permission.dialog.DownloadVideoAction
import app.permission.dialog.VideoClickAction
import app.permission.dialog.getDataList
import app.util.AppUtils
import app.widget.view.VideoOptionView
import com.data.bean.SearchResponse
import com.player.core.PlayerVolume
import com.syvaro.uiksjdjd.base.BaseActivity
import com.yn.callshow.whldx.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Call-show player: pages through the list it was launched with, one video a screen, playing the
 * one in view; near the end it asks the content service for the column's next page. The video in
 * view can be set as the call show: it is downloaded, its sound taken out, and then applied. It can
 * also be previewed under the in-call look, or only downloaded.
 */
class VideoPlayerActivity : BaseActivity() {

    var adapter: VideoAdapter? = null
    var canLoadMore = true
    var currentVideo: SearchResponse.DataDTO? = null
    var currentHolder: VideoAdapter.Holder? = null

    /** What the download in progress is for: "call", "ring", "download" or "video". */
    var action: String? = null
    val REQUEST_CALL_PHONE = 101
    val REQUEST_WRITE_SETTINGS = 102
    private var loadJob: Job? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_video_player
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.ll_back).setOnClickListener { finish() }
        // The stored mute flag picks volume 0 or 1 for every player.
        val muted = AppUtils.getBoolean("isNoVoice")
        PlayerVolume.setVolume(if (muted) 0 else 1)
        findViewById<ImageView>(R.id.iv_voice).apply {
            setImageResource(if (muted) R.drawable.sy_ic_close_voice else R.drawable.sy_ic_open_voice)
            setOnClickListener(VoiceToggleListener(this@VideoPlayerActivity))
        }
        val recycler = findViewById<RecyclerView>(R.id.rv_video_play)
        recycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // A vertical list with PagerSnapHelper shows one video per screen.
        PagerSnapHelper().attachToRecyclerView(recycler)
        adapter = VideoAdapter()
        recycler.adapter = adapter
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                // Acting only when idle switches playback once per settled page, not on every
                // scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    play((view.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition())
                }
            }
        })
    }

    override fun initView() {
        // The row may not be laid out yet; onBindViewHolder then starts it.
        findViewById<RecyclerView>(R.id.rv_video_play).scrollToPosition(position)
        play(position)
    }

    /** Plays the video at index, and from the second-to-last one on loads the next page once. */
    fun play(index: Int) {
        val list = videoList ?: return
        // This also rejects NO_POSITION (-1), which arrives when no row is fully visible. Position
        // is then left unchanged.
        if (index !in list.indices) return
        position = index
        currentVideo = list[index]
        // Null when the row is not laid out; the cast below keeps null.
        val holder = findViewById<RecyclerView>(R.id.rv_video_play).findViewHolderForAdapterPosition(index)
        currentHolder = holder as VideoAdapter.Holder?
        currentHolder?.let { start(it, list[index]) }
        // For example, with 10 items, index 8 or 9 triggers a load. An active loadJob blocks a
        // second request for the same page.
        if (canLoadMore && index >= list.size - 2 && loadJob?.isActive != true) {
            // Incremented before the request, so getDataList asks for the next page.
            pageIndex++
            loadJob = CoroutineScope(Dispatchers.Main).launch { getDataList() }
        }
    }

    private fun start(holder: VideoAdapter.Holder, video: SearchResponse.DataDTO) {
        // The volume is attached on every prepare, so each new player gets the current mute state.
        holder.video.setOnPreparedListener { PlayerVolume.attach(it) }
        holder.video.setVideoURI(Uri.parse(video.url))
        holder.video.start()
    }

    /** Marks again which video is the call show, and shows the options or the preview. */
    fun updateButtons() {
        // Rebinding every row reads CallPhoneVideo and VideoClick again for each video.
        adapter?.notifyDataSetChanged()
    }

    fun refreshButtons() = updateButtons()

    fun checkNetworkAndDownload() = VideoPlayerActivity.checkNetworkAndDownload(this)

    override fun onDestroy() {
        loadJob?.cancel()
        super.onDestroy()
    }

    inner class VideoAdapter : RecyclerView.Adapter<VideoAdapter.Holder>() {
        val activity get() = this@VideoPlayerActivity
        val videoListActivity get() = this@VideoPlayerActivity

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val video: VideoView = view.findViewById(R.id.video_view)
            val name: TextView = view.findViewById(R.id.tv_video_name)
            val background: View = view.findViewById(R.id.ll_video_options)
            val callShow: VideoOptionView = view.findViewById(R.id.tv_set_call_show)
            val preview: VideoOptionView = view.findViewById(R.id.tv_preview)
            val download: View = view.findViewById(R.id.tv_download)
            val callLook: View = view.findViewById(R.id.ll_preview)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_video_player, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // getItemCount is 0 while the list is null, so a bind only happens once the list is
            // set.
            val video = videoList!![position]
            holder.name.text = video.nm
            // A video counts as applied when its local mp4 path equals the stored call-show path.
            val applied = CallShowFiles.getMp4Path(video.url) == AppUtils.getString("CallPhoneVideo")
            holder.callShow.text = if (applied) "当前来电秀" else "设为来电秀"
            holder.callShow.setOnOptionClickListener(CallClickAction(this))
            holder.preview.setOnOptionClickListener(VideoClickAction(this))
            holder.download.setOnClickListener { DownloadClickAction(this).onAction() }
            // While previewing, the in-call look lies over the video instead of the options; a tap ends it.
            val previewing = AppUtils.getBoolean("VideoClick")
            holder.background.visibility = if (previewing) View.GONE else View.VISIBLE
            holder.callLook.visibility = if (previewing) View.VISIBLE else View.GONE
            holder.callLook.setOnClickListener(VideoClickListener(activity))
            // The video in view starts once its page is laid out (on opening, before any scroll).
            if (position == VideoPlayerActivity.position && holder != currentHolder) {
                currentHolder = holder
                start(holder, video)
            }
        }

        override fun getItemCount() = videoList?.size ?: 0
    }

    /** Opens the player on one entry of a column's list; the column id and page drive paging. */
    class Launcher {
        fun launch(activity: Activity, list: MutableList<SearchResponse.DataDTO>, index: Int, id: String?, page: Int) {
            // The list is copied, so later changes by the caller do not reach the player.
            videoList = ArrayList(list)
            position = index
            fromType = id
            pageIndex = page
            activity.startActivity(Intent(activity, VideoPlayerActivity::class.java))
        }
    }

    companion object {
        val launcher = Launcher()
        /**
         * State is static: a second launch overwrites the first one's list, position, column and
         * page.
         */
        var videoList: MutableList<SearchResponse.DataDTO>? = null
        var position = 0
        var fromType: String? = null
        var pageIndex = 0

        /** Downloads the video in view for the pending action; without a network only says so. */
        fun checkNetworkAndDownload(activity: VideoPlayerActivity) {
            if (!AppUtils.isNetworkAvailable()) {
                Toast.makeText(activity, "网络连接异常！", Toast.LENGTH_LONG).show()
                return
            }
            // adapter is set in initData, so this must not run before initData.
            DownloadVideoAction(activity.adapter!!).invoke()
        }

        fun refreshButtons(activity: VideoPlayerActivity) = activity.refreshButtons()

        /** Goes on with the pending action once the video is on the phone. */
        fun handleAction(activity: VideoPlayerActivity) {
            // PendingActionRunner continues whichever action is stored in action.
            PendingActionRunner(activity).invoke()
        }
    }
}
