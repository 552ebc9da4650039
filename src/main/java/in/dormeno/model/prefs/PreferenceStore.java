/*
 * Keeps one SharedPreferences file behind a single process-wide instance that the app and the
 * tests share. getString and putString pass straight through, so keys and defaults belong to the
 * caller.
 */
package in.dormeno.model.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import in.dormeno.DormeNoApp;

/**
 * Lazily opened singleton over the private preferences file "settingsp". DormeNoApp.getInstance()
 * must be available before first use.
 */
public class PreferenceStore {
    private SharedPreferences prefs;

    private static PreferenceStore instance;

    /**
     * synchronized stops two threads that arrive together on first use from each building their
     * own instance.
     */
    public static synchronized PreferenceStore getInstance() {
        if (instance==null) {
            instance = new PreferenceStore(DormeNoApp.getInstance());
        }
        return instance;
    }

    private PreferenceStore(Context ctx) {
        prefs = ctx.getSharedPreferences("settingsp", Context.MODE_PRIVATE);
    }

    public boolean isLogEnabled() {
     // Logging stays off unless the key is stored as true.
     return   prefs.getBoolean("enable_log", false);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk later, so a read right after
        // this call already sees the value.
        prefs.edit().putString(key, value).apply();
    }
}
