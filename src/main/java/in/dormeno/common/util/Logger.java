/*
 * Writes warning and error lines to the Android log, only when logging was enabled in the
 * preference store.
 */
package in.dormeno.common.util;

import android.util.Log;

import in.dormeno.model.prefs.PreferenceStore;

public class Logger {

    /**
     * Read once when the class initializes; a later change to the preference has no effect until
     * the process restarts.
     */
    private static boolean enabled = PreferenceStore.getInstance().isLogEnabled();

    public static void warn(Class klass, String message) {
        if (enabled) {
            // The tag is built from the Class's toString, e.g. "warn：class in.dormeno.X".
            Log.w("warn：" + klass, message);
        }
    }

    public static void warn(String theClass, String message) {
        if (enabled) {
            Log.w("warn：" + theClass, message);
        }
    }

    public static void logError(String theClass, Object o) {
        if (enabled) {
            Log.e("error：" + theClass, String.valueOf(o));
        }
    }
}
