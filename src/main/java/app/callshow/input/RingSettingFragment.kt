package app.callshow.input

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import app.cachesize.ClickThrottler
import app.callshow.input.timer.StateHolder
import app.callshow.input.timer.gson
import app.ui.main.main.TimeSelectTrigger
import app.ui.screen.base.StartPauseAction
import app.util.AppUtils
import com.gartaria.hdksks.RefreshEvent
import com.yn.callshow.whldx.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fake-call timer tab: caller name and number, countdown, call style, ring and vibrate, and
 * the start/pause button. The countdown itself runs in CountdownApp.
 */
class RingSettingFragment : Fragment() {
    /** Seconds of the countdown, picked on TimeSelectActivity. */
    var selectedTime: Int? = 5
    /** Call style 1 to 4, picked on StylePickerActivity. */
    var selectedOption: Int? = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ring_setting, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only a stored value above zero replaces the default of 5 seconds.
        if (AppUtils.getInt("timer_seconds") > 0) selectedTime = AppUtils.getInt("timer_seconds")
        showChoices()
        ClickThrottler.throttleClicks(view.findViewById(R.id.ll_people), NameInputTrigger(this))
        ClickThrottler.throttleClicks(view.findViewById(R.id.ll_number), NumberInputTrigger(this))
        ClickThrottler.throttleClicks(view.findViewById(R.id.ll_time), TimeSelectTrigger(this))
        ClickThrottler.throttleClicks(view.findViewById(R.id.ll_style), StyleSelectTrigger(this))
        ClickThrottler.throttleClicks(view.findViewById(R.id.tv_ring_start), StartPauseAction(this))
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists. Keep the two calls paired.
        EventBus.getDefault().register(this)
        showState(storedState())
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    /** Clears the notification that keeps the countdown alive in the background. */
    fun cancelRingNotification() {
        // cancelAll removes every notification of the app, not only the countdown's.
        NotificationManagerCompat.from(requireContext()).cancelAll()
    }

    @Deprecated("Fragment results through onActivityResult, as the pickers return them")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This is keyed on resultCode, not requestCode: the pickers answer with 102 for the time
        // and 103 for the style.
        when (resultCode) {
            // A null data makes selectedTime null, and the label then reads "nulls后".
            102 -> selectedTime = data?.getIntExtra("selectTime", selectedTime ?: 5)
            103 -> selectedOption = data?.getIntExtra("selectStyle", selectedOption ?: 1)
        }
        showChoices()
    }

    private fun showChoices() {
        // Before the view exists, or after it is gone, nothing is drawn.
        val view = view ?: return
        view.findViewById<TextView>(R.id.tv_time).text = "${selectedTime}s后"
        view.findViewById<TextView>(R.id.tv_style).text = "样式$selectedOption"
    }

    private fun storedState(): TimerState {
        val json = AppUtils.getString("timer_state")
        // With nothing stored, the timer counts as Active, which shows the start label.
        return if (TextUtils.isEmpty(json)) TimerState.Active else gson.fromJson(json, StateHolder::class.java).state
    }

    /** The button reads what a press does next: pause a running countdown, else start. */
    private fun showState(state: TimerState) {
        // Any state other than Running or Paused, including Active and Finish, shows 开始.
        view?.findViewById<TextView>(R.id.tv_ring_start)?.text = when (state) {
            is TimerState.Running -> "暂停（${state.tick}s）"
            is TimerState.Paused -> "继续（${state.tick}s）"
            else -> "开始"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState) {
        showState(state)
    }

    /** After a call has rung, the countdown is reset so that the next press starts a new one. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        // Only a finished countdown is reset. The button is then drawn from the state stored after
        // the post.
        if (storedState() is TimerState.Finish) EventBus.getDefault().post(TimerState.Stopped)
        showState(storedState())
    }
}
