/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * until onCreate has run.
 */
package in.dormeno;

import android.app.Application;

public class DormeNoApp extends Application {
    private static DormeNoApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        DormeNoApp.instance = this;
    }

    public static DormeNoApp getInstance() {
        return DormeNoApp.instance;
    }
}
