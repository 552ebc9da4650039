package in.dormeno.model.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import in.dormeno.DormeNoApp;

/**
 * Lazily opened singleton over the private preferences file "settingsp". DormeNoApp.getInstance()
 * must be available before first use.
 */
public class SettingsPrefs {
    private SharedPreferences prefs;

    private static SettingsPrefs instance;

    public static synchronized SettingsPrefs getInstance() {
        if (instance==null) {
            instance = new SettingsPrefs(DormeNoApp.getInstance());
        }
        return instance;
    }

    private SettingsPrefs(Context ctx) {
        prefs = ctx.getSharedPreferences("settingsp", Context.MODE_PRIVATE);
    }

    public boolean isLogEnabled() {
     // Logging stays off unless the key is stored as true.
     return   prefs.getBoolean("enable_log", false);
    }
}
