// Stand-in for Umeng analytics (a service that is not rebuilt): events are only recorded, in memory.
package com.umeng.analytics;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    /** Every event id passed to onEvent, in order. */
    public static final List<String> events = new ArrayList<>();
    public static PageMode pageMode;

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
