/*
 * Runs an add-or-edit screen for a single income or expense bill, built around an on-screen keypad
 * that writes the amount into the tv_amount text as a small expression such as 12.5+3. initData
 * sets the expense tab as the default and, in edit mode, refills the fields and category from
 * intent extras. initView wires the tabs, the two category radio groups, the date row and the
 * keypad keys. inputDigit and inputDecimalPoint grow the expression one key at a time, and
 * updateAmountResult reduces it to one number with two decimals. updateDailyBill then adds that
 * plain number to a MonthlyBills bean, either under an existing day or in a new day entry.
 */
package com.torrenix.app.activity

import android.graphics.Typeface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.syvaro.uiksjdjd.cakkse.visjdj.RadioGroupView
import com.syvaro.uiksjdjd.cakkse.visjdj.RemarkEditText
import com.syvaro.uiksjdjd.base.BaseActivity
import app.cachesize.ClickThrottler
import app.cachesize.TopBarHelper
import app.bill.ui.DatePickListener
import app.main.ui.bill.bean.MonthlyBills
import app.main.ui.bill.bean.MonthlyBills.DailyBillDetail
import app.main.ui.bill.bean.MonthlyBills.DailyBillDetail.UserAccountBook
import com.syvaro.uiksjdjd.cakkse.BillEditClickListener
import com.syvaro.uiksjdjd.cakkse.ScrollRunnable
import com.ledger.core.bill.keyboard.KeyboardWatcher
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.umeng.analytics.MobclickAgent
import com.yn.callshow.whldx.R
import java.math.BigDecimal
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * All state lives in the public fields below and is read and written by the keypad methods, the
 * listeners set up in initView, and updateDailyBill. Those methods read the amount back from the
 * tv_amount view each time rather than from a field.
 */
class BillEditActivity : BaseActivity() {
    /**
     * Pixel height of the display, filled in initData. Several expense categories scroll the form
     * to half of this value when they are picked.
     */
    var screenHeight = 0
    /**
     * Date of the bill as yyyy-MM-dd text, kept equal to what tv_time shows. It starts as today
     * and is replaced by the billDate extra in edit mode. updateDailyBill splits it on "-" and
     * expects three parts.
     */
    var currentDate: String? = null
    var selectedMonth: String? = null// 用户选择的月份
    /**
     * Name of the selected category, set by the radio-group listeners or by the billName extra.
     * updateDailyBill dereferences it with !!, so a category must be chosen before that call.
     */
    var category: String? = null
    /**
     * Read from the billId extra; the default is 0 when the extra is absent.
     */
    var billId: Long = 0
    var dailyBillId: Long = 0 // 每日账单id
    var billDate: String? = null // 账单日期
    var billType = 2 //1：收入   2：支出
    /**
     * Resource id of the checked category radio button, or -1 while none has been picked.
     */
    var checkedCategoryId = -1
    var appendMode = 1 // 添加模式   1：新增  2：编辑
    var resetPending = true

    override fun getLayoutId(): Int {
        return R.layout.activity_bill_edit
    }

    /**
     * Puts the screen in its default state (expense tab, today's date, info panel hidden) and
     * then, only when the isAppend extra is 2, overwrites that state with the bill passed in the
     * intent.
     */
    override fun initData(savedInstanceState: Bundle?) {
        TopBarHelper.setTopBar(this, findViewById<RelativeLayout>(R.id.rl_title))
        // The keyboard callback only has an effect while the bill info panel is showing. An open
        // keyboard hides ll_bottom and shows the remark cursor, and a closed keyboard reverses
        // both.
        KeyboardWatcher(this, true, object : KeyboardWatcher.Listener {
            override fun onKeyboardChanged(visible: Boolean) {
                if (findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility == View.VISIBLE) {
                    if (visible) {
                        findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
                        findViewById<RemarkEditText>(R.id.et_remarks).isCursorVisible =
                            true
                    } else {
                        findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                        findViewById<RemarkEditText>(R.id.et_remarks).isCursorVisible =
                            false
                    }
                }
            }
        })

        // Screen height is captured once here and is used later by the half-screen scroll in the
        // expense listener.
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        screenHeight = dm.heightPixels

        // Default state: the expense tab is bold and its grid is visible, the income grid is gone,
        // and the remark and info panel stay hidden until a category is picked.
        findViewById<View>(R.id.view_expend).visibility = View.VISIBLE
        findViewById<View>(R.id.view_income).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_expend).setTypeface(Typeface.DEFAULT_BOLD)
        findViewById<TextView>(R.id.tv_income).setTypeface(Typeface.DEFAULT)
        findViewById<RadioGroupView>(R.id.mrg_expend).visibility = View.VISIBLE
        findViewById<RadioGroupView>(R.id.mrg_income).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility = View.GONE

        // Today's date is formatted once and used both for the tv_time label and for currentDate,
        // so the two start out equal.
        val calendar = Calendar.getInstance()
        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd")
        findViewById<TextView>(R.id.tv_time).text = dateFormat.format(calendar.time)
        currentDate = dateFormat.format(calendar.time)

        // 接收intent数据
        appendMode = intent.getIntExtra("isAppend", 1)
        // The mode defaults to 1 (add) and the bill id defaults to 0 when the extras are missing.
        billId = intent.getLongExtra("billId", 0)
        intent.getLongExtra("billDateId", 0)
        // Edit mode reads the billName, billAmount, billDate, remarks, billTypeName and
        // dailyBillId extras. The amount text goes straight into tv_amount, so keypad input
        // continues from the stored value.
        if (appendMode == 2) {// 编辑模式，账单信息初始化
            // selectedMonth is changed only when the chooseMonth extra is present; otherwise it
            // keeps its earlier value.
            val chooseMonth = intent.getStringExtra("chooseMonth")
            if (chooseMonth != null) {
                selectedMonth = chooseMonth
            }
            category = intent.getStringExtra("billName")// 账单名称
            val billAmount = intent.getStringExtra("billAmount")// 账单金额
            findViewById<TextView>(R.id.tv_amount).text = billAmount
            // In edit mode the passed date replaces today's date in both currentDate and billDate,
            // and tv_time shows it.
            currentDate = intent.getStringExtra("billDate") //账单日期
            billDate = currentDate
            findViewById<TextView>(R.id.tv_time).text = currentDate
            val remarks = intent.getStringExtra("remarks")//备注
            findViewById<RemarkEditText>(R.id.et_remarks).setText(remarks)
            val billTypeName = intent.getStringExtra("billTypeName")// 账单类型名称
            dailyBillId = intent.getLongExtra("dailyBillId", 0) // 每日账单id
            // The direction is chosen by prefix: any billTypeName starting with 支出 is treated as
            // an expense (billType 2), and every other value as income (1). The !! throws if the
            // extra is missing in edit mode. The opposite tab is hidden, so the direction can't be
            // switched while editing.
            if (billTypeName!!.startsWith("支出")) {// 支出
                billType = 2
                findViewById<TextView>(R.id.tv_expend).setTypeface(Typeface.DEFAULT_BOLD)
                findViewById<TextView>(R.id.tv_income).setTypeface(Typeface.DEFAULT)
                findViewById<LinearLayout>(R.id.ll_income).visibility = View.GONE
                findViewById<View>(R.id.view_expend).visibility = View.GONE
                findViewById<View>(R.id.view_income).visibility = View.INVISIBLE
                findViewById<RadioGroupView>(R.id.mrg_expend).visibility = View.VISIBLE
                findViewById<RadioGroupView>(R.id.mrg_income).visibility = View.GONE
                // Maps the stored category name to its radio button in the expense grid. Unknown
                // names fall back to 餐饮's button. Some categories also scroll the form:
                // scrollToBottom for one group, and a ScrollRunnable posted 300 ms later with
                // index 0 to 3 for 社交, 旅行, 烟酒 and 数码.
                val checkedId = when (category) {
                    "餐饮" -> R.id.rb_catering
                    "日用" -> R.id.rb_daily_necessities
                    "购物" -> R.id.rb_shopping
                    "交通" -> R.id.rb_the_traffic
                    "服饰" -> R.id.rb_clothing
                    "孩子" -> R.id.rb_children
                    "居家" -> R.id.rb_home_life
                    "办公" -> {
                        // scrollToBottom only posts the scroll, so the jump happens after the
                        // current layout pass, not during this when.
                        scrollToBottom()
                        R.id.rb_office
                    }
                    "亲友" -> {
                        scrollToBottom()
                        R.id.rb_friends
                    }
                    "宠物" -> {
                        scrollToBottom()
                        R.id.rb_pet
                    }
                    "捐赠" -> {
                        scrollToBottom()
                        R.id.rb_donation
                    }
                    "其他" -> {
                        scrollToBottom()
                        R.id.rb_other
                    }
                    "快递" -> {
                        scrollToBottom()
                        R.id.rb_delivery
                    }
                    "礼金" -> {
                        scrollToBottom()
                        R.id.rb_gift
                    }
                    "礼物" -> {
                        scrollToBottom()
                        R.id.rb_gift_mon
                    }
                    "社交" -> {
                        // postDelayed runs the ScrollRunnable on the UI thread 300 ms from now;
                        // the index passed is the only thing that differs between these four
                        // cases.
                        findViewById<ScrollView>(R.id.scroll).postDelayed(ScrollRunnable(0, this), 300)
                        R.id.rb_social
                    }
                    "旅行" -> {
                        findViewById<ScrollView>(R.id.scroll).postDelayed(ScrollRunnable(1, this), 300)
                        R.id.rb_internet
                    }
                    "烟酒" -> {
                        findViewById<ScrollView>(R.id.scroll).postDelayed(ScrollRunnable(2, this), 300)
                        R.id.rb_yan_jiu
                    }
                    "数码" -> {
                        findViewById<ScrollView>(R.id.scroll).postDelayed(ScrollRunnable(3, this), 300)
                        R.id.rb_digital_products
                    }
                    "维修" -> {
                        scrollToBottom()
                        R.id.rb_maintain
                    }
                    "通讯" -> R.id.rb_information_communication
                    "水果" -> R.id.rb_fruit
                    "美容" -> R.id.rb_personal_beauty
                    "运动" -> R.id.rb_sport
                    "长辈" -> R.id.rb_elder
                    "学习" -> {
                        scrollToBottom()
                        R.id.rb_learning
                    }
                    "医疗" -> {
                        scrollToBottom()
                        R.id.rb_doctor
                    }
                    "零食" -> R.id.rb_snacks
                    "书籍" -> {
                        scrollToBottom()
                        R.id.rb_books
                    }
                    "汽车" -> {
                        scrollToBottom()
                        R.id.rb_car
                    }
                    "蔬菜" -> R.id.rb_vegetables
                    "住房" -> R.id.rb_housing
                    "娱乐" -> R.id.rb_entertainment
                    else -> R.id.rb_catering
                }
                // The chosen button is checked, and the same id is stored in checkedCategoryId and
                // in the group's mCheckedId field. This keeps the activity and the group in
                // agreement about the selection.
                findViewById<RadioButton>(checkedId).isChecked = true
                checkedCategoryId = checkedId
                val radioGroupView = findViewById<RadioGroupView>(R.id.mrg_expend)
                radioGroupView.mCheckedId = checkedId
            } else {
                billType = 1
                findViewById<TextView>(R.id.tv_expend).setTypeface(Typeface.DEFAULT)
                findViewById<TextView>(R.id.tv_income).setTypeface(Typeface.DEFAULT_BOLD)
                // Income branch: mirrors the expense branch, but hides the expense tab and shows
                // the income grid instead.
                findViewById<LinearLayout>(R.id.ll_expend).visibility = View.GONE
                findViewById<View>(R.id.view_expend).visibility = View.INVISIBLE
                findViewById<View>(R.id.view_income).visibility = View.GONE
                findViewById<RadioGroupView>(R.id.mrg_expend).visibility = View.GONE
                findViewById<RadioGroupView>(R.id.mrg_income).visibility = View.VISIBLE
                // Income names map to five buttons; any other name, including null, selects the 工资
                // button.
                val checkedId = when (category) {
                    "工资" -> R.id.rb_wage
                    "礼金" -> R.id.rb_gift_money
                    "兼职" -> R.id.rb_parttime_job
                    "理财" -> R.id.rb_financial
                    "其他" -> R.id.rb_other_s
                    else -> R.id.rb_wage
                }
                (findViewById<View>(checkedId) as RadioButton).isChecked = true
                checkedCategoryId = checkedId
                val radioGroupView = findViewById<RadioGroupView>(R.id.mrg_income)
                radioGroupView.mCheckedId = checkedId
            }
            // The info panel (remark and date) is shown right away in edit mode, whereas in add
            // mode it appears only after a category is picked.
            findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility = View.VISIBLE
        }
    }

    /**
     * Posts the scroll to the ScrollView's queue so that fullScroll runs after the pending layout,
     * when the scroll range includes the newly shown content.
     */
    fun scrollToBottom() {
        findViewById<ScrollView>(R.id.scroll).post {
            // 把滚动条移动到最后
            findViewById<ScrollView>(R.id.scroll).fullScroll(ScrollView.FOCUS_DOWN)
        }
    }

    /**
     * Parses both strings with one pattern and returns true only when nowDate is strictly earlier.
     * Equal values give false, and text that does not match the pattern throws ParseException.
     */
    fun isMonthBefore(nowDate: String, compareDate: String): Boolean {
        val dateFormat: DateFormat = SimpleDateFormat("yyyy-mm")
        val nowTime = dateFormat.parse(nowDate)
        val compareTime = dateFormat.parse(compareDate)
        return nowTime.before(compareTime)
    }

    /**
     * Appends one digit to the amount expression in tv_amount, or ignores it when a length rule
     * would be broken. Each operand may have at most 8 integer characters and 2 decimal digits,
     * checked before appending. A second operand that is a lone 0 is replaced, so 12+0 plus 5
     * becomes 12+5, while another 0 is dropped. For example, 3.45 plus 6 is ignored because two
     * decimals already exist.
     */
    fun inputDigit(number: String) {
        var amount = findViewById<TextView>(R.id.tv_amount).text.toString()
        // A bare 0 is treated as empty, so the first key replaces it: 0 plus 7 gives 7, not 07.
        if (amount == "0") {
            amount = ""
        }
        var subPlus: String? = ""
        // The first character decides the branch. A leading - marks a negative first operand, and
        // the rest of the text (children) is checked for a second operator.
        if (amount.length >= 1) {
            subPlus = amount.substring(0, 1)
        }
        // Negative branch: every check runs on children, with the leading - added back when the
        // text is rebuilt. For example, -5+ plus 3 gives -5+3.
        if (subPlus == "-") { // 负数
            val children = amount.substring(1, amount.length)
            // Only split[1], the operand after the operator, is length-checked here; the first
            // operand was limited when it was typed.
            if (children.contains("+")) {// 加法
                val split = children.split("+")
                // A second operand that already has a decimal point only takes a digit while it
                // has fewer than 2 decimal digits. For example, -5+1.2 plus 3 gives -5+1.23, and a
                // further digit is dropped.
                if (split[1].contains(".")) {
                    if (split[1].split(".")[1].length < 2) {
                        findViewById<TextView>(R.id.tv_amount).text = "-$children$number"
                    }
                } else {
                    val first = split[1]
                    if (first.isNotEmpty()) {
                        val firstChar = first.substring(0, 1)
                        // A leading 0 in the second operand is only reached when that operand is
                        // exactly 0. Any longer operand starting with 0 would have had its 0
                        // replaced when the second digit was typed.
                        if (firstChar == "0") {// 第一个字符为0
                            if (number != "0") {
                                if (split[1].length < 8) {
                                    // Drops the trailing 0 from children and appends the new
                                    // digit, so -5+0 plus 4 becomes -5+4.
                                    amount = children.substring(0, children.length - 1)// 去掉0，再拼接即可
                                    findViewById<TextView>(R.id.tv_amount).text = "-$amount$number"
                                }
                            }
                        } else {// 第一个字符不为0
                            if (split[1].length < 8) {
                                findViewById<TextView>(R.id.tv_amount).text = "-$children$number"
                            }
                        }
                    } else {
                        // An empty second operand (text ending in the operator) takes the digit
                        // directly; the length check passes trivially for an empty operand.
                        if (split[1].length < 8) {
                            findViewById<TextView>(R.id.tv_amount).text = "-$children$number"
                        }
                    }
                }
            } else if (children.contains("-")) {// 减法
                val split = children.split("-")
                if (split[1].contains(".")) {
                    if (split[1].split(".")[1].length < 2) {
                        findViewById<TextView>(R.id.tv_amount).text = "-$children$number"
                    }
                } else {
                    val first = split[1]
                    if (first.isNotEmpty()) {
                        val firstChar = first.substring(0, 1)
                        if (firstChar == "0") {// 第一个字符为0
                            if (number != "0") {
                                if (split[1].length < 8) {
                                    amount = children.substring(0, children.length - 1)// 去掉0，再拼接即可
                                    findViewById<TextView>(R.id.tv_amount).text = "-$amount$number"
                                }
                            }
                        } else {// 第一个字符不为0
                            if (split[1].length < 8) {
                                findViewById<TextView>(R.id.tv_amount).text = "-$children$number"
                            }
                        }
                    } else {
                        if (split[1].length < 8) {
                            findViewById<TextView>(R.id.tv_amount).text = "-$children$number"
                        }
                    }
                }
            } else if (children.contains(".")) {// 小数
                if (children.split(".")[1].length < 2) {
                    findViewById<TextView>(R.id.tv_amount).text = "-$children$number"
                }
            } else {
                // Negative integer with no operator: at most 8 digits after the sign.
                if (children.length < 8) {
                    findViewById<TextView>(R.id.tv_amount).text = "-$children$number"
                }
            }
        } else {// 正数
            // Positive branch, split first on whether any decimal point exists anywhere, then on
            // which operator appears. Within each operator case the second-operand rules are the
            // same as in the negative branch.
            if (amount.contains(".")) {
                if (amount.contains("+")) {// 加法
                    val split = amount.split("+")
                    if (split[1].contains(".")) {
                        if (split[1].split(".")[1].length < 2) {
                            findViewById<TextView>(R.id.tv_amount).text = amount + number
                        }
                    } else {
                        val first = split[1]
                        if (first.isNotEmpty()) {
                            val firstChar = first.substring(0, 1)
                            if (firstChar == "0") {// 第一个字符为0
                                if (number != "0") {
                                    if (split[1].length < 8) {
                                        amount = amount.substring(0, amount.length - 1)// 去掉0，再拼接即可
                                        findViewById<TextView>(R.id.tv_amount).text = amount + number
                                    }
                                }
                            } else {// 第一个字符不为0
                                if (split[1].length < 8) {
                                    findViewById<TextView>(R.id.tv_amount).text = amount + number
                                }
                            }
                        } else {
                            if (split[1].length < 8) {
                                findViewById<TextView>(R.id.tv_amount).text = amount + number
                            }
                        }
                    }
                } else if (amount.contains("-")) {// 减法
                    val split = amount.split("-")
                    if (split[1].contains(".")) {
                        if (split[1].split(".")[1].length < 2) {
                            findViewById<TextView>(R.id.tv_amount).text = amount + number
                        }
                    } else {
                        val first = split[1]
                        if (first.isNotEmpty()) {
                            val firstChar = first.substring(0, 1)
                            if (firstChar == "0") {// 第一个字符为0
                                if (number != "0") {
                                    if (split[1].length < 8) {
                                        amount = amount.substring(0, amount.length - 1)// 去掉0，再拼接即可
                                        findViewById<TextView>(R.id.tv_amount).text = amount + number
                                    }
                                }
                            } else {// 第一个字符不为0
                                if (split[1].length < 8) {
                                    findViewById<TextView>(R.id.tv_amount).text = amount + number
                                }
                            }
                        } else {
                            if (split[1].length < 8) {
                                findViewById<TextView>(R.id.tv_amount).text = amount + number
                            }
                        }
                    }
                } else {// 正小数
                    // Plain positive decimal: a digit is accepted only while the fractional part
                    // has fewer than 2 digits, so 4.5 plus 0 gives 4.50.
                    val split = amount.split(".")
                    if (split[1].length < 2)
                        findViewById<TextView>(R.id.tv_amount).text = amount + number
                }
            } else {
                // From here the text has no decimal point at all, so only the leading-zero and
                // 8-character rules apply to the second operand.
                if (amount.contains("+")) {// 加法，无小数
                    val split = amount.split("+")
                    val first = split[1]
                    if (first.isNotEmpty()) {
                        val firstChar = first.substring(0, 1)
                        if (firstChar == "0") {// 第一个字符为0
                            if (number != "0") {
                                if (split[1].length < 8) {
                                    amount = amount.substring(0, amount.length - 1)// 去掉0，再拼接即可
                                    findViewById<TextView>(R.id.tv_amount).text = amount + number
                                }
                            }
                        } else {// 第一个字符不为0
                            if (split[1].length < 8) {
                                findViewById<TextView>(R.id.tv_amount).text = amount + number
                            }
                        }
                    } else {
                        if (split[1].length < 8) {
                            findViewById<TextView>(R.id.tv_amount).text = amount + number
                        }
                    }
                } else if (amount.contains("-")) {// 减法，无小数
                    val split = amount.split("-")
                    val first = split[1]
                    if (first.isNotEmpty()) {
                        val firstChar = first.substring(0, 1)
                        if (firstChar == "0") {// 第一个字符为0
                            if (number != "0") {
                                if (split[1].length < 8) {
                                    amount = amount.substring(0, amount.length - 1)// 去掉0，再拼接即可
                                    findViewById<TextView>(R.id.tv_amount).text = amount + number
                                }
                            }
                        } else {// 第一个字符不为0
                            if (split[1].length < 8) {
                                findViewById<TextView>(R.id.tv_amount).text = amount + number
                            }
                        }
                    } else {
                        if (split[1].length < 8) {
                            findViewById<TextView>(R.id.tv_amount).text = amount + number
                        }
                    }
                } else {// 正整数
                    // Plain positive integer: the eighth digit is the last one accepted, so
                    // 12345678 plus 9 is ignored.
                    if (amount.length < 8)
                        findViewById<TextView>(R.id.tv_amount).text = amount + number
                }
            }
        }

        // Once the expression passes 19 characters the font drops from 18 to 15, so long sums
        // still fit on the line. Running this after every key means the size shrinks back when the
        // text gets shorter.
        if (findViewById<TextView>(R.id.tv_amount).text.length > 19) {
            findViewById<TextView>(R.id.tv_amount).textSize = 15f
        } else {
            findViewById<TextView>(R.id.tv_amount).textSize = 18f
        }
    }

    /**
     * Adds a decimal point to the last operand if it lacks one. An empty last operand gets 0.
     * instead: 0 becomes 0., 12 becomes 12., 1.5+ becomes 1.5+0., and 1.5+2 becomes 1.5+2.
     */
    fun inputDecimalPoint() { // “.”点击事件
        val amount = findViewById<TextView>(R.id.tv_amount).text.toString()
        // Unlike inputDigit, this path keeps the 0 and extends it, so the result reads 0. rather
        // than a bare point.
        if (amount == "0") {// 整数0
            findViewById<TextView>(R.id.tv_amount).text = "0."
        } else if (amount.contains(".")) {// 小数
            if (amount.contains("+")) {// 包含加号
                val split = amount.split("+")
                // split.size - 1 picks the last operand. For a negative number such as -5,
                // splitting on - gives an empty first element and 5 as the last element, so the
                // point lands after the 5.
                if (!split[split.size - 1].contains(".")) {
                    // An empty last part means the text ends in the operator, so a 0 is inserted
                    // before the point.
                    if (split[split.size - 1] == "") {
                        findViewById<TextView>(R.id.tv_amount).text = amount + "0."
                    } else {
                        findViewById<TextView>(R.id.tv_amount).text = "$amount."
                    }
                }
            } else if (amount.contains("-")) {
                val split = amount.split("-")
                if (!split[split.size - 1].contains(".")) {
                    if (split[split.size - 1] == "") {
                        findViewById<TextView>(R.id.tv_amount).text = amount + "0."
                    } else {
                        findViewById<TextView>(R.id.tv_amount).text = "$amount."
                    }
                }
            }
        } else {// 整数
            // Integer text with an operator follows the same last-operand rule as the decimal case
            // above.
            if (amount.contains("+")) {// 包含加号
                val split = amount.split("+")
                if (!split[split.size - 1].contains(".")) {
                    if (split[split.size - 1] == "") {
                        findViewById<TextView>(R.id.tv_amount).text = amount + "0."
                    } else {
                        findViewById<TextView>(R.id.tv_amount).text = "$amount."
                    }
                }
            } else if (amount.contains("-")) {
                val split = amount.split("-")
                if (!split[split.size - 1].contains(".")) {
                    if (split[split.size - 1] == "") {
                        findViewById<TextView>(R.id.tv_amount).text = amount + "0."
                    } else {
                        findViewById<TextView>(R.id.tv_amount).text = "$amount."
                    }
                }
            } else {
                // Integer with no operator and not 0: a point is always appended, for example 12
                // becomes 12.
                findViewById<TextView>(R.id.tv_amount).text = "$amount."
            }
        }
    }

    /**
     * Adds the current bill to a month's MonthlyBills bean in place. It raises the month total,
     * then either raises an existing day's total and appends an account book to that day, or
     * creates a new day entry and inserts it into the list. tv_amount must hold a plain number,
     * because BigDecimal's string constructor rejects text such as 5+3; updateAmountResult
     * produces that form.
     */
    fun updateDailyBill(bean: MonthlyBills) {
        // 更新月账单总金额
        var isCategoryExisted = false
        // billType 1 adds to the income total and every other value adds to the expenditure total.
        // The totals are kept as decimal strings and added with BigDecimal, so no floating-point
        // rounding enters.
        if (billType == 1) {
            val totalIncomeAmount = BigDecimal(bean.totalIncomeAmount)
                .add(BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString()))
                .toString()
            bean.totalIncomeAmount = totalIncomeAmount
        } else {
            val totalExpenditureAmount = BigDecimal(bean.totalExpenditureAmount)
                .add(BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString()))
                .toString()
            bean.totalExpenditureAmount = totalExpenditureAmount
        }

        // 更新日账单数据
        val dayCatlog: String
        // The day key is built from the month and day parts of currentDate; a month part 03 and
        // day part 07 give 03月07日. The split needs at least three parts, or this line throws.
        currentDate!!.split("-").apply {
            dayCatlog = this[1] + "月" + this[2] + "日"
        }

        var day = currentDate
        val sdf1 = SimpleDateFormat("yyyy-MM-dd")//设置日期格式
        var date1: Date? = null
        // A parse failure is swallowed here and date1 stays null, which is what the two calendars
        // below are then given.
        try {
            date1 = sdf1.parse(day)
        } catch (e: ParseException) {
        }

        val calendar = Calendar.getInstance()
        calendar.time = date1
        var weekDays = arrayListOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
        val calendar2 = Calendar.getInstance()
        calendar2.time = date1
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weekDays
        // directly: 1 gives 星期日 and 7 gives 星期六. The clamp keeps the index from going below 0.
        var w: Int = calendar2.get(Calendar.DAY_OF_WEEK) - 1
        if (w < 0) {
            w = 0
        }
        var weekCatlog = weekDays[w]
        // A bean with no day list gets a fresh empty list; the new list only reaches the bean
        // through the assignments further down.
        var dailyBills: MutableList<DailyBillDetail>? = bean.dailyBillDetailList
        if (dailyBills == null) {
            dailyBills = arrayListOf()
        }
        // Every day whose billDate equals the day key gets the amount added and a new account
        // book. With duplicate day entries, each of them would receive the bill.
        dailyBills.forEach { day: DailyBillDetail ->
            if (dayCatlog.equals(day.billDate)) {
                isCategoryExisted = true
                //更新当日总金额
                if (billType == 1) {
                    val amount = BigDecimal(day.incomeAmount)
                        .add(BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString()))
                        .toString()
                    day.incomeAmount = amount
                } else {
                    val amount = BigDecimal(day.expenditureAmount)
                        .add(BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString()))
                        .toString()
                    day.expenditureAmount = amount
                }
                // A day with no account list starts a new one, and the list is stored back on the
                // day after the add.
                var accountBooks: MutableList<UserAccountBook>? = day.userAccountBooks
                if (accountBooks == null) {
                    accountBooks = arrayListOf()
                }
                // 新建一个账单
                val accountBook = UserAccountBook().apply {
                    remarks = findViewById<RemarkEditText>(R.id.et_remarks).text.toString()
                    billType = this@BillEditActivity.billType// 账单类别
                    billName = category!!// 账单名称
                    // The new book's id is one more than the day's current book count, so a day
                    // that already holds 2 books gives the new one id 3. Ids come from position,
                    // not from any stored bill id.
                    id = accountBooks.size + 1L// 账单id重置为现有账单数量+1
                    dailyBillId = day.id// 归属的日账单Id
                    billTypeName = if (this@BillEditActivity.billType == 1) "收入" /* 账单方向 */
                    else "支出"
                    billDate = currentDate!!// 账单日期
                    billAmount = findViewById<TextView>(R.id.tv_amount).text.toString()
                        .toString()
                }

                // The book is added to the day's list, and both the list and the day list are
                // written back so that any freshly created lists end up attached to the bean.
                accountBooks.add(accountBook)
                day.userAccountBooks = accountBooks
                bean.dailyBillDetailList = dailyBills
            }
        }
        // No matching day was found, so a new DailyBillDetail is built. Its total starts from the
        // new object's default income or expenditure value, which must parse as a number.
        if (isCategoryExisted == false) {// 当日账单不存在，需要新增
            val dailyBill = DailyBillDetail()
            if (billType == 1) {
                val amount = BigDecimal(dailyBill.incomeAmount)
                    .add(BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString()))
                    .toString()
                dailyBill.incomeAmount = amount
            } else {
                val amount = BigDecimal(dailyBill.expenditureAmount)
                    .add(BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString()))
                    .toString()
                dailyBill.expenditureAmount = amount
            }
            dailyBill.billDate = dayCatlog
            dailyBill.weekFlag = weekCatlog
            // The new day's id is the list size plus one before insertion, so a month with 4 days
            // gives id 5. The book below points back to the day through this id.
            dailyBill.id = dailyBills.size + 1L
            var accountBooks: MutableList<UserAccountBook>? = dailyBill.userAccountBooks
            if (accountBooks == null) {
                accountBooks = arrayListOf()
            }
            // 新建一个账单
            val accountBook = UserAccountBook().apply {
                remarks = findViewById<RemarkEditText>(R.id.et_remarks).text.toString()
                billType = this@BillEditActivity.billType// 账单类别
                billName = category!!// 账单名称
                billTypeName = if (this@BillEditActivity.billType == 1) "收入" /* 账单方向 */
                else "支出"
                billDate = currentDate!!// 账单日期
                id = accountBooks.size + 1L// 账单id重置为现有账单数量+1
                dailyBillId = dailyBill.id// 归属的日账单Id
                billAmount = findViewById<TextView>(R.id.tv_amount).text.toString().toString()
            }

            accountBooks.add(accountBook)
            dailyBill.userAccountBooks = accountBooks
            // An empty list takes the new day directly. Otherwise the loop finds the insert
            // position by comparing dates.
            if (dailyBills.size > 0) {
                var position = 0
                var isPositionFound = false
                // Each existing day is compared through the billDate of its first account book, so
                // every stored day must have at least one book or the !! below throws.
                for (day in dailyBills) {
                    // 插入到合适的位置
                    val lastCatlogDate = day.userAccountBooks!![0].billDate
                    val sdf = SimpleDateFormat("yyyy-mm-dd")//设置日期格式
                    val date1 = sdf.parse(currentDate!!)
                    val date2 = sdf.parse(lastCatlogDate)
                    // While the new date parses as earlier than the entry's date, position moves
                    // past that entry. The first entry that is not later receives the new day in
                    // front of it. For example, with entries parsed as later, later and earlier,
                    // the new day goes in at index 2.
                    if (date1.before(date2)) {
                        position++
                    } else {
                        // The add happens while the for loop is still iterating the list, so the
                        // break right after it is required; continuing to iterate after changing
                        // an ArrayList would throw ConcurrentModificationException.
                        dailyBills.add(position, dailyBill)
                        isPositionFound = true
                        break
                    }
                }
                // If every entry was later, position equals the list size and the day is appended
                // at the end.
                if (isPositionFound != true) {
                    dailyBills.add(position, dailyBill)
                }
            } else {
                dailyBills.add(dailyBill)
            }
            bean.dailyBillDetailList = dailyBills
        }
    }

    /**
     * Reduces the expression in tv_amount to one number and writes it back with exactly two
     * decimals, rounded half up. For example, 5+3 becomes 8.00, -5-3 becomes -8.00, and 0.1+0.2
     * becomes 0.30.
     */
    fun updateAmountResult() {
        var l: Double
        val amount: String = findViewById<TextView>(R.id.tv_amount).text.toString()
        var plus = ""
        // The first character is read only for non-empty text; for empty text, plus stays empty
        // and the positive branch runs.
        if (amount.isNotEmpty())
            plus = amount.substring(0, 1)
        // For a leading -, the sign is removed and then re-applied to the first operand, so -5+3
        // is computed as -5 plus 3, giving -2.
        if (plus == "-") {// 负数
            val children = amount.substring(1, amount.length)
            // Only the first two parts of the split are used. The result is assigned here for +
            // and overwritten below when children holds a - instead.
            if (children.contains("+")) {// 加法
                val split = children.split("+")
                var first = BigDecimal("-0.0")
                // An empty first or second operand counts as zero, so text ending in the operator,
                // such as -5+, evaluates as -5 plus 0.
                first = if (split[0] == "") BigDecimal("-0.0") else BigDecimal("-" + split[0])
                var second = BigDecimal("0.0")
                second = if (split[1] == "") BigDecimal("0.0") else BigDecimal(split[1])
                l = first.add(second).toDouble()
            } else {
                l = 0.0
            }
            // Subtraction in the negative branch: -5-3 gives children 5-3, first -5 and second 3,
            // for a result of -8.
            if (children.contains("-")) {// 减法
                val split = children.split("-")
                var first = BigDecimal("-0.0")
                first = if (split[0] == "") BigDecimal("-0.0") else BigDecimal("-" + split[0])
                var second = BigDecimal(0.0)
                second = if (split[1] == "") BigDecimal(0.0) else BigDecimal(split[1])
                l = first.subtract(second).toDouble()
            }
        } else {// 正数
            // Positive branch with the same two-step logic: + is evaluated first, then a -
            // expression, if present, replaces l.
            if (amount.contains("+")) {// 加法
                val split = amount.split("+")
                var first = BigDecimal("0.0")
                first = if (split[0] == "") BigDecimal("0.0") else BigDecimal(split[0])
                var second = BigDecimal("0.0")
                second = if (split[1] == "") BigDecimal("0.0") else BigDecimal(split[1])
                l = first.add(second).toDouble()
            } else {
                l = 0.0
            }
            // For 5-3 the + step left l at 0, and this step sets it to 2.
            if (amount.contains("-")) {// 减法
                val split = amount.split("-")
                var first = BigDecimal("0.0")
                first = if (split[0] == "") BigDecimal("0.0") else BigDecimal(split[0])
                var second = BigDecimal(0.0)
                second = if (split[1] == "") BigDecimal(0.0) else BigDecimal(split[1])
                l = first.subtract(second).toDouble()
            }
        }
        // l is a Double, so BigDecimal(l) carries the binary value exactly, and the half-up
        // rounding to 2 places is what trims it back. For example, 0.3 is stored as 0.2999… and
        // becomes 0.30.
        val bigDecimal = BigDecimal(l).setScale(
            2,
            BigDecimal.ROUND_HALF_UP // 四舍五入
        )
        findViewById<TextView>(R.id.tv_amount).text = bigDecimal.toString()
    }

    /**
     * Wires every control. The tabs, back and clear buttons and each keypad key get a
     * KeypadClickListener carrying a distinct integer code plus this activity, and the finish key
     * gets BillEditClickListener. The codes do not follow key order: tv_0 gets 14, while tv_3 gets
     * 0.
     */
    override fun initView() {
        findViewById<ImageView>(R.id.iv_back)
            .setOnClickListener(KeypadClickListener(10, this))
        findViewById<LinearLayout>(R.id.ll_expend)
            .setOnClickListener(KeypadClickListener(12, this))
        findViewById<LinearLayout>(R.id.ll_income)
            .setOnClickListener(KeypadClickListener(13, this))

        // Picking an expense category reports an analytics event, sets billType to 2, stores the
        // button id, and maps it to a category name, with an empty name for unknown ids. It then
        // shows the info panel. Lower categories also scroll the form so the selection stays in
        // view.
        findViewById<RadioGroupView>(R.id.mrg_expend).setOnCheckedChangeListener(object :
            RadioGroupView.OnCheckedIdChangeListener {
            override fun onCheckedIdChanged(group: RadioGroupView, checkedId: Int) {
                MobclickAgent.onEvent(this@BillEditActivity, "expendType")
                this@BillEditActivity.checkedCategoryId = checkedId
                this@BillEditActivity.billType = 2 // 支出
                when (checkedId) {
                    R.id.rb_catering -> {
                        this@BillEditActivity.category = "餐饮"
                    }
                    R.id.rb_fruit -> {
                        this@BillEditActivity.category = "水果"
                    }
                    R.id.rb_vegetables -> {
                        this@BillEditActivity.category = "蔬菜"
                    }
                    R.id.rb_daily_necessities -> {
                        this@BillEditActivity.category = "日用"
                    }
                    R.id.rb_shopping -> {
                        this@BillEditActivity.category = "购物"
                    }
                    R.id.rb_the_traffic -> {
                        this@BillEditActivity.category = "交通"
                    }
                    R.id.rb_clothing -> {
                        this@BillEditActivity.category = "服饰"
                    }
                    R.id.rb_personal_beauty -> {
                        this@BillEditActivity.category = "美容"
                    }
                    R.id.rb_sport -> {
                        this@BillEditActivity.category = "运动"
                    }
                    R.id.rb_children -> {
                        this@BillEditActivity.category = "孩子"
                    }
                    R.id.rb_elder -> {
                        this@BillEditActivity.category = "长辈"
                    }
                    R.id.rb_home_life -> {
                        this@BillEditActivity.category = "居家"
                    }
                    R.id.rb_learning -> {
                        this@BillEditActivity.category = "学习"
                        // scrollTo jumps immediately to half the screen height, unlike the posted
                        // fullScroll that scrollToBottom uses.
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                    }
                    R.id.rb_yan_jiu -> {
                        this@BillEditActivity.category = "烟酒"
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                    }
                    R.id.rb_friends -> {
                        this@BillEditActivity.category = "亲友"
                        scrollToBottom()
                    }
                    R.id.rb_information_communication -> {
                        this@BillEditActivity.category = "通讯"
                    }
                    R.id.rb_office -> {
                        this@BillEditActivity.category = "办公"
                        scrollToBottom()
                    }
                    R.id.rb_doctor -> {
                        this@BillEditActivity.category = "医疗"
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                    }
                    R.id.rb_snacks -> {
                        this@BillEditActivity.category = "零食"
                    }
                    R.id.rb_pet -> {
                        this@BillEditActivity.category = "宠物"
                        scrollToBottom()
                    }
                    R.id.rb_delivery -> {
                        this@BillEditActivity.category = "快递"
                        scrollToBottom()
                    }
                    R.id.rb_gift_mon -> {
                        this@BillEditActivity.category = "礼物"
                        scrollToBottom()
                    }
                    R.id.rb_gift -> {
                        this@BillEditActivity.category = "礼金"
                        scrollToBottom()
                    }
                    R.id.rb_internet -> {
                        this@BillEditActivity.category = "旅行"
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                    }
                    R.id.rb_social -> {
                        this@BillEditActivity.category = "社交"
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                    }
                    R.id.rb_donation -> {
                        this@BillEditActivity.category = "捐赠"
                        scrollToBottom()
                    }
                    R.id.rb_digital_products -> {
                        this@BillEditActivity.category = "数码"
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                    }
                    R.id.rb_maintain -> {
                        this@BillEditActivity.category = "维修"
                        scrollToBottom()
                    }
                    R.id.rb_car -> {
                        this@BillEditActivity.category = "汽车"
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                    }
                    R.id.rb_books -> {
                        this@BillEditActivity.category = "书籍"
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, screenHeight / 2)
                    }
                    R.id.rb_other -> {
                        this@BillEditActivity.category = "其他"
                        scrollToBottom()
                    }
                    R.id.rb_entertainment -> {
                        this@BillEditActivity.category = "娱乐"
                    }
                    R.id.rb_housing -> {
                        this@BillEditActivity.category = "住房"
                    }
                    else -> {
                        // Any id outside the listed buttons clears the category to an empty string
                        // rather than leaving the previous name.
                        this@BillEditActivity.category = ""
                    }
                }
                findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility = View.VISIBLE
            }
        })

        // Income counterpart: it sets billType to 1, and ids outside the five income buttons give
        // an empty category. It also shows the info panel but never scrolls.
        findViewById<RadioGroupView>(R.id.mrg_income).setOnCheckedChangeListener(object :
            RadioGroupView.OnCheckedIdChangeListener {
            override fun onCheckedIdChanged(group: RadioGroupView, checkedId: Int) {
                MobclickAgent.onEvent(this@BillEditActivity, "incomeType")
                this@BillEditActivity.checkedCategoryId = checkedId
                this@BillEditActivity.billType = 1
                this@BillEditActivity.category = when (checkedId) {
                    R.id.rb_wage -> "工资"
                    R.id.rb_gift_money -> "礼金"
                    R.id.rb_parttime_job -> "兼职"
                    R.id.rb_financial -> "理财"
                    R.id.rb_other_s -> "其他"
                    else -> ""
                }
                findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility = View.VISIBLE
            }
        })
        // Tapping the date label opens the date picker through ClickThrottler rather than through
        // a plain click listener.
        ClickThrottler.throttleClicks(
            findViewById<TextView>(R.id.tv_time),
            object : ClickThrottler.Action{
                override fun perform() {
                    showDatePicker(this@BillEditActivity)
                }
            })
        // Digit keys 0 to 9, then the point, plus and minus keys, each pass their own code to
        // KeypadClickListener; clear (rl_clear) gets code 11.
        findViewById<TextView>(R.id.tv_0)
            .setOnClickListener(KeypadClickListener(14, this))
        findViewById<TextView>(R.id.tv_1)
            .setOnClickListener(KeypadClickListener(15, this))
        findViewById<TextView>(R.id.tv_2)
            .setOnClickListener(KeypadClickListener(16, this))
        findViewById<TextView>(R.id.tv_3)
            .setOnClickListener(KeypadClickListener(0, this))
        findViewById<TextView>(R.id.tv_4)
            .setOnClickListener(KeypadClickListener(1, this))
        findViewById<TextView>(R.id.tv_5)
            .setOnClickListener(KeypadClickListener(2, this))
        findViewById<TextView>(R.id.tv_6)
            .setOnClickListener(KeypadClickListener(3, this))
        findViewById<TextView>(R.id.tv_7)
            .setOnClickListener(KeypadClickListener(4, this))
        findViewById<TextView>(R.id.tv_8)
            .setOnClickListener(KeypadClickListener(5, this))
        findViewById<TextView>(R.id.tv_9)
            .setOnClickListener(KeypadClickListener(6, this))
        findViewById<TextView>(R.id.tv_dot)
            .setOnClickListener(KeypadClickListener(7, this))
        findViewById<TextView>(R.id.tv_plus)
            .setOnClickListener(KeypadClickListener(8, this))
        findViewById<TextView>(R.id.tv_minus)
            .setOnClickListener(KeypadClickListener(9, this))
        // The finish key uses a separate listener type from the other keys.
        findViewById<TextView>(R.id.tv_finish)
            .setOnClickListener(BillEditClickListener(this))
        findViewById<RelativeLayout>(R.id.rl_clear)
            .setOnClickListener(KeypadClickListener(11, this))
    }

    /**
     * 显示日期选择器
     * @param activity Activity用于弹窗的宿主
     */
    fun showDatePicker(activity: BillEditActivity) {
        Calendar.getInstance()
        // Opens a year-month-day picker that starts at now and is bounded to January 1 of 1900 and
        // 2100. The chosen date is delivered to a DatePickListener built with this activity.
        val minDate = Calendar.getInstance()
        // This indexed assignment is Kotlin's operator form of Calendar.set(year, month, date), so
        // it sets year 1900, month 0 (January) and day 1, the same call as the explicit set on
        // maxDate. The time-of-day fields keep their current values.
        minDate[1900, 0] = 1
        val maxDate = Calendar.getInstance()
        maxDate.set(2100, 0, 1)
        val startDate = Calendar.getInstance()

        // The picker's result goes only to this listener, which holds a reference to the activity.
        val listener = DatePickListener(activity)

        // The boolean array shows the year, month and day wheels and hides hour, minute and
        // second; the six labels line up with those same six wheels. Outside taps do not dismiss
        // the dialog, so it closes only through the confirm or cancel button.
        TimePickerBuilder(activity, listener)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消")
            .setSubmitText("确定")
            .setSubmitTextSize(20)
            .setTitleSize(20)
            .setTitleText("选择日期")
            .isCyclic(false)
            .setOutSideCancelable(false)
            .setTitleColor(activity.resources.getColor(R.color.picker_text_primary))
            .setSubmitColor(activity.resources.getColor(R.color.picker_text_secondary))
            .setCancelColor(activity.resources.getColor(R.color.picker_text_secondary))
            .setTextColorOut(activity.resources.getColor(R.color.picker_text_secondary))
            .setTextColorCenter(activity.resources.getColor(R.color.picker_text_primary))
            .setDate(startDate)
            .setRangDate(minDate, maxDate)
            .setLabel("年", "月", "日", "", "", "")
            .isCenterLabel(false)
            .setLunarCalendar(false)
            .build()
            .show()
    }
}
