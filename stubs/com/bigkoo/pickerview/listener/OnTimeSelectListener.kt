// Stand-in for Android-PickerView (not served): the listener that a date picker calls on confirm.
package com.bigkoo.pickerview.listener

import android.view.View
import java.util.Date

fun interface OnTimeSelectListener {
    fun onTimeSelect(date: Date, v: View)
}
