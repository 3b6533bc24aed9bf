/*
 * Answers or ends the telecom call kept in the shared companion field currentCall and posts a
 * matching CallEvent through EventBus. Answering accepts the call as audio only, puts the audio
 * manager into in-call mode and turns on the speakerphone before posting pickUp. Ending the call
 * posts hangUp.
 */
package app.audio.separate

import android.content.Context
import android.media.AudioManager
import android.telecom.Call
import android.telecom.VideoProfile
import android.util.Log
import com.data.bean.CallEvent
import org.greenrobot.eventbus.EventBus

class CallController(context: Context) {


    @JvmField
    var audioManager: AudioManager? = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    fun disconnect() {
        Log.e("call show", "CallController disconnect")
        currentCall?.let {
            it.disconnect()
            EventBus.getDefault().post(CallEvent.getInstance("hangUp"))
        }
    }

    fun answer() {
        Log.e("call show", "CallController answer")
        currentCall?.let {
            it.answer(VideoProfile.STATE_AUDIO_ONLY)
            if (audioManager != null) {
                audioManager!!.mode = AudioManager.MODE_IN_CALL
                audioManager!!.isSpeakerphoneOn = true
            }
            EventBus.getDefault().post(CallEvent.getInstance("pickUp"))
        }
    }

    companion object {
        /**
         * This field is static, so every CallController shares it. While it is null, answer and
         * disconnect do nothing and post no event.
         */
        @JvmField
        var currentCall: Call? = null
    }
}
