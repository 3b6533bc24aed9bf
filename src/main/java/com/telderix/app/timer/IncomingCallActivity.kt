/*
 * Shows an incoming-call screen whose caller name, number, vibration, ringtone and background
 * style all come from intent extras. initData does all the setup, and initView is empty. The
 * vibrator and MediaPlayer started in initData are kept in fields so that onDestroy can stop and
 * release them. Both buttons close the screen through IncomingCallActivityClickListener.
 */
package com.telderix.app.timer

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Vibrator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syvaro.uiksjdjd.base.BaseActivity
import com.yn.callshow.whldx.R
import java.io.IOException

class IncomingCallActivity : BaseActivity() {
    
    private var vibrator: Vibrator? = null
    private var mediaPlayer: MediaPlayer? = null

    override fun onDestroy() {
        super.onDestroy()
        // cancel stops the repeating pattern started in initData, which would otherwise keep
        // running after the screen closes.
        vibrator?.cancel().also { vibrator = null }
        
        if (mediaPlayer != null) {
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_incoming_call
    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_people).text = intent.getStringExtra("people")
        findViewById<TextView>(R.id.tv_number).text = intent.getStringExtra("number")

        // Vibration and ringtone are both off when their extras are missing.
        if (intent.getBooleanExtra("vibration", false)) {
            if (vibrator == null) {
                vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            }
            if (vibrator?.hasVibrator() == true) {
                // Repeats the pattern from index 0 until cancelled in onDestroy
                vibrator?.vibrate(longArrayOf(100,200,100,200), 0)
            }
        }

        if (intent.getBooleanExtra("voice", false)) {
            try {
                // ring.aac has to be stored uncompressed in assets for openFd to work; otherwise
                // openFd throws, the catch below absorbs it, and the screen stays silent.
                val fileDescriptor = assets.openFd("ring.aac")
                mediaPlayer = MediaPlayer()
                mediaPlayer?.setDataSource(fileDescriptor.fileDescriptor, fileDescriptor.startOffset, fileDescriptor.length)
                // The descriptor can be closed once setDataSource has been given its offset and
                // length.
                fileDescriptor.close()
                mediaPlayer?.prepare()
                mediaPlayer?.start()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // Styles 1 to 4 each pick a background image; the default 0, or any other value, keeps the
        // image from the layout.
        when(intent.getIntExtra("style", 0)) {
            1 -> findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.img_call_1)
            2 -> findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.img_call_2)
            3 -> findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.img_call_3)
            4 -> findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.img_call_4)
        }

        findViewById<LinearLayout>(R.id.ll_call_refuse).setOnClickListener(IncomingCallActivityClickListener(0, this))
        findViewById<LinearLayout>(R.id.ll_call_accept).setOnClickListener(IncomingCallActivityClickListener(1, this))
    }
}
