// Stand-in for Umeng's SDK set-up (analytics is not rebuilt): records what the app configured.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static boolean preInitialized;
    public static boolean initialized;
    public static String channel;

    public static void preInit(Context context, String appKey, String channel) {
        preInitialized = true;
        UMConfigure.channel = channel;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initialized = true;
        UMConfigure.channel = channel;
    }

    /**
     * Ignored here; Umeng counts subprocess events with it.
     */
    public static void setProcessEvent(boolean enabled) { }
}
