package app.ui.speed.test.page

import app.core.loadFull
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import net.SpeedTestRecord
import app.task.worker.impl.SpeedTestObserver
import app.task.worker.impl.SpeedTestSource
import app.task.worker.impl.SpeedTestViewModel
import app.cachesize.ConfirmClickListener
import com.view.number.CustomTextView
import com.yn.callshow.whldx.R
import app.util.AppUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class TimerState : Fragment() {
    private var viewModel: SpeedTestViewModel? = null
    private var record: SpeedTestRecord? = null

    inner class StartListener : ConfirmClickListener.Action{
        override fun perform() {
            // With no network the button does nothing beyond the toast, so no permission prompt or
            // test starts.
            if (!AppUtils.isNetworkAvailable()) {
                AppUtils.show("当前无网络，请连接网络")
                return
            }

            val tvStart = requireView().findViewById<TextView>(R.id.tv_start)

            // The button label doubles as the running flag: once it changes below, further clicks
            // fall through until something resets it.
            if (tvStart.text == "开始测速") {
                requireActivity().loadFull {
                    // 开始动画效果
                    requireView().findViewById<TextView>(R.id.tv_start).text="测速中..."

                    requireView().findViewById<CustomTextView>(R.id.tv_nds).setRange("10", "20")
                    requireView().findViewById<CustomTextView>(R.id.tv_nds).setDuration(2000)
                    requireView().findViewById<CustomTextView>(R.id.tv_up_speed).setRange("1.00", "20.00")
                    requireView().findViewById<CustomTextView>(R.id.tv_up_speed).setDuration(2000)

                    requireView().findViewById<CustomTextView>(R.id.tv_down_speed).setRange("1", "20")
                    requireView().findViewById<CustomTextView>(R.id.tv_down_speed).setDuration(2000)


                    // Scoped to this fragment's store, so repeated starts get the same instance.
                    viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory).get(
                        SpeedTestViewModel::class.java)

                    // 重置测速状态
                    viewModel!!.running = false
                    viewModel!!.flags.active = false
                    viewModel!!.counter.value = -1



                    // The source runs on the IO pool, and with no observeOn the observer is called
                    // there too; UI updates arrive through resultData.
                    Observable.create(SpeedTestSource(viewModel!!))
                        .subscribeOn(Schedulers.io())
                        .subscribe(SpeedTestObserver(viewModel!!))
                    record = SpeedTestRecord()
                    // Delivery follows this fragment's lifecycle.
                    viewModel!!.resultData.observe(this@TimerState, ResultObserver(this@TimerState))
                }
            }
        }
    }
}
