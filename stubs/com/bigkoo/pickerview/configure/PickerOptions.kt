// Stand-in for Android-PickerView (not served): the options of a date picker, with the fields its
// callers set. Only the year/month/day wheels and the range, start date, labels and texts are used.
package com.bigkoo.pickerview.configure

import android.content.Context
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Calendar

class PickerOptions(val type: Int) {
    var context: Context? = null
    var callback: OnTimeSelectListener? = null
    var enabled = booleanArrayOf(true, true, true, false, false, false)
    var cancelText = ""
    var confirmText = ""
    var titleText = ""
    var textSize = 0
    var contentTextSize = 0
    var cyclic = false
    var linkage = false
    var cancelTextColor = 0
    var confirmTextColor = 0
    var titleTextColor = 0
    var contentTextColor = 0
    var lineColor = 0
    var selectedDate: Calendar? = null
    var startDate: Calendar? = null
    var endDate: Calendar? = null
    var yearLabel = ""
    var monthLabel = ""
    var dayLabel = ""
    var hourLabel = ""
    var minuteLabel = ""
    var secondLabel = ""
    var showDay = true
    var showSecond = false
}
