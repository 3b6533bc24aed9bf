// Stand-in for the Kotlin Android Extensions' generated view properties of the layout
// activity_result_speed (the plugin is not served): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_result_speed

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.yn.callshow.whldx.R

/**
 * Each access looks the view up again; the plugin caches it per activity.
 */
val Activity.rl_main_top: RelativeLayout get() = findViewById(R.id.rl_main_top)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_wifi_name: TextView get() = findViewById(R.id.tv_wifi_name)
val Activity.tv_down_speed: TextView get() = findViewById(R.id.tv_down_speed)
val Activity.tv_up_speed: TextView get() = findViewById(R.id.tv_up_speed)
val Activity.tv_nds: TextView get() = findViewById(R.id.tv_nds)
val Activity.tv_create_time: TextView get() = findViewById(R.id.tv_create_time)
val Activity.tv_device_model: TextView get() = findViewById(R.id.tv_device_model)
val Activity.fl_container: FrameLayout get() = findViewById(R.id.fl_container)
