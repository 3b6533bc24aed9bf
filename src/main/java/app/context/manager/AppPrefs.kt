package app.context.manager

import android.content.Context
import android.content.SharedPreferences
import com.gartaria.hdksks.CountdownApp

/** SharedPreferences by file name; with no name, the app's default file. */
class AppPrefs private constructor(val preferences: SharedPreferences) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun sharedPreferences(name: String = CountdownApp.CONTEXT.packageName + "_preferences") =
            AppPrefs(CountdownApp.CONTEXT.getSharedPreferences(name, Context.MODE_PRIVATE))
    }
}
