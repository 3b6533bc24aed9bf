// Stand-in for the Android support library that the served SmartRefreshLayout 2.x classes still
// name (they were published for Jetifier). No activity here is one; it only answers the classic
// header's instanceof check.
package android.support.v4.app;

public class FragmentActivity extends androidx.fragment.app.FragmentActivity {
}
