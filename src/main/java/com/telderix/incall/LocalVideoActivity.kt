/*
 * Lists short local videos from the device's media store in a two-column grid, and shows a
 * confirmation dialog when a permission request returns. The query keeps videos lasting 15 to 30
 * seconds. Each one with a mini thumbnail becomes a MediaItem in videoList, which the
 * VideoItemProvider adapter displays. Views are looked up through findCachedView, which stores
 * findViewById results by id in viewCache.
 */
package com.telderix.incall

import app.core.loadNative
import android.content.ContentUris
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.video.adapter.VideoItemProvider
import app.permission.dialog.PermissionConfirmDialog
import app.cachesize.TopBarHelper
import com.data.bean.MediaItem
import com.syvaro.uiksjdjd.base.BaseActivity
import com.yn.callshow.whldx.R
import java.util.concurrent.TimeUnit
import app.util.AppUtils
import app.audio.separate.VideoItemClickListener
import app.audio.separate.NoOpCancelListener
import app.permission.dialog.CallPhoneFinisher

class LocalVideoActivity : BaseActivity(){
    /**
     * Backing list handed to the adapter; initView appends rows here and refreshes an existing
     * adapter from it.
     */
    val videoList: MutableList<MediaItem> = mutableListOf()
    var adapter: VideoItemProvider? = null
    private val viewCache = HashMap<Int, View?>()

    /**
     * Code matched in onActivityResult; the parameter of the same name shadows this field, so the
     * comparison must read this.requestCode.
     */
    val requestCode :Int = 102

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppUtils.info("set default callback " + resultCode)
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                // A RESULT_OK result opens the dialog in mode 0 with CallPhoneFinisher as
                // callback; any other result code opens mode 1 with NoOpCancelListener.
                val confirmationDialog = PermissionConfirmDialog(this, 0)
                confirmationDialog.callback = CallPhoneFinisher(this)
                confirmationDialog.show()
            } else {
                val confirmationDialog = PermissionConfirmDialog(
                    this,
                    1
                )
                confirmationDialog.callback = NoOpCancelListener()
                confirmationDialog.show()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_local_video_sy
    }

    var label: String? = null

    override fun initData(savedInstanceState: Bundle?) {
        val top_bar = findCachedView(R.id.rl_local_history_top) as RelativeLayout
        TopBarHelper.setTopBar(this, top_bar)
        TopBarHelper.setDarkStatusBar(this, true)

        (findCachedView(R.id.iv_back) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        val mRecyclerView = findCachedView(R.id.rcv_local_video) as RecyclerView
        // Two columns, scrolling vertically, not reversed.
        val linearLayoutManager = GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.layoutManager = linearLayoutManager
    }

    override fun initView() {
        loadNative(findCachedView(R.id.fl_a_container) as FrameLayout)
        //读取本地视频
        val projection = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DURATION
        )
        // SQL BETWEEN is inclusive, so with the bound arguments below, durations from 15000 to
        // 30000 milliseconds match.
        val selection =
            MediaStore.Video.Media.DURATION + " between ? and ?"
        val selectionArgs = arrayOf(
            TimeUnit.MILLISECONDS.convert(15, TimeUnit.SECONDS).toString(),
            TimeUnit.MILLISECONDS.convert(15 * 2, TimeUnit.SECONDS).toString()
        )

        // A null cursor skips the whole block below, so neither the grid nor the empty-state
        // layout changes visibility.
        val cursor: Cursor? = contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            null
        )
        // use closes the cursor even if reading a row throws.
        cursor?.use {
            val idColumn = it.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
            val durationColumn =
                it.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
            while (it.moveToNext()) {
                val id = it.getLong(idColumn)
                val thumbnail = MediaStore.Video.Thumbnails.getThumbnail(
                    contentResolver,
                    id,
                    MediaStore.Video.Thumbnails.MINI_KIND, null
                )
                // Videos without a mini thumbnail are dropped, so videoList can be shorter than
                // the cursor's row count.
                if (thumbnail != null) {
                    val mediaItem = MediaItem()
                    mediaItem.id = it.getLong(idColumn)
                    mediaItem.duration = it.getInt(durationColumn)
                    mediaItem.contentUri = ContentUris.withAppendedId(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        id
                    )
                    AppUtils.info("local video " + mediaItem)
                    videoList.add(mediaItem)
                }

            }
            // With no kept video, the grid is hidden and the empty-state layout is shown instead.
            if (videoList.size <= 0) { //无视频
                (findCachedView(R.id.rcv_local_video) as RecyclerView).visibility = View.GONE
                (findCachedView(R.id.ll_no_video) as LinearLayout).visibility = View.VISIBLE
            } else {
                (findCachedView(R.id.rcv_local_video) as RecyclerView).visibility = View.VISIBLE
                (findCachedView(R.id.ll_no_video) as LinearLayout).visibility = View.GONE
                // The first fill creates the adapter, attaches it to the grid and passes
                // videoList; later fills only notify the existing adapter that the shared list
                // changed.
                if (adapter == null) {
                    adapter = VideoItemProvider()
                    var rcv = findCachedView(R.id.rcv_local_video) as RecyclerView
                    rcv.adapter = adapter
                    adapter?.setList(videoList)
                    adapter!!.setOnItemClickListener(VideoItemClickListener(this))
                } else {
                    adapter?.notifyDataSetChanged()
                }

                Toast.makeText(this,"已为您过滤掉比较大的本地视频！", Toast.LENGTH_SHORT).show()
            }
        }
    }




    /**
     * Calls findViewById only when the cache has no entry; a null result is stored but reads as a
     * miss next time, so an id with no view is searched again on every call.
     */
    fun findCachedView(id: Int): View? {
        var search = viewCache[id]
        if (search == null) {
            search = findViewById(id)
            viewCache[id] = search
        }
        return search
    }
}
