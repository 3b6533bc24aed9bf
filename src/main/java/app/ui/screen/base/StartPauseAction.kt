/*
 * Handles a tap on the timer's start/pause button. It saves the chosen duration, reads the last
 * timer state stored as JSON, and posts a matching Start or Pause event on the default EventBus.
 * Every event carries the same snapshot of the fragment's screen: the tv_people and tv_number
 * texts, the cb_ring and cb_shock check states, and selectedOption. Only the tick differs. Active
 * and Stopped read timer_seconds from the default MMKV instance, while Paused and Running reuse
 * the tick held in the stored state.
 */
package app.ui.screen.base

import android.text.TextUtils
import android.widget.CheckBox
import android.widget.TextView
import app.cachesize.ClickThrottler
import app.core.loadFull
import app.callshow.input.TimerState
import app.callshow.input.timer.StateHolder
import app.callshow.input.timer.gson
import app.callshow.input.RingSettingFragment
import com.tencent.mmkv.MMKV
import com.yn.callshow.whldx.R
import app.util.AppUtils
import org.greenrobot.eventbus.EventBus

    /**
     * Action of the start/pause button. When it fires, the fragment must be attached with its
     * view created, and selectedTime and selectedOption must be set; otherwise the !! and require*
     * calls throw.
     */
    class StartPauseAction(
        private val fragment: RingSettingFragment
    ) : ClickThrottler.Action{
        override fun perform() {
            // Everything below runs only when loadFull invokes this block on the fragment's
            // activity.
            fragment.requireActivity().loadFull {
                // The ring notification is cancelled before any state is read or any event is
                // posted.
                fragment.cancelRingNotification()
                // 保存选择的时间
                val timeToSave = fragment.selectedTime!!
                // This writes under the same key that the Active and Stopped branches later decode
                // from the default MMKV instance.
                AppUtils.put("timer_seconds", timeToSave)

                val timerStateJson = AppUtils.getString("timer_state")
                // TextUtils.isEmpty is true for both null and "", so with no stored state the
                // timer counts as Active and starts fresh.
                val timerState = if (TextUtils.isEmpty(timerStateJson)) {
                    TimerState.Active
                } else {
                    // The stored JSON must parse into StateHolder. Its state field picks
                    // the event posted below.
                    val data = gson.fromJson(timerStateJson, StateHolder::class.java)
                    data.state
                }
                // Any TimerState subtype not listed here falls to the empty else branch, and then
                // no event is posted at all.
                when (timerState) {
                    is TimerState.Active -> {
                        // This is a fresh start. decodeInt returns 0 when the key is absent, so
                        // the tick is the stored timer_seconds value or 0.
                        EventBus.getDefault().post(
                            TimerState.Start(
                                MMKV.defaultMMKV().decodeInt("timer_seconds"),
                                fragment.requireView().findViewById<TextView>(R.id.tv_people).text.toString(),
                                fragment.requireView().findViewById<TextView>(R.id.tv_number).text.toString(),
                                fragment.requireView().findViewById<CheckBox>(R.id.cb_ring).isChecked,
                                fragment.requireView().findViewById<CheckBox>(R.id.cb_shock).isChecked,
                                fragment.selectedOption!!
                            )
                        )
                    }
                    is TimerState.Paused -> {
                        // This resumes from the paused tick. For example, a pause at tick 120
                        // posts Start(120, ...) even though a new selectedTime was just saved
                        // above.
                        EventBus.getDefault().post(
                            TimerState.Start(
                                timerState.tick,
                                fragment.requireView().findViewById<TextView>(R.id.tv_people).text.toString(),
                                fragment.requireView().findViewById<TextView>(R.id.tv_number).text.toString(),
                                fragment.requireView().findViewById<CheckBox>(R.id.cb_ring).isChecked,
                                fragment.requireView().findViewById<CheckBox>(R.id.cb_shock).isChecked,
                                fragment.selectedOption!!
                            )
                        )
                    }
                    is TimerState.Running -> {
                        // Running is the only state that posts a Pause event. Every other branch
                        // posts Start.
                        EventBus.getDefault().post(
                            TimerState.Pause(
                                timerState.tick,
                                fragment.requireView().findViewById<TextView>(R.id.tv_people).text.toString(),
                                fragment.requireView().findViewById<TextView>(R.id.tv_number).text.toString(),
                                fragment.requireView().findViewById<CheckBox>(R.id.cb_ring).isChecked,
                                fragment.requireView().findViewById<CheckBox>(R.id.cb_shock).isChecked,
                                fragment.selectedOption!!
                            )
                        )
                    }
                    is TimerState.Stopped -> {
                        // Stopped is handled like Active. It restarts from timer_seconds rather
                        // than from any tick left in the stored state.
                        EventBus.getDefault().post(
                            TimerState.Start(
                                MMKV.defaultMMKV().decodeInt("timer_seconds"),
                                fragment.requireView().findViewById<TextView>(R.id.tv_people).text.toString(),
                                fragment.requireView().findViewById<TextView>(R.id.tv_number).text.toString(),
                                fragment.requireView().findViewById<CheckBox>(R.id.cb_ring).isChecked,
                                fragment.requireView().findViewById<CheckBox>(R.id.cb_shock).isChecked,
                                fragment.selectedOption!!
                            )
                        )
                    }
                    else -> {}
                }
            }
        }
    }
