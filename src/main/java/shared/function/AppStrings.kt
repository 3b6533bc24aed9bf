/*
 * Reads the app name from resources through the application-wide context.
 */
package shared.function

import com.gartaria.hdksks.CountdownApp
import com.yn.callshow.whldx.R

/** The app's own texts. */
object AppStrings {
    fun getText(): String = CountdownApp.CONTEXT.getString(R.string.app_name)
}
