package app.ui.main.speed.test

import android.widget.TextView
import com.view.number.CustomTextView
import com.yn.callshow.whldx.R
import androidx.lifecycle.Observer
import app.util.AppUtils
import app.core.ActivityStack
import app.speedtest.SpeedValue
import app.speedtest.TestStatus
import app.ui.speed.test.page.SpeedTestFragment
import app.netspeed.ui.speedtest.history.NetSpeedRunnable

/**
 * Updates the speed test screen of [host] from incoming test status updates.
 */
class SpeedStatusObserver<T>(val host: SpeedTestFragment) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        // A null status does nothing; a non-null value that is not a TestStatus throws
        // ClassCastException.
        val status = o as TestStatus?
        status?.let {
            // measurement is an Int widened to Long, and stage decides what it means.
            var data: Long = it.measurement.toLong()

            val randomFigure: Int = (Math.random() *20 + 1).toInt()

            (host.findCachedViewById(R.id.tv_down_speed) as CustomTextView).text = "" + randomFigure;

            // stage picks how measurement is read; values other than 3, 5 and 6 change only the
            // down-speed text.
            when (it.stage) {
                // network delay
                3 -> {
                    // A delay of 0, or the source's -1 when the probe failed, takes the else
                    // branch.
                    if (data > 0) {
                        (host.findCachedViewById(R.id.tv_nds) as CustomTextView).text = "" + data;
                        host.speedValue.netDelay = data.toInt()
                    } else {
                        (host.findCachedViewById(R.id.tv_nds) as CustomTextView).text = "0.00";
                        // -1 records that no delay was measured, while the screen still shows
                        // "0.00".
                        host.speedValue.netDelay = -1;
                    }
                }

                // current speed sample
                5 -> {
                    // Its toString must be a plain number, because it is parsed with toFloat
                    // below.
                    val shownSpeed: SpeedValue
                    // Zero shows as 0.0, and every nonzero value is divided by 1024 whichever
                    // range it falls in.
                    if (data == 0L) {
                        shownSpeed = SpeedValue(0.0)
                    } else if (data < 1024L) {
                        // For example, a measurement of 2048 shows as 2.0 and 512 as 0.5.
                        shownSpeed = SpeedValue(data / 1024.0)
                    } else if (data < 1024 * 1024L) {
                        shownSpeed = SpeedValue(data / 1024.0)
                    } else {
                        shownSpeed = SpeedValue(data / 1024.0)
                    }
                    (host.findCachedViewById(R.id.tv_speed) as TextView).text = shownSpeed.toString()
                    (host.findCachedViewById(R.id.tv_up_speed) as CustomTextView).text = shownSpeed.toString()

                    // The maximum is tracked in raw measurement units, not the divided value shown.
                    if (data > host.speedValue.maxSpeed) {
                        // data came from an Int, so converting back loses nothing.
                        host.speedValue.maxSpeed = data.toInt()
                    }

                    ActivityStack.getInstance()

                    val progress = shownSpeed.toString().toFloat()
                }

                // average speed, then continue after a short delay
                6 -> {
                    // The average is stored raw, not divided by 1024 like the stage 5 text.
                    host.speedValue.averageSpeed = data.toInt()

                    // NetSpeedRunnable runs on the view's thread about 500 ms after the average
                    // arrives.
                    host.requireView().postDelayed(NetSpeedRunnable(this), 500);
                }
            }
        }
    }
}
