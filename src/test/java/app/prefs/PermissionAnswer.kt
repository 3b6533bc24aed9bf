package app.prefs

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** The user answers the screen's permission prompt, allow or deny, and the system hands the answer back to the screen. */
fun answerPermissions(screen: Activity, allow: Boolean) {
    shadowOf(Looper.getMainLooper()).idle()
    // The sequence drains every recorded start; the last permission request is answered, and last
    // throws if there is none.
    answerPrompt(screen, generateSequence { shadowOf(screen).nextStartedActivity }.last { it.action == PackageManager.ACTION_REQUEST_PERMISSIONS }, allow)
    shadowOf(Looper.getMainLooper()).idle()
}

/** The answer to one permission prompt (the system's request intent), as the system's result to the screen that asked. */
fun answerPrompt(screen: Activity, prompt: Intent, allow: Boolean) {
    val names = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
    // Granting on the application makes later permission checks see the permissions; a denial
    // leaves them as they were.
    if (allow) shadowOf(screen.application).grantPermissions(*names)
    val answer = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
    // One result per requested name, all the same answer.
    shadowOf(screen).receiveResult(prompt, Activity.RESULT_OK, Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { answer }))
}
