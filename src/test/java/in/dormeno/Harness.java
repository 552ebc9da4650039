/*
 * Shared helpers for the tests: one GameServer per test JVM, a splash run that fills AppSession's
 * config, a wait loop that drives the main looper, and a way to call code from a background
 * thread. loadConfig goes through server, so the URLs are always written before the splash reads
 * them.
 */
package in.dormeno;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import gameserver.GameServer;

import in.dormeno.model.AppSession;
import in.dormeno.view.SplashActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** What the tests share: the game server stand-in, the config as the splash loads it, waiting. */
public final class Harness {
    private static GameServer server;

    /** The server stand-in, one for the test JVM, with the app's settings pointed at it. */
    public static GameServer server() throws Exception {
        if (server == null) {
            server = GameServer.start(0);
        }
        // The URLs are rewritten on every call, even when the server already exists. They go to
        // the preferences file named after the package, not the settingsp file that
        // PreferenceStore uses, and commit writes them before the splash starts.
        Context app = DormeNoApp.getInstance();
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("root", server.url()).putString("sms", server.url() + "/sms/").commit();
        return server;
    }

    /** Starts the server stand-in and lets the splash screen load the config from it. */
    public static GameServer loadConfig() throws Exception {
        GameServer gameServer = server();
        // The config is cleared first, so the wait below ends only once the splash has loaded a
        // fresh one.
        AppSession.getInstance().setConfig(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> AppSession.getInstance().getConfig() != null);
        return gameServer;
    }

    /** Runs the main looper, as the app's answers arrive on it, until done holds (10 s at most). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 1000 passes of about 10 ms each give the 10 s limit. On every pass, idle runs whatever
        // the main looper has queued before done is checked again.
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 1000) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Calls the page's bridge from another thread, as a WebView does. */
    public static void fromPage(Runnable call) throws InterruptedException {
        // join waits for the call to finish, so its effects are in place before the next
        // assertion.
        Thread page = new Thread(call);
        page.start();
        page.join();
    }
}
