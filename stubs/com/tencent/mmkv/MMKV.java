// Stand-in for Tencent's MMKV: its native library does not load on the JVM, so the default instance
// keeps its values in the app's SharedPreferences file "mmkv.default". Only the members the app calls.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context context;
    private static MMKV defaultInstance;
    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static String initialize(Context context) {
        MMKV.context = context.getApplicationContext();
        defaultInstance = null;
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static synchronized MMKV defaultMMKV() {
        if (context == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        if (defaultInstance == null) {
            // Values sit in this SharedPreferences file rather than in MMKV's own memory-mapped
            // storage, and the directory path returned by initialize is never created or used.
            defaultInstance = new MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        }
        return defaultInstance;
    }

    public boolean encode(String key, String value) { return preferences.edit().putString(key, value).commit(); }
    public boolean encode(String key, int value) { return preferences.edit().putInt(key, value).commit(); }
    public boolean encode(String key, long value) { return preferences.edit().putLong(key, value).commit(); }
    public boolean encode(String key, float value) { return preferences.edit().putFloat(key, value).commit(); }
    public boolean encode(String key, boolean value) { return preferences.edit().putBoolean(key, value).commit(); }

    public String decodeString(String key, String defaultValue) { return preferences.getString(key, defaultValue); }
    public int decodeInt(String key, int defaultValue) { return preferences.getInt(key, defaultValue); }
    public int decodeInt(String key) { return decodeInt(key, 0); }
    public boolean decodeBool(String key, boolean defaultValue) { return preferences.getBoolean(key, defaultValue); }
}
