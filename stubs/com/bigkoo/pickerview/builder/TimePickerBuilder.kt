// Stand-in for Android-PickerView (not served): the builder of a date picker, with the calls its
// callers make. Colours, sizes and the lunar/cyclic switches are kept but not drawn differently.
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar

class TimePickerBuilder(context: Context, listener: OnTimeSelectListener) {
    private val options = PickerOptions(2).apply { this.context = context; callback = listener }

    fun setType(type: BooleanArray) = apply { options.enabled = type }
    fun setCancelText(text: String) = apply { options.cancelText = text }
    fun setSubmitText(text: String) = apply { options.confirmText = text }
    fun setSubmitTextSize(size: Int) = apply { options.textSize = size }
    fun setTitleSize(size: Int) = apply { options.contentTextSize = size }
    fun setTitleText(text: String) = apply { options.titleText = text }
    fun isCyclic(cyclic: Boolean) = apply { options.cyclic = cyclic }
    /**
     * The argument is ignored in this stub; Android-PickerView uses it to set whether a tap
     * outside dismisses the picker.
     */
    fun setOutSideCancelable(cancelable: Boolean) = this
    fun setTitleColor(color: Int) = apply { options.titleTextColor = color }
    fun setSubmitColor(color: Int) = apply { options.confirmTextColor = color }
    fun setCancelColor(color: Int) = apply { options.cancelTextColor = color }
    fun setTextColorOut(color: Int) = apply { options.lineColor = color }
    fun setTextColorCenter(color: Int) = apply { options.contentTextColor = color }
    fun setDate(date: Calendar) = apply { options.selectedDate = date }
    fun setRangDate(start: Calendar, end: Calendar) = apply { options.startDate = start; options.endDate = end }
    /**
     * Only the year, month and day labels are kept here, unlike the library, which stores all six.
     */
    fun setLabel(year: String, month: String, day: String, hour: String, minute: String, second: String) =
        apply { options.yearLabel = year; options.monthLabel = month; options.dayLabel = day }
    fun isCenterLabel(center: Boolean) = this
    fun setLunarCalendar(lunar: Boolean) = this
    fun build() = TimePickerView(options)
}
