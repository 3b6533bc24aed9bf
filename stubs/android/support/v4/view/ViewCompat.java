// Stand-in for the Android support library that the served SmartRefreshLayout 2.x classes still
// name (they were published for Jetifier): each class hands on to its androidx counterpart.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static boolean isNestedScrollingEnabled(View view) {
        return androidx.core.view.ViewCompat.isNestedScrollingEnabled(view);
    }
}
