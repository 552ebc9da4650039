/*
 * Follows the start from the launcher. SplashActivity, built with the package's launch intent,
 * must fetch the config from the GameServer into AppSession, start PlayerActivity and finish.
 * PlayerActivity is then built from the intent the splash started, and its WebView must have
 * loaded the config's entry URL followed by "&" and digits.
 */
package in.dormeno.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import gameserver.GameServer;

import in.dormeno.Harness;
import in.dormeno.model.AppSession;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1, the start: the launcher intent, the config from the server, the player screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLoadsConfigAndOpensPlayerOnEntryUrl() throws Exception {
        GameServer server = Harness.server();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        Harness.waitFor(() -> AppSession.getInstance().getConfig() != null);
        // Five seconds of main-looper time let a delayed move to the next screen run before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, next).create().get();
        String entry = AppSession.getInstance().getConfig().getYanhuiEntrySrc();
        assertTrue(entry.startsWith(server.url()));
        assertTrue(shadowOf(player.webview).getLastLoadedUrl().matches(java.util.regex.Pattern.quote(entry) + "&\\d+"));
    }
}
