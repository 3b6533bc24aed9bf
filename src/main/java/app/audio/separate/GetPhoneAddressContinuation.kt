/*
 * Fetches area data for the activity's phone number and writes it into the location label. Request
 * failures and view failures are swallowed, so the call screen stays unchanged.
 */
package app.audio.separate

import android.view.View
import android.widget.TextView
import app.http.headers.ApiProvider
import com.telderix.incall.CallActivity
import com.data.bean.ApiResponse
import com.yn.callshow.whldx.R

suspend fun getPhoneAddress(activity: CallActivity) {
    val response: ApiResponse
    try {
        val params: MutableMap<String, Any> = java.util.HashMap()
        params["number"] = activity.phoneNumber!!
        response = ApiProvider(5).api.getPhoneArea(params)
    } catch (e: Exception) {
        return
    }
    try {
        if (response.data != null) {
            // Kotlin concatenates a null province, city or sp as the text null.
            activity.findViewById<View>(R.id.tv_call_loc).let { (it as TextView).text = response.data?.province + response.data?.city + " " + response.data?.sp }
        }
    } catch (e: Exception) {
    }
}
