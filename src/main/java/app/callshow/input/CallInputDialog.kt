/*
 * Shows a dialog that collects one line of text: mode 0 sets a text field capped at 8 characters,
 * and mode 1 sets a numeric field capped at 11. A watcher removes spaces as they are typed. The
 * confirm button rejects empty text with a toast, and otherwise hands the text to callback and
 * dismisses. Set callback before the user confirms, or the text is dropped and the dialog simply
 * closes.
 */
package app.callshow.input

import android.animation.AnimatorSet
import android.app.Activity
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.yn.callshow.whldx.R

import com.base.dialog.BaseDialog
import app.util.AppUtils
import app.core.loadNative

/**
 * A mode other than 0 or 1 keeps the layout's own label, hint and limits, and skips the empty
 * check, so empty text reaches callback.
 */
class CallInputDialog(val activity: Activity, val mode: Int) : BaseDialog(activity) {

    /**
     * Stays null unless assigned; the confirm click calls it through a safe call.
     */
    var callback: InputCallback? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_call_input
    }

    override fun initViews() {
        // mode 0 asks for the caller's name, mode 1 for the caller's number
        when (mode) {
            0 -> {
                findViewById<TextView>(R.id.tv_input).text = "来电人"
                findViewById<EditText>(R.id.et_name).hint = "请输入来电人"
                findViewById<EditText>(R.id.et_name).filters = arrayOf(InputFilter.LengthFilter(8))
                findViewById<EditText>(R.id.et_name).inputType = InputType.TYPE_CLASS_TEXT
            }
            1 -> {
                findViewById<TextView>(R.id.tv_input).text = "来电号码"
                findViewById<EditText>(R.id.et_name).hint = "请输入来电号码"
                findViewById<EditText>(R.id.et_name).filters = arrayOf(InputFilter.LengthFilter(11))
                findViewById<EditText>(R.id.et_name).inputType = InputType.TYPE_CLASS_NUMBER
            }
        }
        // strips any spaces entered into the field
        findViewById<EditText>(R.id.et_name)?.addTextChangedListener(object : TextWatcher {
            // Splitting on spaces and joining the pieces drops every space, so typing "13 8"
            // becomes "138" with the cursor at start. The setText call fires this watcher again,
            // but the new text has no spaces, so the check fails and the recursion stops.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().contains(" ")) {
                    val split = s?.toString()?.split(" ")
                    val sb = StringBuffer()
                    val size = split?.size!!
                    for (i in 0 until size) {
                        sb.append(split!![i])
                    }
                    findViewById<EditText>(R.id.et_name)?.setText(sb.toString())
                    findViewById<EditText>(R.id.et_name)?.setSelection(start)
                }
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // Because spaces are already stripped, text made only of spaces counts as empty here.
            if (findViewById<EditText>(R.id.et_name).text.toString().isEmpty()) {
                when (mode) {
                    0 -> {
                        AppUtils.show("请输入来电人!")
                        return@setOnClickListener
                    }
                    1 -> {
                        AppUtils.show("请输入来电号码!")
                        return@setOnClickListener
                    }
                }
            }
            // Passes the field's text unchanged, so it is non-empty when mode is 0 or 1.
            callback?.onInput(findViewById<EditText>(R.id.et_name).text.toString())
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        activity.loadNative(findViewById<FrameLayout>(R.id.fl_a_container))
    }

    override fun getDimAmount(): Float {
        return 1f
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    /**
     * onInput gets the entered text in both modes, even though its parameter is named number.
     */
    interface InputCallback {
        fun onInput(number: String?)
    }
}
