/*
 * Runs the feedback form screen: initData wires up the top bar, the text fields, a four-option
 * type selector and two buttons, and observeData closes the screen once the view model posts a
 * reply. The selected type is kept in the public feedbackType field. Both buttons share one
 * listener class, which gets a numeric code and the activity itself. Each reply from
 * feedbackLiveData is shown as a toast and then ends the activity.
 */
package com.syvaro.uiksjdjd.settings

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer

import com.dorreria.FeedbackViewModel
import com.syvaro.uiksjdjd.base.BaseViewModelActivity
import com.yn.callshow.whldx.R

import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.util.AppUtils

import app.cachesize.TopBarHelper

class FeedbackActivity : BaseViewModelActivity<FeedbackViewModel>() {
    /**
     * Code of the chosen type, set only in onCheckedChanged to 1, 2, 3 or 99. It starts at 1, the
     * same value the rb_jy branch sets, and keeps that value until another option is checked.
     */
    var feedbackType = 1
    var dialog: Dialog? = null
    override fun initView() {
    }

    override fun createViewModel(): FeedbackViewModel {
        // Koin resolves the view model for this activity with no qualifier and no parameters.
        return getViewModel(clazz = FeedbackViewModel::class, qualifier = null, parameters = null)
    }

    override fun observeData() {
        // Each posted value must be a non-null String because of the cast below. A null or any
        // other type throws instead of showing a toast. Because finish follows the toast, the
        // first reply ends the screen.
        mViewModel.feedbackLiveData.observe(this, object : Observer<Any?> {
            override fun onChanged(reply: Any?) {
                AppUtils.show(reply as String)
                finish()
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        val topView = findViewById<RelativeLayout>(R.id.rl_top)
        TopBarHelper.setTopBar(this, topView)
        TopBarHelper.setDarkStatusBar(this, true)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.setText("意见反馈")
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        // Another listener is set on the same iv_back view further down, which replaces this one.
        // Both of them only call finish.
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })


        val etIdea = findViewById<EditText>(R.id.et_idea)
        etIdea.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Looks the field up again instead of using charSequence. The toast fires on every
                // change while the length is 200 or more, including deletions that leave 200 or
                // more characters. Nothing here trims the text.
                if (findViewById<EditText>(R.id.et_idea).text.toString().length >= 200) {
                    AppUtils.show("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(editable: Editable) {
            }

        })
        val etPhone = findViewById<EditText>(R.id.et_phone)
        // Every callback of PhoneTextWatcher has an empty body, so the phone text is not changed
        // as it is typed.
        etPhone.addTextChangedListener(PhoneTextWatcher())
        val feedbackTypes = findViewById<RadioGroup>(R.id.rg_feedback)
        feedbackTypes.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {

            override fun onCheckedChanged(radioGroup: RadioGroup?, checkId: Int) {
                // Each branch sets feedbackType and gives the checked button the checked color
                // and the other three the normal one. A new option needs a branch here and a line
                // in every other branch. An unmatched id changes neither the type nor the colors.
                when (checkId) {
                    R.id.rb_jy -> {
                        feedbackType = 1

                        findViewById<RadioButton>(R.id.rb_jy).setTextColor(this@FeedbackActivity.resources.getColor(R.color.feedback_type_checked))
                        findViewById<RadioButton>(R.id.rb_ts).setTextColor(this@FeedbackActivity.resources.getColor(R.color.feedback_type_normal))
                        findViewById<RadioButton>(R.id.rb_gz).setTextColor(this@FeedbackActivity.resources.getColor(R.color.feedback_type_normal))
                        findViewById<RadioButton>(R.id.rb_qt).setTextColor(this@FeedbackActivity.resources.getColor(R.color.feedback_type_normal))


                    }
                    R.id.rb_ts -> {
                        feedbackType = 2

                        findViewById<RadioButton>(R.id.rb_jy).setTextColor(this@FeedbackActivity.resources.getColor(R.color.feedback_type_normal))
                        findViewById<RadioButton>(R.id.rb_ts).setTextColor(this@FeedbackActivity.resources.getColor(R.color.feedback_type_checked))
                        findViewById<RadioButton>(R.id.rb_gz).setTextColor(this@FeedbackActivity.resources.getColor(R.color.feedback_type_normal))
                        findViewById<RadioButton>(R.id.rb_qt).setTextColor(this@FeedbackActivity.resources.getColor(R.color.feedback_type_normal))

                    }
                    R.id.rb_gz -> {
                        feedbackType = 3

                        findViewById<RadioButton>(R.id.rb_jy).setTextColor(this@FeedbackActivity.resources.getColor(R.color.feedback_type_normal))
                        findViewById<RadioButton>(R.id.rb_ts).setTextColor(this@FeedbackActivity.resources.getColor(R.color.feedback_type_normal))
                        findViewById<RadioButton>(R.id.rb_gz).setTextColor(this@FeedbackActivity.resources.getColor(R.color.feedback_type_checked))
                        findViewById<RadioButton>(R.id.rb_qt).setTextColor(this@FeedbackActivity.resources.getColor(R.color.feedback_type_normal))


                    }
                    R.id.rb_qt -> {
                        // The other option uses 99 rather than 4, so the type codes are not
                        // contiguous. For example, checking rb_qt after rb_ts moves feedbackType
                        // from 2 to 99.
                        feedbackType = 99
                        findViewById<RadioButton>(R.id.rb_jy).setTextColor(this@FeedbackActivity.resources.getColor(R.color.feedback_type_normal))
                        findViewById<RadioButton>(R.id.rb_ts).setTextColor(this@FeedbackActivity.resources.getColor(R.color.feedback_type_normal))
                        findViewById<RadioButton>(R.id.rb_gz).setTextColor(this@FeedbackActivity.resources.getColor(R.color.feedback_type_normal))
                        findViewById<RadioButton>(R.id.rb_qt).setTextColor(this@FeedbackActivity.resources.getColor(R.color.feedback_type_checked))

                    }
                }
            }

        })
        // Replaces the back listener set earlier on this same view, so this is the listener that
        // runs.
        val backButton = findViewById<ImageView>(R.id.iv_back)
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        val tvCommit = findViewById<TextView>(R.id.tv_commit)
        // One listener class serves both buttons, and its first argument tells them apart: 2 for
        // tv_commit and 3 for tv_lxkf. Each listener also gets the activity, which exposes
        // feedbackType.
        tvCommit.setOnClickListener(FeedbackClickListener(2, this))
        val tvLxkf = findViewById<TextView>(R.id.tv_lxkf)
        tvLxkf.setOnClickListener(FeedbackClickListener(3, this))


    }

    override fun getLayoutId(): Int {
        // This layout must contain every id that initData looks up. A missing id makes
        // findViewById return null, and the method called on it then throws.
        return R.layout.activity_feedback
    }



}
