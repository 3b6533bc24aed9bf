/*
 * Starts the call video once it is prepared. It stores the player on the activity and plays it
 * looped at full volume. When the first frame renders, it clears the video view's background, so
 * that background shows until the video appears.
 */
package app.audio.separate

import android.graphics.Color
import android.media.MediaPlayer
import android.widget.VideoView
import com.telderix.incall.CallActivity
import com.yn.callshow.whldx.R

class VideoPreparedListener(private val activity: CallActivity) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer?) {
        activity.ringPlayer = mp
        mp?.start()
        mp?.setLooping(true)
        // The player is read back through activity.ringPlayer, so a null mp throws here.
        if (activity.ringPlayer!!.isPlaying) {
            activity.ringPlayer!!.setVolume(1f, 1f)
        }
        //视频开始播放的回调
        mp!!.setOnInfoListener(object : MediaPlayer.OnInfoListener {
            override fun onInfo(
                mediaPlayer: MediaPlayer?,
                what: Int,
                extra: Int
            ): Boolean {
                // The first rendered frame clears the background; every info event is reported as handled.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    activity.findViewById<VideoView>(R.id.videoView)
                        .setBackgroundColor(Color.TRANSPARENT)
                }
                return true
            }

        })
    }

}
