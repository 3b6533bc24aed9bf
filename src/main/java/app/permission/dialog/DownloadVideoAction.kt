package app.permission.dialog

import app.callshow.download.CallShowFiles
import com.telderix.incall.VideoListActivity

class DownloadVideoAction(@JvmField val holder: VideoListHolder) : Function0<Unit> {
    public override fun invoke() {
        val activity: VideoListActivity = holder.activity
        // currentVideo may be null, and then a null URL is passed to download.
        CallShowFiles.download(
            activity.currentVideo?.getUrl(),
            DownloadCallback(activity)
        )
    }
}
