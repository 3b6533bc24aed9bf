/*
 * Shows the active network type, a list of saved speed results and a start button that launches a
 * speed test. Pressing start checks connectivity and the button's label, then inside the
 * activity's loadFull callback relabels the button, sets ranges on the three number views and
 * resets the shared view model. It then runs SpeedTestSource on the IO pool, creates a fresh
 * record and observes the view model's holder with a SpeedStatusObserver that is handed this
 * fragment.
 */
package app.ui.speed.test.page

import app.core.loadFull
import android.content.Context
import android.content.Intent
import com.zalnovex.app.ui.result.NetSpeedHistoryActivity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.netspeed.ui.history.dialog.NetSpeedBean
import app.netspeed.ui.speedtest.history.NetSpeedHistoryAdapter
import app.netspeed.ui.speedtest.history.NetSpeedListTypeToken
import com.google.gson.Gson
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import net.SpeedTestRecord
import app.task.worker.impl.EmptyObserver
import app.task.worker.impl.SpeedTestSource
import app.task.worker.impl.SpeedTestViewModel
import app.ui.main.speed.test.SpeedStatusObserver
import app.cachesize.ClickThrottler
import com.view.number.CustomTextView
import com.yn.callshow.whldx.R
import app.util.AppUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class SpeedTestFragment : Fragment() {
    private var viewModel: SpeedTestViewModel? = null
    private var record: SpeedTestRecord? = null
    /**
     * Bound to the main looper and public, so code holding this fragment can post work onto the UI
     * thread.
     */
    val handler = Handler(Looper.getMainLooper())
    /** The figures of the test that runs now. */
    val speedValue: SpeedTestRecord get() = record!!
    private lateinit var history: NetSpeedHistoryAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_speed_test, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_wifi_name).text = networkName()
        val list = view.findViewById<RecyclerView>(R.id.rcv_history)
        list.layoutManager = LinearLayoutManager(requireContext())
        history = NetSpeedHistoryAdapter(requireActivity())
        list.adapter = history
        refreshList()
        // Start clicks go through ClickThrottler, which calls StartListener.perform, instead of a
        // plain click listener.
        ClickThrottler.throttleClicks(view.findViewById(R.id.tv_start), StartListener())
        view.findViewById<View>(R.id.tv_history).setOnClickListener {
            startActivity(Intent(requireContext(), NetSpeedHistoryActivity::class.java))
        }
    }

    /**
     * Returns null whenever the fragment has no view, either before onCreateView or after the view
     * is destroyed.
     */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    /** Shows the saved results, newest first. */
    fun refreshList() {
        // A stored empty string becomes an empty list; anything else is parsed by Gson as a list
        // of NetSpeedBean using the type token.
        val json = AppUtils.getString("net_speed_history_list")
        history.setList(if (json.isEmpty()) emptyList() else Gson().fromJson<List<NetSpeedBean>>(json, NetSpeedListTypeToken().type))
    }

    private fun networkName(): String {
        val manager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        // Null capabilities mean there is no active network. Wi-Fi is checked before cellular, so
        // a network with both transports reports the Wi-Fi label. Any other transport falls to the
        // last label.
        return when {
            capabilities == null -> "无网络"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "移动网络"
            else -> "有线网络"
        }
    }

    inner class StartListener : ClickThrottler.Action{
        override fun perform() {
            // Without a network the listener shows a toast and starts nothing.
            if (!AppUtils.isNetworkAvailable()) {
                AppUtils.show("当前无网络，请连接网络")
                return
            }

            val tvStart = requireView().findViewById<TextView>(R.id.tv_start)

            if (tvStart.text == "开始测速") {
                requireActivity().loadFull {
                    // 开始动画效果
                    requireView().findViewById<TextView>(R.id.tv_start).text="测速中..."

                    // Each number view is given a start and end value as strings and a duration of
                    // 2000.
                    requireView().findViewById<CustomTextView>(R.id.tv_nds).setRange("10", "20")
                    requireView().findViewById<CustomTextView>(R.id.tv_nds).setDuration(2000)
                    requireView().findViewById<CustomTextView>(R.id.tv_up_speed).setRange("1.00", "20.00")
                    requireView().findViewById<CustomTextView>(R.id.tv_up_speed).setDuration(2000)

                    requireView().findViewById<CustomTextView>(R.id.tv_down_speed).setRange("1", "20")
                    requireView().findViewById<CustomTextView>(R.id.tv_down_speed).setDuration(2000)


                    // The provider is keyed to this fragment's own store, so every press gets the
                    // same instance, and the flags left by an earlier run must be reset below.
                    viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory).get(
                        SpeedTestViewModel::class.java)

                    // 重置测速状态
                    viewModel!!.cancelled = false
                    viewModel!!.task.cancelled = false
                    viewModel!!.state.stage = -1



                    // The source runs on the IO pool, and with no observeOn the observer is called
                    // there too; UI updates arrive through holder.
                    Observable.create(SpeedTestSource(viewModel!!))
                        .subscribeOn(Schedulers.io())
                        .subscribe(EmptyObserver(viewModel!!))
                    // Each run gets a new record, which replaces the previous run's figures
                    // returned by speedValue.
                    record = SpeedTestRecord()
                    // The fragment is the lifecycle owner, so LiveData delivers holder updates on
                    // the main thread only while the fragment is at least started.
                    viewModel!!.holder.observe(this@SpeedTestFragment, SpeedStatusObserver<Any>(this@SpeedTestFragment))
                }
            }
        }
    }
}
