/*
 * Drives the login and register screens end to end against GameServer. Each test types into
 * fields, clicks, and waits on the main looper until the screen finishes or a toast appears.
 * Before every test, setUp loads the config through Harness and clears the stored game token, so
 * the token checks see only what that test produced. Phone numbers come from a static counter, so
 * accounts do not repeat within a run.
 */
package in.dormeno.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import gameserver.GameServer;

import in.dormeno.Harness;
import in.dormeno.game.R;
import in.dormeno.model.prefs.PreferenceStore;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8 to 10: the login and register screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Six ASCII characters, which fits the password rule that RulesTest checks.
     */
    private static final String PASSWORD = "pass-1";
    /**
     * Static so the count carries across test instances, since JUnit builds a new instance for
     * each test.
     */
    private static int mobiles;
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = Harness.loadConfig();
        // The empty value matches the default that token() reads, so a test that logs nobody in
        // sees "".
        PreferenceStore.getInstance().putString("game_token", "");
    }

    private static String newMobile() {
        // %04d pads the counter, so the first call gives 13800000000 and the next 13800000001:
        // eleven digits starting 138, which the phone check accepts.
        return String.format("1380000%04d", mobiles++);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * idle runs what the click posted, so results that need no server reply, such as field errors,
     * can be checked at once; server answers still need waitFor.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getError is null when the field has no error, so null is returned instead of calling
     * toString on it.
     */
    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static void waitForToast(String text) throws InterruptedException {
        Harness.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String token() {
        return PreferenceStore.getInstance().getString("game_token", "");
    }

    /** Gets an SMS code for the number and registers it with PASSWORD. */
    private void register(RegisterActivity register, String mobile) throws InterruptedException {
        // The code is read from GameServer once the SMS is recorded and typed back in, so the
        // register request carries the code that was sent.
        type(register, R.id.mobile_edit, mobile);
        click(register, R.id.msgcode_btn);
        Harness.waitFor(() -> server.smsCode(mobile) != null);
        type(register, R.id.msgcode_edit, server.smsCode(mobile));
        type(register, R.id.password_edit, PASSWORD);
        click(register, R.id.register_tv);
        // After a refusal the screen stays open, so waiting for isFinishing covers the whole
        // exchange with the server.
        Harness.waitFor(register::isFinishing);
    }

    @Test
    public void loginStoresTokenAndReturnsOk() throws Exception {
        String mobile = newMobile();
        // The account is created on the server directly, without going through the register
        // screen.
        server.addAccount(mobile, PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mobile_edit, mobile);
        type(login, R.id.password_edit, PASSWORD);
        click(login, R.id.login);
        Harness.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // A stored token must be 32 lowercase hex characters.
        assertTrue(token().matches("[0-9a-f]{32}"));
    }

    @Test
    public void loginFlagsEmptyFieldsShowsRefusalAndCloses() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty only the mobile field is flagged, and the password error appears
        // once a mobile is filled in, so the checks stop at the first failure.
        click(login, R.id.login);
        assertEquals(login.getString(R.string.activity_login_error_empty_mobile), error(login, R.id.mobile_edit));
        type(login, R.id.mobile_edit, newMobile());
        click(login, R.id.login);
        assertEquals(login.getString(R.string.activity_login_error_empty_password), error(login, R.id.password_edit));

        // A refused login reaches onError with acCode as its message; the expected toast is the
        // unknown-error text, the screen stays open and no token is stored.
        type(login, R.id.password_edit, "wrong");
        click(login, R.id.login);
        waitForToast(login.getString(R.string.common_error_unknown));
        assertFalse(login.isFinishing());
        assertEquals("", token());

        click(login, R.id.close);
        assertTrue(login.isFinishing());
    }

    @Test
    public void codeButtonChecksNumberSendsSmsAndCountsDown() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView button = register.findViewById(R.id.msgcode_btn);
        // The number is checked before any request: an empty field gives one toast, and a number
        // the phone check rejects gives another.
        click(register, R.id.msgcode_btn);
        assertEquals(register.getString(R.string.activity_register_empty_mobile), ShadowToast.getTextOfLatestToast());
        type(register, R.id.mobile_edit, "12345678901");
        click(register, R.id.msgcode_btn);
        assertEquals(register.getString(R.string.activity_register_invalid_mobile), ShadowToast.getTextOfLatestToast());

        String mobile = newMobile();
        type(register, R.id.mobile_edit, mobile);
        click(register, R.id.msgcode_btn);
        // Once the SMS is on the server, the button is disabled and shows 29 seconds left.
        Harness.waitFor(() -> server.smsCode(mobile) != null);
        assertFalse(button.isClickable());
        assertEquals("29S", button.getText().toString());
        // RxJava times each tick by the real clock, which stands still here: each one waits a
        // second longer on the looper's clock than the one before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29 * 30 / 2));
        // The idle above ran 29·30/2 = 435 s of looper time, the sum of ticks of 1 s through 29 s,
        // so the countdown has ended by here.
        assertTrue(button.isClickable());
        assertEquals(register.getString(R.string.activity_register_msgcode_button), button.getText().toString());

        // Asking for a code for a number the server already holds makes the request fail with
        // common_error_auth_9.
        String registered = newMobile();
        server.addAccount(registered, PASSWORD);
        type(register, R.id.mobile_edit, registered);
        click(register, R.id.msgcode_btn);
        waitForToast(register.getString(R.string.common_error_auth_9));
    }

    @Test
    public void registerChecksFieldsInOrderShowsRefusalAndReturnsAccount() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The fields are checked in the order mobile, code, password, and each click flags only
        // the first that fails.
        click(register, R.id.register_tv);
        assertEquals(register.getString(R.string.activity_register_empty_mobile), error(register, R.id.mobile_edit));
        String mobile = newMobile();
        type(register, R.id.mobile_edit, mobile);
        type(register, R.id.msgcode_edit, "12345");
        click(register, R.id.register_tv);
        assertEquals(register.getString(R.string.activity_register_invalid_verify_code), error(register, R.id.msgcode_edit));
        type(register, R.id.msgcode_edit, "000000");
        type(register, R.id.password_edit, "a");
        click(register, R.id.register_tv);
        assertEquals(register.getString(R.string.activity_register_invalid_password), error(register, R.id.password_edit));

        // 000000 passes the local format check, but the server did not send it; the server's
        // refusal text becomes the toast and the screen stays open.
        type(register, R.id.password_edit, PASSWORD);
        click(register, R.id.register_tv);
        waitForToast("验证码错误");
        assertFalse(register.isFinishing());

        // The same number is then registered properly with the code GameServer sent.
        register(register, mobile);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // The result carries the number and password under mob and pwd, which the last test shows
        // login uses to sign in.
        assertEquals(mobile, shadowOf(register).getResultIntent().getStringExtra("mob"));
        assertEquals(PASSWORD, shadowOf(register).getResultIntent().getStringExtra("pwd"));
    }

    @Test
    public void eyeTogglesPasswordMaskingAndCloseFinishes() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText password = register.findViewById(R.id.password_edit);
        // Each click of the eye switches between masked and plain text.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(register, R.id.iv_see);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(register, R.id.iv_see);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(register, R.id.close);
        assertTrue(register.isFinishing());
    }

    @Test
    public void loginOpensRegisterAndLogsInWithTheNewAccount() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Robolectric records the start without launching the screen, so the test builds
        // RegisterActivity from the captured intent; the request code is 6.
        click(login, R.id.register_tv);
        IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(6, started.requestCode);

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
        register(register, newMobile());
        // Feeding the register result back makes login sign in with the returned account and
        // finish with RESULT_OK and a stored token.
        shadowOf(login).receiveResult(started.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        Harness.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(token().matches("[0-9a-f]{32}"));
    }
}
