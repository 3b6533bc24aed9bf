/*
 * Plays a frame animation in a full-width window pinned to the bottom of the screen, starting it
 * in onCreate and stopping it in onDestroy if it is still running.
 */
package com.syvaro.uiksjdjd.settings

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.yn.callshow.whldx.R

class UsageAnimationActivity : AppCompatActivity() {
    var animationDrawable: AnimationDrawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usage_animation)

        window.setGravity(Gravity.BOTTOM)  // 底部显示

        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT  // 全屏宽
        params.height = WindowManager.LayoutParams.WRAP_CONTENT  // 高度自适应
        // Assigning the attributes back is what applies the new width and height to the window.
        window.attributes = params

        val ivUsageAnim = findViewById<ImageView>(R.id.iv_usage_anim)
        // Throws if the image's drawable is not an AnimationDrawable.
        animationDrawable = ivUsageAnim.drawable as AnimationDrawable

        animationDrawable?.start()


    }

    override fun onDestroy() {
        super.onDestroy()
        // 销毁时停止动画
        if (animationDrawable != null) {
            if (animationDrawable!!.isRunning()) {
                animationDrawable!!.stop()
            }
        }
    }
}
