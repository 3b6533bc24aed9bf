/*
 * Forwards clicks on a view to an Action. After each click that passes, further clicks are dropped
 * for two seconds, timed on the computation scheduler.
 */
package app.cachesize

import android.view.View
import com.jakewharton.rxbinding.view.RxView
import rx.functions.Action1
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object ClickThrottler {
    fun throttleClicks(view: View, onEvent: Action) {
        RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS, Schedulers.computation())
            .subscribe(object : Action1<Void> {
                override fun call(aVoid: Void?) {
                    onEvent.perform()
                }
            })
    }

    /**
     * Declared as a fun interface so that Kotlin lambdas can be passed.
     */
    fun interface Action {
        fun perform()
    }
}
