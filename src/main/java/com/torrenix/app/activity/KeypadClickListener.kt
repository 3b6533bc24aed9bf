/*
 * Turns taps on a bill-entry keypad into edits of a BillEditActivity. Each listener is bound to
 * one integer key code, and onClick dispatches on that code to enter a digit or decimal point,
 * delete the last character, append a plus or minus operator, close the screen, or switch between
 * the income and expense tabs. All state lives in the activity: the amount expression is the text
 * of tv_amount, tv_finish shows 完成 or =, and appendMode, resetPending, billType,
 * checkedCategoryId, category and currentDate are read or written on it directly. Digits and the
 * decimal point go through the activity's inputDigit and inputDecimalPoint, and an existing
 * operator is folded through updateAmountResult before a new one is appended.
 */
package com.torrenix.app.activity

import android.graphics.Typeface
import android.view.View
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import app.core.loadFull
import com.syvaro.uiksjdjd.cakkse.visjdj.RadioGroupView
import com.syvaro.uiksjdjd.cakkse.visjdj.RemarkEditText
import com.umeng.analytics.MobclickAgent
import com.yn.callshow.whldx.R
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * activity is typed Any, but every branch casts it to BillEditActivity, so a listener built with
 * any other object throws ClassCastException on click. key picks the branch; a code with no branch
 * makes the click do nothing.
 */
class KeypadClickListener(val key: Int, val activity: Any) :
    View.OnClickListener {
    /**
     * Every lookup goes through findViewById on each click and nothing is cached here, so all
     * branches act on whatever the activity's views hold at that moment.
     */
    override fun onClick(view: View) {
        // Key codes do not equal the digit they enter: 14, 15 and 16 enter 0, 1 and 2, and 0
        // through 6 enter 3 through 9. 7 is the decimal point, 8 plus, 9 minus, 10 close, 11
        // delete, 12 expense and 13 income.
        when (key) {
            // Each digit branch follows the same pattern: when appendMode is 2 and resetPending is
            // set, the flag is cleared and tv_amount is emptied before the digit goes in, so the
            // first digit after a reset replaces the old amount instead of extending it. Every
            // later digit, and every digit in other modes, is simply passed to inputDigit.
            14 -> {
                val editActivity = activity as BillEditActivity
                if (editActivity.appendMode == 2) {
                    // The flag is cleared before the digit is entered, so only the first key press
                    // after it was set clears the field.
                    if (editActivity.resetPending) {
                        editActivity.resetPending = false
                        val amountInput = editActivity.findViewById<TextView>(R.id.tv_amount)
                        amountInput.text = ""
                        activity.inputDigit("0")
                    } else {
                        editActivity.inputDigit("0")
                    }
                } else {
                    editActivity.inputDigit("0")
                }
            }
            15 -> {
                val editActivity = activity as BillEditActivity
                if (editActivity.appendMode == 2) {
                    if (editActivity.resetPending) {
                        editActivity.resetPending = false
                        val amountInput = editActivity.findViewById<TextView>(R.id.tv_amount)
                        amountInput.text = ""
                        activity.inputDigit("1")
                    } else {
                        editActivity.inputDigit("1")
                    }
                } else {
                    editActivity.inputDigit("1")
                }
            }
            16 -> {
                val editActivity = activity as BillEditActivity
                if (editActivity.appendMode == 2) {
                    if (editActivity.resetPending) {
                        editActivity.resetPending = false
                        val amountInput = editActivity.findViewById<TextView>(R.id.tv_amount)
                        amountInput.text = ""
                        activity.inputDigit("2")
                    } else {
                        editActivity.inputDigit("2")
                    }
                } else {
                    editActivity.inputDigit("2")
                }
            }
            // Key code 0 enters the digit 3, not 0; the digit keys 4 to 9 follow on codes 1 to 6.
            0 -> {
                val editActivity = activity as BillEditActivity
                if (editActivity.appendMode == 2) {
                    if (editActivity.resetPending) {
                        editActivity.resetPending = false
                        val amountInput = editActivity.findViewById<TextView>(R.id.tv_amount)
                        amountInput.text = ""
                        activity.inputDigit("3")
                    } else {
                        editActivity.inputDigit("3")
                    }
                } else {
                    editActivity.inputDigit("3")
                }
            }
            1 -> {
                val editActivity = activity as BillEditActivity
                if (editActivity.appendMode == 2) {
                    if (editActivity.resetPending) {
                        editActivity.resetPending = false
                        val amountInput = editActivity.findViewById<TextView>(R.id.tv_amount)
                        amountInput.text = ""
                        activity.inputDigit("4")
                    } else {
                        editActivity.inputDigit("4")
                    }
                } else {
                    editActivity.inputDigit("4")
                }
            }
            2 -> {
                val editActivity = activity as BillEditActivity
                if (editActivity.appendMode == 2) {
                    if (editActivity.resetPending) {
                        editActivity.resetPending = false
                        val amountInput = editActivity.findViewById<TextView>(R.id.tv_amount)
                        amountInput.text = ""
                        activity.inputDigit("5")
                    } else {
                        editActivity.inputDigit("5")
                    }
                } else {
                    editActivity.inputDigit("5")
                }
            }
            3 -> {
                val editActivity = activity as BillEditActivity
                if (editActivity.appendMode == 2) {
                    if (editActivity.resetPending) {
                        editActivity.resetPending = false
                        val amountInput = editActivity.findViewById<TextView>(R.id.tv_amount)
                        amountInput.text = ""
                        activity.inputDigit("6")
                    } else {
                        editActivity.inputDigit("6")
                    }
                } else {
                    editActivity.inputDigit("6")
                }
            }
            4 -> {
                val editActivity = activity as BillEditActivity
                if (editActivity.appendMode == 2) {
                    if (editActivity.resetPending) {
                        editActivity.resetPending = false
                        val amountInput = editActivity.findViewById<TextView>(R.id.tv_amount)
                        amountInput.text = ""
                        activity.inputDigit("7")
                    } else {
                        editActivity.inputDigit("7")
                    }
                } else {
                    editActivity.inputDigit("7")
                }
            }
            5 -> {
                val editActivity = activity as BillEditActivity
                if (editActivity.appendMode == 2) {
                    if (editActivity.resetPending) {
                        editActivity.resetPending = false
                        val amountInput = editActivity.findViewById<TextView>(R.id.tv_amount)
                        amountInput.text = ""
                        activity.inputDigit("8")
                    } else {
                        editActivity.inputDigit("8")
                    }
                } else {
                    editActivity.inputDigit("8")
                }
            }
            6 -> {
                val editActivity = activity as BillEditActivity
                if (editActivity.appendMode == 2) {
                    if (editActivity.resetPending) {
                        editActivity.resetPending = false
                        val amountInput = editActivity.findViewById<TextView>(R.id.tv_amount)
                        amountInput.text = ""
                        activity.inputDigit("9")
                    } else {
                        editActivity.inputDigit("9")
                    }
                } else {
                    editActivity.inputDigit("9")
                }
            }
            // Closes the edit screen without saving or changing anything here.
            10 -> (activity as BillEditActivity).finish()
            // Deletes the last character of the expression and never leaves the field empty: "125"
            // becomes "12", and a single "5" becomes "" and is then shown as "0". A lone "0" stays
            // "0".
            11 -> {
                val amountDisplay =
                    (activity as BillEditActivity).findViewById<TextView>(R.id.tv_amount)
                val count = amountDisplay.text.toString()
                if (count.length == 1 && count == "0") {
                    val amountDisplay1 = activity.findViewById<TextView>(R.id.tv_amount)
                    amountDisplay1.text = "0"
                } else {
                    // Assumes the text has at least one character; the branches in this file
                    // always write a non-empty value into tv_amount.
                    val substring = count.substring(0, count.length - 1)
                    if (substring.isEmpty()) {
                        val amountDisplay2 = activity.findViewById<TextView>(R.id.tv_amount)
                        amountDisplay2.text = "0"
                    } else {
                        val amountDisplay3 = activity.findViewById<TextView>(R.id.tv_amount)
                        amountDisplay3.text = substring
                    }
                }
                // Tested on the text after the deletion, so deleting the operator from "12+" gives
                // "12" and the label goes back to 完成.
                val left = amountDisplay.text
                if (!(left.contains("+") || left.contains("-"))) {
                    val tvFinish = activity.findViewById<TextView>(R.id.tv_finish)
                    tvFinish.text = "完成"
                }
                // Font size follows the length of the text left after the deletion: more than 19
                // characters switches to 15f, otherwise 18f, so a 20-character expression shrinks
                // and drops back to 18f once one character is deleted.
                val amountDisplay5 = activity.findViewById<TextView>(R.id.tv_amount)
                if (amountDisplay5.text.length > 19) {
                    val amountDisplay10 = activity.findViewById<TextView>(R.id.tv_amount)
                    amountDisplay10.textSize = 15f
                } else {
                    val amountDisplay10 = activity.findViewById<TextView>(R.id.tv_amount)
                    amountDisplay10.textSize = 18f
                }
            }
            // Appends a plus operator. A trailing minus is swapped for plus ("12-" becomes "12+"),
            // a trailing plus is left as it is, and otherwise any pending operation is folded
            // first, then "+" is appended.
            8 -> {
                val amountDisplay12 =
                    (activity as BillEditActivity).findViewById<TextView>(R.id.tv_amount)
                val strCount1 = amountDisplay12.text.toString()
                // Reads the last character only; like the delete key, this expects tv_amount to be
                // non-empty.
                val strIsPlusOrSubtract = strCount1.substring(strCount1.length - 1, strCount1.length)
                if ("-" == strIsPlusOrSubtract) {
                    val sub = strCount1.substring(0, strCount1.length - 1)
                    val amountDisplay = activity.findViewById<TextView>(R.id.tv_amount)
                    amountDisplay.text = "$sub+"
                } else if ("+" != strIsPlusOrSubtract) {
                    var plusOrSubtract = ""
                    if (strCount1.isNotEmpty()) {
                        plusOrSubtract = strCount1.substring(0, 1)
                    }
                    // a leading minus sign is not an operator
                    if ("-" == plusOrSubtract) {
                        val sub = strCount1.substring(1, strCount1.length)
                        if (sub.contains("-") || sub.contains("+")) {
                            activity.updateAmountResult()
                        }
                    } else if (strCount1.contains("-") || strCount1.contains("+")) {
                        activity.updateAmountResult()
                    }
                    // The text is read again rather than reusing strCount1, because
                    // updateAmountResult may have rewritten tv_amount; the new operator is
                    // appended to that rewritten value.
                    val amountDisplay = activity.findViewById<TextView>(R.id.tv_amount)
                    val strCount2 = amountDisplay.text.toString()
                    val amountDisplay1 = activity.findViewById<TextView>(R.id.tv_amount)
                    amountDisplay1.text = "$strCount2+"
                }
                // Set on every press, including when the text already ended in "+", so the finish
                // key reads = whenever an operator has been pressed.
                val tvFinish2 = activity.findViewById<TextView>(R.id.tv_finish)
                tvFinish2.text = "="
            }
            // Mirror of the plus key for minus: a trailing plus becomes minus ("12+" becomes
            // "12-"), a trailing minus leaves the text alone, and otherwise the pending operation
            // is folded before "-" is appended.
            9 -> {
                val amountDisplay13 =
                    (activity as BillEditActivity).findViewById<TextView>(R.id.tv_amount)
                val strCount1 = amountDisplay13.text.toString()
                val strIsPlusOrSubtract = strCount1.substring(strCount1.length - 1, strCount1.length)
                if ("-" != strIsPlusOrSubtract) {
                    if ("+" == strIsPlusOrSubtract) {
                        val sub = strCount1.substring(0, strCount1.length - 1)
                        val amountDisplay = activity.findViewById<TextView>(R.id.tv_amount)
                        amountDisplay.text = "$sub-"
                    } else {
                        var plusOrSubtract = ""
                        if (strCount1.isNotEmpty()) {
                            plusOrSubtract = strCount1.substring(0, 1)
                        }
                        // a leading minus sign is not an operator
                        if ("-" == plusOrSubtract) {
                            val sub = strCount1.substring(1, strCount1.length)
                            if (sub.contains("-") || sub.contains("+")) {
                                activity.updateAmountResult()
                            }
                        } else if (strCount1.contains("-") || strCount1.contains("+")) {
                            activity.updateAmountResult()
                        }
                        val amountDisplay = activity.findViewById<TextView>(R.id.tv_amount)
                        val strCount2 = amountDisplay.text.toString()
                        val amountDisplay1 = activity.findViewById<TextView>(R.id.tv_amount)
                        amountDisplay1.text = "$strCount2-"
                    }
                }
                // As with plus, the label turns to = even when the text already ended in "-" and
                // nothing else changed.
                val tvFinish2 = activity.findViewById<TextView>(R.id.tv_finish)
                tvFinish2.text = "="
            }
            // Switches to the income tab. Outside appendMode 2 it starts a fresh income entry; in
            // appendMode 2 only the tab display changes and the entered amount, category, remark
            // and date are kept.
            13 -> {
                // Reports an "income" event to Umeng analytics, then calls loadFull with an empty
                // callback, before any view is touched.
                MobclickAgent.onEvent(activity as BillEditActivity, "income")
                (activity as BillEditActivity).loadFull {}
                val editActivity = activity as BillEditActivity
                if (editActivity.appendMode != 2) {
                    // billType 1 marks income here, and the expense key sets 2.
                    editActivity.billType = 1
                    // checkedCategoryId of -1 means no category is checked. Otherwise the checked
                    // button is unchecked and both groups' mCheckedId is reset to -1, since the
                    // checked button may sit in either group.
                    if (editActivity.checkedCategoryId != -1) {
                        val checkRadioButton =
                            editActivity.findViewById<RadioButton>(editActivity.checkedCategoryId)
                        checkRadioButton.isChecked = false
                        activity.findViewById<RadioGroupView>(R.id.mrg_income)
                            .mCheckedId = -1
                        activity.findViewById<RadioGroupView>(R.id.mrg_expend)
                            .mCheckedId = -1
                    }
                    // Resets the entry: category, remark and amount are cleared, and the amount
                    // shows "0" rather than an empty field, matching what the delete key leaves.
                    editActivity.category = ""
                    editActivity.findViewById<RemarkEditText>(R.id.et_remarks).setText("")
                    val amountDisplay = activity.findViewById<TextView>(R.id.tv_amount)
                    amountDisplay.text = "0"
                    // Today's date is written in yyyy-MM-dd form, such as 2000-01-31, both to
                    // tv_time for display and to currentDate on the activity, which keeps the two
                    // in step.
                    val calendar = Calendar.getInstance()
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                    val tvTime = activity.findViewById<TextView>(R.id.tv_time)
                    tvTime.text = dateFormat.format(calendar.time)
                    activity.currentDate = dateFormat.format(calendar.time)
                    val llAppend = activity.findViewById<LinearLayout>(R.id.ll_append_bill_info)
                    llAppend.visibility = View.GONE
                }
                // Runs in every mode: the marker under the income label shows while the expense
                // one is hidden but still takes its space (INVISIBLE), and the income label turns
                // bold.
                val viewExpend = activity.findViewById<View>(R.id.view_expend)
                viewExpend.visibility = View.INVISIBLE
                val viewIncome = activity.findViewById<View>(R.id.view_income)
                viewIncome.visibility = View.VISIBLE
                val tvExpend = activity.findViewById<TextView>(R.id.tv_expend)
                tvExpend.typeface = Typeface.DEFAULT
                val tvIncome = activity.findViewById<TextView>(R.id.tv_income)
                tvIncome.typeface = Typeface.DEFAULT_BOLD //text bold
                // Only the income category grid stays on screen; the expense grid is GONE, so it
                // takes no space.
                val rgExpend: GridLayout = activity.findViewById<RadioGroupView>(R.id.mrg_expend)
                rgExpend.visibility = View.GONE
                val rgIncome: GridLayout = activity.findViewById<RadioGroupView>(R.id.mrg_income)
                rgIncome.visibility = View.VISIBLE
            }
            // Switches to the expense tab. Outside appendMode 2 it sets billType to 2 and clears
            // the entry the same way as the income key; in appendMode 2 only the tab display
            // changes.
            12 -> {
                // Reports an "expend" event to Umeng analytics and calls loadFull with an empty
                // callback before changing views.
                MobclickAgent.onEvent(activity as BillEditActivity, "expend")
                (activity as BillEditActivity).loadFull {}
                val editActivity = activity as BillEditActivity
                if (editActivity.appendMode != 2) {
                    editActivity.billType = 2
                    // Like the income key, this tests checkedCategoryId, so a checked expend
                    // category is unchecked too.
                    if (editActivity.checkedCategoryId != -1) {
                        val checkRadioButton =
                            editActivity.findViewById<RadioButton>(editActivity.checkedCategoryId)
                        checkRadioButton.isChecked = false
                        activity.findViewById<RadioGroupView>(R.id.mrg_income)
                            .mCheckedId = -1
                        activity.findViewById<RadioGroupView>(R.id.mrg_expend)
                            .mCheckedId = -1
                    }
                    // Same reset as the income key, but here the append info panel is hidden
                    // before the fields are cleared rather than after; the resulting state is the
                    // same.
                    val llAppend = activity.findViewById<LinearLayout>(R.id.ll_append_bill_info)
                    llAppend.visibility = View.GONE
                    editActivity.category = ""
                    editActivity.findViewById<RemarkEditText>(R.id.et_remarks).setText("")
                    val amountDisplay = activity.findViewById<TextView>(R.id.tv_amount)
                    amountDisplay.text = "0"
                    val calendar = Calendar.getInstance()
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                    val tvTime = activity.findViewById<TextView>(R.id.tv_time)
                    tvTime.text = dateFormat.format(calendar.time)
                    activity.currentDate = dateFormat.format(calendar.time)
                }
                // The tab display is the exact inverse of the income key, so pressing either key
                // always leaves exactly one marker visible, one label bold and one category grid
                // shown.
                val viewExpend = activity.findViewById<View>(R.id.view_expend)
                viewExpend.visibility = View.VISIBLE
                val viewIncome = activity.findViewById<View>(R.id.view_income)
                viewIncome.visibility = View.INVISIBLE
                val tvExpend = activity.findViewById<TextView>(R.id.tv_expend)
                tvExpend.typeface = Typeface.DEFAULT_BOLD //text bold
                val tvIncome = activity.findViewById<TextView>(R.id.tv_income)
                tvIncome.typeface = Typeface.DEFAULT
                val rgExpend: GridLayout = activity.findViewById<RadioGroupView>(R.id.mrg_expend)
                rgExpend.visibility = View.VISIBLE
                val rgIncome: GridLayout = activity.findViewById<RadioGroupView>(R.id.mrg_income)
                rgIncome.visibility = View.GONE
            }
            // Decimal point key, with the same reset handling as the digit keys.
            7 -> {
                val editActivity = activity as BillEditActivity
                if (editActivity.appendMode == 2) {
                    if (editActivity.resetPending) {
                        editActivity.resetPending = false
                        val amountInput = editActivity.findViewById<TextView>(R.id.tv_amount)
                        // After a reset the field is set to "0", not emptied as the digit keys do,
                        // so the decimal point goes after a zero, as in "0.", instead of starting
                        // the amount.
                        amountInput.text = "0"
                        activity.inputDecimalPoint()
                    } else {
                        editActivity.inputDecimalPoint()
                    }
                } else {
                    editActivity.inputDecimalPoint()
                }
            }
        }
    }
}
