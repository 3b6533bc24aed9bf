// Stand-in for Android-PickerView (not served): a dialog with one NumberPicker per enabled wheel
// (year, month, day) inside the options' range; confirm hands the picked date to the callback.
package com.bigkoo.pickerview.view

import android.app.AlertDialog
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.bigkoo.pickerview.configure.PickerOptions
import java.util.Calendar

class TimePickerView(private val options: PickerOptions) {
    var dialog: AlertDialog? = null
    val wheels = ArrayList<NumberPicker>()

    fun show() {
        val context = options.context!!
        val picked = (options.selectedDate ?: Calendar.getInstance()).clone() as Calendar
        val first = options.startDate?.get(Calendar.YEAR) ?: 1900
        val last = options.endDate?.get(Calendar.YEAR) ?: 2100
        val fields = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH)
        val layout = LinearLayout(context)
        for (i in fields.indices) {
            if (!options.enabled[i]) continue
            val wheel = NumberPicker(context)
            wheel.tag = fields[i]
            // The day wheel always runs from 1 to 31 in this stub, whatever the month;
            // Android-PickerView fits the day range to the chosen year and month.
            when (fields[i]) {
                Calendar.YEAR -> { wheel.minValue = first; wheel.maxValue = last }
                Calendar.MONTH -> { wheel.minValue = 1; wheel.maxValue = 12 }
                else -> { wheel.minValue = 1; wheel.maxValue = 31 }
            }
            wheel.value = picked.get(fields[i]) + if (fields[i] == Calendar.MONTH) 1 else 0
            wheel.wrapSelectorWheel = options.cyclic
            wheels.add(wheel)
            layout.addView(wheel)
        }
        dialog = AlertDialog.Builder(context)
            .setTitle(options.titleText)
            .setView(layout)
            .setNegativeButton(options.cancelText, null)
            .setPositiveButton(options.confirmText) { _, _ ->
                picked.set(Calendar.DAY_OF_MONTH, 1)
                for (wheel in wheels) {
                    val field = wheel.tag as Int
                    picked.set(field, wheel.value - if (field == Calendar.MONTH) 1 else 0)
                }
                options.callback?.onTimeSelect(picked.time, layout)
            }
            .show()
    }
}
