// Stand-in for the Android support library that the served SmartRefreshLayout 2.x classes still
// name (they were published for Jetifier): each class hands on to its androidx counterpart.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
