// Stand-in for an RxPermissions-style request (not served): asks for runtime permissions through a
// headless fragment and reports once whether every one was granted.
package app.prefs

import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

class AppPrefs(private val activity: FragmentActivity) {

    class Result(val granted: Boolean)

    inner class Request(private val permissions: Array<out String>) {
        fun onResult(callback: (Result) -> Unit) {
            activity.supportFragmentManager.beginTransaction()
                .add(PermissionFragment(permissions, callback), "permission_request")
                .commitNow()
        }
    }

    fun requestPermissions(vararg permissions: String) = Request(permissions)

    /** The same request as an RxJava 2 stream of its one result. */
    fun request(vararg permissions: String): Observable<Result> =
        Observable.create { emitter -> Request(permissions).onResult { emitter.onNext(it); emitter.onComplete() } }

    class PermissionFragment(
        private val permissions: Array<out String>,
        private val callback: (Result) -> Unit,
    ) : Fragment() {
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            @Suppress("DEPRECATION")
            requestPermissions(arrayOf(*permissions), 1)
        }

        @Deprecated("Fragment result API of fragment 1.3")
        override fun onRequestPermissionsResult(requestCode: Int, names: Array<out String>, results: IntArray) {
            parentFragmentManager.beginTransaction().remove(this).commit()
            callback(Result(results.isNotEmpty() && results.all { it == PackageManager.PERMISSION_GRANTED }))
        }
    }
}
