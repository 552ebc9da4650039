/*
 * Drives PlayerActivity under Robolectric against the GameServer that Harness.loadConfig returns
 * and the ObraTix stub. Each test calls JsBridge methods as the page would, then checks the
 * javascript: URLs the activity loads, the stored "game_token", toasts and log lines. setUp puts
 * the shared singletons back into one state and builds a fresh activity, and bind() points every
 * field at it, so a test that calls start() again works on the new screen. Most checks read only
 * web.getLastLoadedUrl(), so they see the latest load and nothing before it.
 */
package in.dormeno.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.obratix.android.ObraTix;

import gameserver.GameServer;

import in.dormeno.Harness;
import in.dormeno.game.R;
import in.dormeno.model.AppSession;
import in.dormeno.model.prefs.PreferenceStore;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 2 to 7: the player screen and the page's calls on its bridge. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private GameServer server;
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity activity;
    private ShadowWebView web;
    private PlayerActivity.JsBridge client;

    @Before
    public void setUp() throws Exception {
        server = Harness.loadConfig();
        // ObraTix and PreferenceStore come from getInstance and the server from the harness, so
        // each test first sets what it assumes: SDK accounts accepted, SDK logins succeeding (code
        // 0), payments unpaid and no stored token.
        server.refuseSdkAccounts(false);
        ObraTix.getInstance().failLogin(0);
        ObraTix.getInstance().setPaid(false);
        PreferenceStore.getInstance().putString("game_token", "");
        start();
    }

    private void start() {
        bind(Robolectric.buildActivity(PlayerActivity.class).setup());
    }

    /**
     * All four fields are set from one controller and must be replaced together, or a test would
     * read the web view or bridge of an older activity.
     */
    private void bind(ActivityController<PlayerActivity> built) {
        controller = built;
        activity = controller.get();
        web = shadowOf(activity.webview);
        client = (PlayerActivity.JsBridge) web.getJavascriptInterface("client");
    }

    /**
     * Polls with Harness.waitFor until the most recent loaded URL starts with the prefix; a
     * matching load that another load has already replaced is not seen.
     */
    private void waitForUrl(String prefix) throws InterruptedException {
        Harness.waitFor(() -> web.getLastLoadedUrl().startsWith(prefix));
    }

    private String token() {
        return PreferenceStore.getInstance().getString("game_token", "");
    }

    /**
     * Counts the "login" lines the ObraTix stub writes, one per login call, which is how many
     * requests reached the SDK.
     */
    private int sdkLogins() {
        return (int) ShadowLog.getLogsForTag(ObraTix.TAG).stream().filter(l -> l.msg.equals("login")).count();
    }

    @Test
    public void splashHidesOnceBothPageAndAnimationHaveEnded() {
        // Not yet drawn, so the splash animation has not run.
        bind(Robolectric.buildActivity(PlayerActivity.class).create().start().resume());
        // The page has finished but the activity is not yet visible, so the splash must still
        // show.
        web.getWebViewClient().onPageFinished(activity.webview, web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.splashImage.getVisibility());
        // visible() lets the splash animation run, and five seconds of looper time let it end;
        // with both done the splash is gone.
        controller.visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, activity.splashImage.getVisibility());

        // The other order: setup() includes visible(), so the animation ends during the idle and
        // the splash waits only for onPageFinished.
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, activity.splashImage.getVisibility());
        web.getWebViewClient().onPageFinished(activity.webview, web.getLastLoadedUrl());
        assertEquals(View.GONE, activity.splashImage.getVisibility());
    }

    @Test
    public void pauseAndResumeSwitchTheSound() {
        controller.pause();
        assertEquals("javascript:iqa.sound.volstopAll()", web.getLastLoadedUrl());
        controller.resume();
        assertEquals("javascript:iqa.sound.volopenAll()", web.getLastLoadedUrl());
    }

    @Test
    public void readConfigPushesTheConfigEscaped() throws Exception {
        // In Java this text is it's a\b with one backslash; the URL must hold it\'s a\\\\b, four
        // backslashes and an escaped apostrophe, so the text cannot end the quoted argument of
        // windowSetConfig('...').
        AppSession.getInstance().getConfig().setNoticeContent("it's a\\b");
        Harness.fromPage(client::readConfig);
        waitForUrl("javascript:windowSetConfig('");
        String url = web.getLastLoadedUrl();
        assertTrue(url.endsWith("')"));
        assertTrue(url.contains("it\\'s a\\\\\\\\b"));
        assertTrue(url.contains(AppSession.getInstance().getConfig().getYanhuiEntrySrc()));
    }

    @Test
    public void requestLoginStoresAndPushesTokenAndCreatesRole() throws Exception {
        Harness.fromPage(client::requestLogin);
        Harness.waitFor(() -> !token().isEmpty());
        assertEquals("javascript:windowSetToken('" + token() + "')", web.getLastLoadedUrl());
        // The role is waited for on its own rather than assumed present once the token is pushed;
        // it must hold the session token as role_id and the device id as role.
        Harness.waitFor(() -> server.roleOf(token()) != null);
        JSONObject role = server.roleOf(token());
        assertEquals(AppSession.getInstance().getSessionToken(), role.getString("role_id"));
        assertEquals(AppSession.getInstance().getDeviceId(), role.getString("role"));
    }

    @Test
    public void refusedAccountLogsOutOfSdkShowsErrorAndAllowsLoginAgain() throws Exception {
        // While this is set, the server answers the SDK account sign-in with code 5 and no token.
        // The app is expected to show the unknown-error toast, sign out of the SDK ("exit" in its
        // log) and keep no token.
        server.refuseSdkAccounts(true);
        Harness.fromPage(client::readToken);
        Harness.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.common_error_unknown), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag(ObraTix.TAG).stream().anyMatch(l -> l.msg.equals("exit")));
        assertEquals("", token());

        server.refuseSdkAccounts(false);
        Harness.fromPage(client::requestLogin);
        Harness.waitFor(() -> !token().isEmpty());
    }

    @Test
    public void sdkFailure6002ClearsTokenAndAllowsLoginAgainOthersDoNot() throws Exception {
        PreferenceStore.getInstance().putString("game_token", "old");
        // Code 6002 must clear the "old" token and push an empty one, and the next request must
        // reach the SDK again, making two logins.
        ObraTix.getInstance().failLogin(6002);
        Harness.fromPage(client::requestLogin);
        waitForUrl("javascript:windowSetToken('')");
        assertEquals("", token());
        Harness.fromPage(client::requestLogin);
        Harness.waitFor(() -> sdkLogins() == 2);

        // Any other code, here 6001, still allows one more SDK login (three). The request after it
        // must not reach the SDK: the count stays three after the main looper has run what was
        // queued.
        ObraTix.getInstance().failLogin(6001);
        Harness.fromPage(client::requestLogin);
        Harness.waitFor(() -> sdkLogins() == 3);
        Harness.fromPage(client::requestLogin);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, sdkLogins());
    }

    @Test
    public void chapterPurchaseFailsUnpaidAndSucceedsPaid() throws Exception {
        // Log in first, because without a token the server answers order_creator with 401.
        Harness.fromPage(client::requestLogin);
        Harness.waitFor(() -> !token().isEmpty());

        Harness.fromPage(() -> client.showSubscribeWithChapterIdAndGold("12", "100"));
        // Unpaid, the SDK stub fails with "unpaid " plus the order number, and that text must
        // reach the page's payFail and a toast. After setPaid(true), the same chapter must reach
        // paySucess.
        waitForUrl("javascript:payFail('unpaid ");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("unpaid "));

        ObraTix.getInstance().setPaid(true);
        Harness.fromPage(() -> client.showSubscribeWithChapterIdAndGold("12", "100"));
        waitForUrl("javascript:paySucess('paid ");
    }

    @Test
    public void backTwiceWithinOneAndAHalfSecondsMovesTaskBack() throws Exception {
        Harness.fromPage(client::backToApp);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.common_back_pressed), ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(activity).isTaskMovedToBack());

        // 1.6 s of real time is past the 1.5 s window, so this press counts as a first one again:
        // a second toast and no move to the back.
        Thread.sleep(1600);
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(shadowOf(activity).isTaskMovedToBack());

        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void pageLogIsDroppedWhileLogSettingIsOff() throws Exception {
        Harness.fromPage(() -> client.log("hello"));
        assertNull(ShadowLog.getLogsForTag("warn：PlayerActivity").stream()
                .filter(l -> l.msg.contains("hello")).findAny().orElse(null));
    }
}
