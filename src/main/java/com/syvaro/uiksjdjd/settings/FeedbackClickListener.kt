/*
 * Handles clicks on the feedback screen, and the constructor's type picks the action. It can close
 * FeedbackActivity, check and submit the phone and feedback text, or show the contact dialog. A
 * submission builds a FeedbackRequest from the form fields, the app version, a device id and the
 * activity's feedbackType, then passes it to the activity's FeedbackViewModel. The dialog is
 * stored on the activity, and its two buttons are wired to CopyQqClickListener.
 */
package com.syvaro.uiksjdjd.settings

import android.app.Dialog
import android.view.View
import android.widget.EditText
import app.context.manager.AppPrefs
import app.device.DeviceInfo
import app.util.AppUtils
import com.data.bean.FeedbackRequest
import com.dorreria.FeedbackViewModel
import com.yn.callshow.whldx.R
import unnamed.CopyQqClickListener

class FeedbackClickListener(
    private val type: Int,
    private val activity: FeedbackActivity
) : View.OnClickListener {


    override fun onClick(v: View) {
        // 0 and 1: close the screen, 2: submit the feedback, 3: show the contact dialog
        when (type) {
            0 -> activity.finish()
            1 -> {
                activity.finish()
            }
            2 -> {
                val phoneField = activity.findViewById<EditText>(R.id.et_phone)
                // The untrimmed text must be exactly 11 characters long, and spaces count, so "
                // 1234567890" passes this check.
                if (phoneField.text.toString().length != 11) {
                    AppUtils.show("请输入正确的手机号码")
                    return
                }
                val editText = activity.findViewById<EditText>(R.id.et_idea)
                // The predicate it <= ' ' removes spaces and control characters from both ends, so
                // input made only of whitespace becomes empty.
                val content = editText.text.toString().trim { it <= ' ' }
                // This runs after the length check, so the phone part only fails here when all 11
                // characters are whitespace or control characters.
                if (content.isEmpty() || phoneField.text.toString().trim { it <= ' ' }.isEmpty()) {
                    AppUtils.show("反馈内容或者联系人不能为空")
                    return
                }
                val phone = phoneField.text.toString()
                if (phone.length == 11) {
                    val feedbackBean = FeedbackRequest()
                    feedbackBean.appSource = "whldx"
                    feedbackBean.appVersion = AppUtils.versionName()
                    // cached device id, else the one saved in the preferences, else a newly created one
                    feedbackBean.deviceId =
                        if (DeviceInfo.udid == null) {
                            // The second null test inside the lock on DeviceInfo's class means an
                            // id set by another holder of the same lock between the two checks is
                            // reused, not replaced.
                            synchronized(DeviceInfo::class.java) {
                                if (DeviceInfo.udid == null) {
                                    val savedUdid = AppPrefs.sharedPreferences("Utils").preferences.getString("KEY_UDID", null)
                                    if (savedUdid != null) {
                                        // Storing the saved id in DeviceInfo.udid lets later
                                        // submissions skip the preferences read.
                                        DeviceInfo.udid = savedUdid
                                        DeviceInfo.udid
                                    } else {
                                        DeviceInfo.createUdid("")
                                    }
                                } else {
                                    DeviceInfo.udid
                                }
                            }
                        } else {
                            DeviceInfo.udid
                        }
                    feedbackBean.content = content
                    // The length check ran on the untrimmed phone, but only the trimmed form is
                    // stored as the contact.
                    feedbackBean.contactInformation = phone.trim { it <= ' ' }
                    feedbackBean.feedbackType = activity.feedbackType
                    val mViewModel: FeedbackViewModel =
                        activity.mViewModel
                    // The request goes through the view model, and this listener does nothing with
                    // the result.
                    mViewModel.getFeedback(feedbackBean)
                    return
                }
                AppUtils.show("反馈内容或者联系人不能为空")
            }
            3 -> {
                if (activity.dialog == null) {
                    // The dialog is created once and kept on the activity for later clicks, but
                    // its content view and button listeners are set again each time it is shown.
                    activity.dialog = Dialog(activity, R.style.ContactDialog)
                }
                activity.dialog!!.setContentView(R.layout.dialog_contact)
                activity.dialog!!.findViewById<View>(R.id.negative_button).setOnClickListener(
                    CopyQqClickListener(
                        0,
                        activity
                    )
                )
                activity.dialog!!.findViewById<View>(R.id.positive_button).setOnClickListener(
                    CopyQqClickListener(
                        1,
                        activity
                    )
                )
                activity.dialog!!.setCanceledOnTouchOutside(true)
                activity.dialog!!.show()
            }
            else -> throw NullPointerException()
        }
    }
}
