/*
 * Incoming-call view filled from the intent's "number" extra and the stored "CallPhoneVideo" path,
 * with its buttons acting on the call through CallController. A "hangUp" CallEvent from the
 * in-call service closes it. EventBus registration and the area-lookup job start in initData and
 * are undone in onDestroy, which also releases ringPlayer.
 */
package com.telderix.incall

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import app.audio.separate.CallController
import app.audio.separate.VideoPreparedListener
import app.audio.separate.getPhoneAddress
import app.permission.dialog.PopupDialogConsumer
import app.prefs.AppPrefs
import app.util.AppUtils
import com.data.bean.CallEvent
import com.syvaro.uiksjdjd.base.BaseActivity
import com.yn.callshow.whldx.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The in-call screen: the chosen call-show video behind the caller's number and its area, with
 * answer and hang-up going to the held call through CallController, and a message to the caller
 * once sending SMS is allowed.
 */
class CallActivity : BaseActivity() {
    var phoneNumber: String? = null
    var ringPlayer: MediaPlayer? = null
    private lateinit var controller: CallController
    private var areaJob: Job? = null

    override fun getLayoutId(): Int = R.layout.activity_call

    override fun initData(savedInstanceState: Bundle?) {
        controller = CallController(this)
        phoneNumber = intent.getStringExtra("number")
        findViewById<TextView>(R.id.tv_call_number).text = phoneNumber
        // An empty stored path leaves the video view with no source.
        val video = AppUtils.getString("CallPhoneVideo")
        if (video.isNotEmpty()) {
            val videoView = findViewById<VideoView>(R.id.videoView)
            // The prepared listener is set before the path, so it is in place when preparation
            // finishes.
            videoView.setOnPreparedListener(VideoPreparedListener(this))
            videoView.setVideoPath(video)
        }
        findViewById<View>(R.id.tv_answer).setOnClickListener { controller.answer() }
        // Hang-up ends the call and closes the screen at once; a later "hangUp" event only calls
        // finish on a screen that is already finishing.
        findViewById<View>(R.id.tv_hang_up).setOnClickListener {
            controller.disconnect()
            finish()
        }
        findViewById<View>(R.id.tv_message).setOnClickListener {
            // Each press of the message key requests SEND_SMS and passes the result to
            // PopupDialogConsumer.
            AppPrefs(this).request(android.Manifest.permission.SEND_SMS).subscribe(PopupDialogConsumer<Any>(this))
        }
        EventBus.getDefault().register(this)
        // The area lookup runs on the main dispatcher only for a known number; its job is kept so
        // that onDestroy can cancel it.
        if (!phoneNumber.isNullOrEmpty()) areaJob = CoroutineScope(Dispatchers.Main).launch { getPhoneAddress(this@CallActivity) }
    }

    override fun initView() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CallEvent) {
        // Only "hangUp" closes the screen; other CallEvent messages, such as "setCallPhone", are
        // ignored here.
        if (event.message == "hangUp") finish()
    }

    override fun onDestroy() {
        // Unregistering stops events from reaching a destroyed screen, and cancelling the job
        // stops the lookup from using the finished activity.
        EventBus.getDefault().unregister(this)
        areaJob?.cancel()
        ringPlayer?.release()
        super.onDestroy()
    }
}
