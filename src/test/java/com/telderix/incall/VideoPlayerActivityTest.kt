/*
 * Walks a video from the home tab's hot list into the player and on to being the call show,
 * against the content server that the ContentOnline rule provides. firstHotVideo() opens the
 * player, waits for the list to load, and can register an audio track for the file the video
 * downloads to. The tests check the permission gate, the mute key, the history, preview, download,
 * missing sound and deletion. One test ends with a ringing call whose screen plays the saved file.
 */
package com.telderix.incall

import android.Manifest
import android.net.ConnectivityManager
import android.os.Looper
import android.media.MediaFormat
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import app.audio.separate.CallShowDialog
import app.callshow.download.CallShowFiles
import app.util.AppUtils
import com.data.bean.SearchResponse
import com.google.gson.Gson
import com.syvaro.uiksjdjd.TabActivity
import com.syvaro.uiksjdjd.settings.CallHistoryActivity
import com.syvaro.uiksjdjd.settings.MineActivity
import com.yn.callshow.whldx.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ContentOnline
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.util.DataSource

/** Setting a video as the call show: from the home tab to the player, its history, then a call that shows it. */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerActivityTest {
    @get:Rule
    val online = ContentOnline()
    private val app = online.app

    /**
     * With the overlay and these five permissions granted, setting the call show goes ahead
     * instead of opening the permission screen.
     */
    private fun grantTheCallShowsPermissions() {
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS)
    }

    private fun until(done: () -> Boolean) = online.until(done)

    /**
     * measure(0, 0) measures unconstrained, then the layout gives it a 1080×1920 window. Without
     * this the list creates no item views, and findViewHolderForAdapterPosition returns null.
     */
    private fun RecyclerView.laidOut() = apply { measure(0, 0); layout(0, 0, 1080, 1920) }

    /**
     * Set by firstHotVideo; the history test reopens the home fragment from it to reach Mine.
     */
    private lateinit var tabs: TabActivity

    /** The home tab's first hot video in the player, its file's sound known to the phone unless [sound] is false. */
    private fun firstHotVideo(sound: Boolean = true): VideoPlayerActivity {
        tabs = Robolectric.buildActivity(TabActivity::class.java).setup().get()
        val hot = tabs.homeFragment!!.requireView().findViewById<RecyclerView>(R.id.rcv_video)
        // The list fills from the content server asynchronously; the test waits for all 4 hot
        // items.
        until { hot.adapter?.itemCount == 4 }
        hot.laidOut().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val player = Robolectric.buildActivity(VideoPlayerActivity::class.java, shadowOf(tabs).nextStartedActivity).setup().get()
        // Without a registered track, the extractor finds no audio in the downloaded file, which
        // the no-sound test relies on.
        if (!sound) return player
        // The phone's media framework finds one audio track in the downloaded file.
        val track = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1)
        track.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024)
        // The track is keyed by the local mp4 path the video downloads to. It is AAC, 44.1 kHz,
        // mono, with up to 1024-byte input and a 2048-byte sample.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(CallShowFiles.getMp4Path(player.currentVideo!!.url)), track, ByteArray(2048))
        return player
    }

    private fun setAsCallShow(player: VideoPlayerActivity): RecyclerView {
        val pages = player.findViewById<RecyclerView>(R.id.rv_video_play).laidOut()
        pages.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_set_call_show).performClick()
        return pages
    }

    @Test
    fun withoutItsPermissionsTheCallShowOpensThePermissionScreen() {
        val player = firstHotVideo()
        setAsCallShow(player)
        // Starting the next screen happens after asynchronous work, so the test waits for it.
        until { shadowOf(player).peekNextStartedActivity() != null }
        assertEquals(PermissionActivity::class.java.name, shadowOf(player).nextStartedActivity.component!!.className)
        // Without permissions, nothing is stored as the call show.
        assertEquals("", AppUtils.getString("CallPhoneVideo"))
    }

    @Test
    fun aVideoSetAsTheCallShowPlaysWhenACallRings() {
        grantTheCallShowsPermissions()
        val player = firstHotVideo()
        val video = player.currentVideo!!
        assertEquals("晨光", video.nm)

        // The mute key is remembered.
        player.findViewById<View>(R.id.iv_voice).performClick()
        assertTrue(AppUtils.getBoolean("isNoVoice"))

        val pages = setAsCallShow(player)
        // The video in view plays once its page is laid out.
        val page = pages.findViewHolderForAdapterPosition(0)!!.itemView
        // The page plays the video's remote url, not a local file.
        assertEquals(video.url, shadowOf(page.findViewById<VideoView>(R.id.video_view)).videoURIString)
        // The path is stored only once the download finishes.
        until { AppUtils.getString("CallPhoneVideo").isNotEmpty() }

        assertEquals(CallShowFiles.getMp4Path(video.url), AppUtils.getString("CallPhoneVideo"))
        assertTrue(AppUtils.getString("history_manager").contains("晨光"))
        // Lays the list out again so the first page shows its new label.
        pages.laidOut()
        assertEquals("当前来电秀", pages.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_set_call_show).text)
        // Not yet the phone's dialer: the dialog offers to make it so.
        assertTrue(ShadowDialog.getLatestDialog() is CallShowDialog)

        // Mine's call-show history lists it.
        tabs.homeFragment!!.requireView().findViewById<View>(R.id.tv_mine).performClick()
        val mine = Robolectric.buildActivity(MineActivity::class.java, shadowOf(tabs).nextStartedActivity).setup().get()
        mine.findViewById<View>(R.id.rl_call_show).performClick()
        val history = Robolectric.buildActivity(CallHistoryActivity::class.java, shadowOf(mine).nextStartedActivity).setup().get()
        assertEquals(listOf("晨光"), history.historyList.map { it.nm })

        // A fresh service gets a bare Call with no details set. The screen still plays the stored
        // file, whatever the caller.
        val phone = Robolectric.buildService(CallShowInCallService::class.java).create().get()
        phone.onCallAdded(org.robolectric.shadow.api.Shadow.newInstanceOf(android.telecom.Call::class.java))
        val screen = Robolectric.buildActivity(CallActivity::class.java, shadowOf(phone).nextStartedActivity).setup().get()
        assertEquals(AppUtils.getString("CallPhoneVideo"), shadowOf(screen.findViewById<VideoView>(R.id.videoView)).videoPath)
    }

    /**
     * The first item's view after a fresh layout; calling it again picks up rebinds.
     */
    private fun RecyclerView.page() = laidOut().findViewHolderForAdapterPosition(0)!!.itemView

    @Test
    fun previewLaysTheInCallLookOverTheVideoOnlyOnlineAndATapEndsIt() {
        val pages = firstHotVideo().findViewById<RecyclerView>(R.id.rv_video_play)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The current capabilities, kept so they can be restored later in the test.
        val online = connectivity.getNetworkCapabilities(connectivity.activeNetwork)
        // An empty capabilities object has no internet capability, so the preview tap is refused
        // with a toast and ll_preview stays hidden.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        pages.page().findViewById<View>(R.id.tv_preview).performClick()
        assertEquals("网络连接异常！", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, pages.page().findViewById<View>(R.id.ll_preview).visibility)

        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        pages.page().findViewById<View>(R.id.tv_preview).performClick()
        // Runs the posted work that shows the preview layer.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, pages.page().findViewById<View>(R.id.ll_preview).visibility)
        assertEquals(View.GONE, pages.page().findViewById<View>(R.id.ll_video_options).visibility)
        // Tapping the preview layer hides it and brings the video options back.
        pages.page().findViewById<View>(R.id.ll_preview).performClick()
        assertEquals(View.VISIBLE, pages.page().findViewById<View>(R.id.ll_video_options).visibility)
    }

    @Test
    fun downloadSavesTheVideoInViewIntoTheCallShowFolderWithoutMakingItTheCallShow() {
        val player = firstHotVideo()
        // The path the download writes to, the same path firstHotVideo keyed the audio track by.
        val file = File(CallShowFiles.getMp4Path(player.currentVideo!!.url))
        player.findViewById<RecyclerView>(R.id.rv_video_play).page().findViewById<View>(R.id.tv_download).performClick()
        // The sound is taken out, then the permission screen opens.
        until { shadowOf(player).peekNextStartedActivity() != null }
        // The extracted sound sits beside the video as an aac file.
        assertTrue(File(CallShowFiles.getAacPath(player.currentVideo!!.url)).exists())
        // Bytes 4 to 12 of an MP4 file hold the box type "ftyp" and the major brand "isom", so
        // this checks that a real MP4 was saved.
        assertEquals("ftypisom", String(file.readBytes().copyOfRange(4, 12)))
        // Downloading alone leaves the call show unset.
        assertEquals("", AppUtils.getString("CallPhoneVideo"))
    }

    @Test
    fun aDownloadedVideoWithNoSoundTrackIsReportedAsAFailure() {
        val player = firstHotVideo(sound = false)
        player.findViewById<RecyclerView>(R.id.rv_video_play).page().findViewById<View>(R.id.tv_download).performClick()
        // Waits for any toast, since the failure shows up only after the download and extraction
        // run.
        until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("视频处理失败！", ShadowToast.getTextOfLatestToast())
        // A failed extraction starts no screen.
        assertEquals(null, shadowOf(player).peekNextStartedActivity())
    }

    @Test
    fun deletingTheCallShowFromTheHistoryClearsIt() {
        // The url follows the content server's "video/<column>-<index>.mp4" naming, the same as
        // firstHotVideo's first item.
        val url = System.getProperty("app.host.4") + "video/hot-0.mp4"
        AppUtils.put("history_manager", Gson().toJson(listOf(SearchResponse.DataDTO().apply { id = "7"; nm = "晨光"; this.url = url })))
        AppUtils.put("CallPhoneVideo", CallShowFiles.getMp4Path(url))
        val history = Robolectric.buildActivity(CallHistoryActivity::class.java).setup().get()
        val edit = history.findViewById<View>(R.id.tv_edit)
        // The first tap on tv_edit enters edit mode and the second one asks to delete the checked
        // row. The dialog's tv_to_cancel key carries out the deletion, as the asserts show.
        edit.performClick()
        history.findViewById<RecyclerView>(R.id.rcv_call_history).page().findViewById<View>(R.id.checkbox).performClick()
        edit.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_to_cancel).performClick()
        assertEquals(View.VISIBLE, history.findViewById<View>(R.id.ll_no_video).visibility)
        assertEquals("", AppUtils.getString("history_manager"))
        // Deleting the history entry that is the call show also clears the stored call show.
        assertEquals("", AppUtils.getString("CallPhoneVideo"))
    }
}
