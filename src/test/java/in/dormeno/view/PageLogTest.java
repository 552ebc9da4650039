/*
 * Checks that a log line sent from the page through the WebView's "client" bridge reaches the
 * Android log when "enable_log" is true in the "settingsp" preferences. The flag is stored first,
 * then the config is loaded and the player screen built, and only then is the bridge called, so
 * the activity starts with logging already on.
 */
package in.dormeno.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import in.dormeno.DormeNoApp;
import in.dormeno.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Job 7 with the log setting on; the app reads it once, so this class has a JVM of its own. */
@RunWith(RobolectricTestRunner.class)
public class PageLogTest {

    @Test
    public void pageLogGoesToTheLogWhileLogSettingIsOn() throws Exception {
        DormeNoApp.getInstance().getSharedPreferences("settingsp", Context.MODE_PRIVATE).edit()
                .putBoolean("enable_log", true).commit();
        Harness.loadConfig();
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        PlayerActivity.JsBridge client = (PlayerActivity.JsBridge) shadowOf(activity.webview).getJavascriptInterface("client");
        Harness.fromPage(() -> client.log("hello"));
        // The tag holds a full-width colon "：", not an ASCII ':', and the message must equal
        // "webview log:hello" exactly.
        assertTrue(ShadowLog.getLogsForTag("warn：PlayerActivity").stream()
                .anyMatch(l -> l.msg.equals("webview log:hello")));
    }
}
