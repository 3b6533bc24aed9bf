// Stand-in for the Android support library that the served SmartRefreshLayout 2.x classes still
// name (they were published for Jetifier): each class hands on to its androidx counterpart.
package android.support.v4.view;

import android.view.View;

public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {
    public NestedScrollingChildHelper(View view) {
        super(view);
    }
}
