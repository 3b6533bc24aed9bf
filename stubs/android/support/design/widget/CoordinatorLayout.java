// Stand-in for the Android support library that the served SmartRefreshLayout 2.x classes still
// name (they were published for Jetifier). No layout here holds this view; it only answers the
// library's instanceof checks.
package android.support.design.widget;

public class CoordinatorLayout extends android.widget.FrameLayout {
    public CoordinatorLayout(android.content.Context context) {
        super(context);
    }
}
