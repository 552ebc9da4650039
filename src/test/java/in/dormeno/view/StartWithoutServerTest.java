/*
 * Checks that when the app's "root" setting points at a port where nothing listens, SplashActivity
 * shows the common_error_601 message and finishes without starting another screen.
 */
package in.dormeno.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import in.dormeno.Harness;
import in.dormeno.game.R;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 1 with no server to reach (its own class, as UrlConfig keeps the first test's settings). */
@RunWith(RobolectricTestRunner.class)
public class StartWithoutServerTest {

    @Test
    public void unreachableServerShowsErrorAndCloses() throws Exception {
        int closedPort;
        // Port 0 makes the system pick a free port, and closing the socket at the end of the block
        // leaves that port with no listener, so a connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Context app = RuntimeEnvironment.getApplication();
        // "root" goes into the preferences named after the package before the splash is built, so
        // the config request goes to the closed port.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("root", "http://127.0.0.1:" + closedPort).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Harness.waitFor(splash::isFinishing);
        assertEquals(splash.getString(R.string.common_error_601), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
