/*
 * Click handler that switches player sound between muted and unmuted, keeping the state in the
 * persisted isNoVoice flag. Without a network connection it only shows a toast; otherwise the
 * switch runs inside the callback passed to the activity's loadFull.
 */
package com.telderix.incall

import app.core.loadFull
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.player.core.PlayerVolume
import com.yn.callshow.whldx.R
import app.util.AppUtils

class VoiceToggleListener(private val activity: VideoPlayerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!AppUtils.isNetworkAvailable()) {
            Toast.makeText(activity, "网络连接异常！", Toast.LENGTH_LONG).show()
        } else {
            activity.loadFull {
                try {
                    // A set flag means muted: the player gets volume 1 and the open icon.
                    // Otherwise it gets volume 0 and the close icon, and the flag is flipped.
                    if (AppUtils.getBoolean("isNoVoice")) { // 静音
                        PlayerVolume.setVolume(1)
                        activity.findViewById<ImageView>(R.id.iv_voice)
                            .setImageResource(R.drawable.sy_ic_open_voice)
                        AppUtils.put("isNoVoice", false)
                    } else { // 开启声音
                        PlayerVolume.setVolume(0)
                        activity.findViewById<ImageView>(R.id.iv_voice)
                            .setImageResource(R.drawable.sy_ic_close_voice)
                        AppUtils.put("isNoVoice", true)
                    }
                } catch (e: Exception) {

                }
                Unit
            }

        }
    }
}
