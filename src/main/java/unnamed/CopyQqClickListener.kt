package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import com.syvaro.uiksjdjd.settings.FeedbackActivity

/**
 * Click listener shared by two buttons of [FeedbackActivity]:
 * action 0 dismisses the activity's dialog, action 1 copies the QQ number to the clipboard.
 */
class CopyQqClickListener(
    @JvmField val action: Int,
    @JvmField val owner: Any,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // This cast smart-casts owner for the lines after it, and throws
                // ClassCastException if owner is not a FeedbackActivity.
                owner as FeedbackActivity
                // Throws NullPointerException when the activity has no dialog set.
                owner.dialog!!.dismiss()
            }

            1 -> {
                owner as FeedbackActivity
                val clipboardManager =
                    owner.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clipData = ClipData.newPlainText("Label", "123456789")
                clipboardManager.setPrimaryClip(clipData)
                // The toast is built with the application context, not the activity.
                Toast.makeText(owner.application, "复制成功", Toast.LENGTH_SHORT).show()
            }

            else -> throw NullPointerException()
        }
    }
}
