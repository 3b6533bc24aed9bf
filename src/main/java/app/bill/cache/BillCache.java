/*
 * Persists lists of BillInfo as JSON strings in a private preferences file, one string per key,
 * and turns them back into lists. One lazily created shared instance is built from the application
 * context.
 */
package app.bill.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartaria.hdksks.CountdownApp;

import java.util.ArrayList;
import java.util.List;

import app.main.ui.bill.bean.BillInfo;

/**
 * Stores each list of BillInfo as Gson JSON under its key in the "CACHE" preferences.
 */
public class BillCache {
    public static BillCache instance;
    public BillCache(Context context) {
        cachePrefs = context.getSharedPreferences("CACHE", Context.MODE_PRIVATE);
    }
    public static BillCache getInstance() {
        if (instance == null)
            instance = new BillCache(CountdownApp.Companion.getCONTEXT());
        return instance;
    }
    public SharedPreferences cachePrefs;
    public void save(String key, List<BillInfo> list) {
        String json = new Gson().toJson(list);
        SharedPreferences.Editor edit = cachePrefs.edit();
        edit.putString(key, json);
        // commit blocks until the write is persisted, so the list is stored on disk when save
        // returns.
        edit.commit();
    }
    public List<BillInfo> load(String key) {
        List<BillInfo> list = new ArrayList<>();
        String json = cachePrefs.getString(key, null);
        // A key that was never saved yields an empty, modifiable list rather than null.
        if (json == null) {
            return list;
        }
        // The TypeToken carries the generic element type, so Gson builds BillInfo objects instead
        // of generic maps.
        list = new Gson().fromJson(json,new TypeToken<List<BillInfo>>() {}.getType());
        return list;
    }
}
