/*
 * Pins the app's fixed rules without a server. It covers the headers each request class adds, the
 * code each Volley error maps to in both callback kinds, the toast text for each code, what the
 * validators accept, and how each response callback handles good, empty and failing answers.
 * Results are collected in got and compared as one list, so the order of calls matters as much as
 * their content.
 */
package in.dormeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import in.dormeno.common.network.request.AppHeaderJsonRequest;
import in.dormeno.common.network.request.AppHeaderStringRequest;
import in.dormeno.common.network.request.TokenJsonRequest;
import in.dormeno.common.network.request.TokenStringRequest;
import in.dormeno.common.util.StringValidator;
import in.dormeno.common.util.ToastUtils;
import in.dormeno.core.api.callback.BiliOrderCallback;
import in.dormeno.core.api.callback.ConfigCallback;
import in.dormeno.core.api.callback.GameTokenCallback;
import in.dormeno.core.api.callback.JsonCallback;
import in.dormeno.core.api.callback.LoginResultCallback;
import in.dormeno.core.api.callback.RegisterCallback;
import in.dormeno.core.api.callback.RequestResultCallback;
import in.dormeno.core.api.callback.RoleInfoCallback;
import in.dormeno.core.api.callback.StringCallback;
import in.dormeno.game.R;
import in.dormeno.model.bean.BiliOrder;
import in.dormeno.model.bean.Config;
import in.dormeno.model.bean.DormeNoLoginResult;
import in.dormeno.model.bean.GameToken;
import in.dormeno.model.bean.RegisterBean;
import in.dormeno.model.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 14 and the rules the jobs rest on: headers, error codes and texts, checks, answers. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * The requests here are only built and asked for their headers, never sent, so this address is
     * never contacted.
     */
    private static final String URL = "http://127.0.0.1:1/";
    /**
     * JUnit creates a new instance for each test method, so every test starts with an empty list.
     */
    private final List<String> got = new ArrayList<>();

    @Test
    public void requestsCarryAppHeadersAndTheTokenOnlyWhileStored() throws Exception {
        // An empty stored token counts as none, and no token header is added.
        PreferenceStore.getInstance().putString("game_token", "");
        // The null listeners do no harm because nothing is delivered; only getHeaders is called.
        Map<String, String> headers = new TokenStringRequest("ua", Request.Method.GET, 1000, URL, null, null).getHeaders();
        assertEquals("ua", headers.get("User-agent"));
        assertEquals("v3", headers.get("AppVersion"));
        assertEquals("android", headers.get("System"));
        assertEquals("1", headers.get("Build"));
        // Only the presence of Version and GUID is checked, not their values.
        assertTrue(headers.containsKey("Version") && headers.containsKey("GUID"));
        assertFalse(headers.containsKey("token"));

        // Once a token is stored, both token request classes send it.
        PreferenceStore.getInstance().putString("game_token", "t1");
        assertEquals("t1", new TokenStringRequest(null, Request.Method.GET, 1000, URL, null, null).getHeaders().get("token"));
        headers = new TokenJsonRequest(new JSONObject(), null, Request.Method.POST, 1000, URL, null, null).getHeaders();
        assertEquals("t1", headers.get("token"));
        // Given a null user agent, TokenJsonRequest adds no User-agent key at all, not even an
        // empty one.
        assertFalse(headers.containsKey("User-agent"));
        // The AppHeader request classes add the same app headers, but never a token, even while
        // one is stored.
        for (Request<?> request : Arrays.asList(
                new AppHeaderStringRequest("ua", Request.Method.GET, URL, null, null),
                new AppHeaderJsonRequest(new JSONObject(), "ua", Request.Method.POST, 1000, URL, null, null))) {
            headers = request.getHeaders();
            assertEquals("v3", headers.get("AppVersion"));
            assertEquals("ua", headers.get("User-agent"));
            assertNull(headers.get("token"));
        }
    }

    @Test
    public void volleyErrorsMapToTheirCodes() {
        // Each anonymous callback records s or j plus the code, so the two kinds can be told apart
        // in one list.
        StringCallback string = new StringCallback() {
            @Override
            public void parseResponse(String response) {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                got.add("s" + errorCode);
            }
        };
        JsonCallback json = new JsonCallback() {
            @Override
            public void parseResponse(JSONObject response) {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                got.add("j" + errorCode);
            }
        };
        // A ServerError that carries a response reports that response's status; a bare ServerError
        // falls back to 600.
        NetworkResponse notFound = new NetworkResponse(404, new byte[0], false, 0, Collections.emptyList());
        // Expected order: ServerError(404) gives 404, bare ServerError 600, NoConnectionError 601,
        // NetworkError 602, ParseError 603, TimeoutError 604, AuthFailureError 403, and a plain
        // VolleyError -1. NoConnectionError is a Volley subclass of NetworkError, so the mapping
        // has to test for it first to keep 601 apart from 602.
        for (VolleyError error : new VolleyError[] {new ServerError(notFound), new ServerError(), new NoConnectionError(),
                new NetworkError(), new ParseError(), new TimeoutError(), new AuthFailureError(), new VolleyError()}) {
            // Each error goes to the string callback before the JSON one, which produces the
            // paired s and j entries.
            string.onErrorResponse(error);
            json.onErrorResponse(error);
        }
        assertEquals(Arrays.asList("s404", "j404", "s600", "j600", "s601", "j601", "s602", "j602", "s603", "j603",
                "s604", "j604", "s403", "j403", "s-1", "j-1"), got);
    }

    @Test
    public void errorToastShowsTheTextOfEachCode() {
        Context context = RuntimeEnvironment.getApplication();
        // Each pair is a code and the string resource its toast must show; -1 shows the same text
        // as 500.
        int[][] texts = {{-1, R.string.common_error_500}, {400, R.string.common_error_400}, {401, R.string.common_error_401},
                {403, R.string.common_error_403}, {404, R.string.common_error_404}, {450, R.string.common_error_450},
                {500, R.string.common_error_500}, {600, R.string.common_error_600}, {601, R.string.common_error_601},
                {602, R.string.common_error_602}, {603, R.string.common_error_603}, {604, R.string.common_error_604}};
        for (int[] text : texts) {
            ToastUtils.showErrorToast(context, text[0], "reason");
            assertEquals(context.getString(text[1]), ShadowToast.getTextOfLatestToast());
        }
        // 7 stands for a code outside the table: it shows the message passed in, and with an empty
        // message it falls back to common_error_unknown.
        ToastUtils.showErrorToast(context, 7, "reason");
        assertEquals("reason", ShadowToast.getTextOfLatestToast());
        ToastUtils.showErrorToast(context, 7, "");
        assertEquals(context.getString(R.string.common_error_unknown), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void validatorsCheckPhoneNumberCodeAndPassword() {
        // Eleven digits starting 138 pass; a number starting 128 fails, ten digits fail, and null
        // returns false instead of throwing.
        assertTrue(StringValidator.isPhoneNumber("13812345678"));
        assertFalse(StringValidator.isPhoneNumber("12812345678"));
        assertFalse(StringValidator.isPhoneNumber("1381234567"));
        assertFalse(StringValidator.isPhoneNumber(null));
        // 12ab56 passes, so letters count toward the six characters; five characters fail, and
        // null fails.
        assertTrue(StringValidator.isSixDigitCode("12ab56"));
        assertFalse(StringValidator.isSixDigitCode("12345"));
        assertFalse(StringValidator.isSixDigitCode(null));
        // Passwords pass from 2 to 24 characters (a! and a to x) and fail at 1 or 25 characters,
        // with a space, or with the non-Latin characters in the last case.
        assertTrue(StringValidator.isValidPassword("a!"));
        assertTrue(StringValidator.isValidPassword("abcdefghijklmnopqrstuvwx"));
        assertFalse(StringValidator.isValidPassword("abcdefghijklmnopqrstuvwxy"));
        assertFalse(StringValidator.isValidPassword("a"));
        assertFalse(StringValidator.isValidPassword("a b"));
        assertFalse(StringValidator.isValidPassword("密码12"));
    }

    @Test
    public void callbacksParseTheServersAnswers() throws Exception {
        ConfigCallback config = new ConfigCallback() {
            @Override
            public void onConfigReceived(Config c) {
                got.add("config " + c.getGame() + " " + c.getLoginSrc());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                got.add("error " + errorCode);
            }
        };
        // Expected: an empty body gives 600, a nonzero code passes through as 3, code 0 with empty
        // data gives 600, and an escaped JSON object in data is parsed a second time into a Config
        // with game 6 and login_src l.
        config.handleResponse("");
        config.handleResponse("{\"code\":3}");
        config.handleResponse("{\"code\":0,\"data\":\"\"}");
        config.handleResponse("{\"code\":0,\"data\":\"{\\\"game\\\":6,\\\"login_src\\\":\\\"l\\\"}\"}");
        LoginResultCallback login = new LoginResultCallback() {
            @Override
            public void onLoginSuccess(DormeNoLoginResult result) {
                got.add("ac_code " + result.getAcCode());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                got.add("error " + errorCode);
            }
        };
        // Unlike ConfigCallback, LoginResultCallback reports an empty body as -1, and {"code":2}
        // passes 2 through.
        login.handleResponse("");
        login.handleResponse("{\"code\":2}");
        login.handleResponse("{\"code\":0,\"ac_code\":\"a1\"}");
        RequestResultCallback sms = new RequestResultCallback() {
            @Override
            public void onSuccess() {
                got.add("sent");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                got.add("error " + errorCode);
            }
        };
        // Here an empty body gives 603, the same code a ParseError maps to, and only code 0
        // reaches onSuccess.
        sms.handleResponse("");
        sms.handleResponse("{\"code\":9}");
        sms.handleResponse("{\"code\":0}");
        RoleInfoCallback role = new RoleInfoCallback() {
            @Override
            public void onRoleInfo(String roleName, String roleId) {
                got.add("role " + roleName + " " + roleId);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                got.add("error " + errorCode);
            }
        };
        // A role answer without role gives 600. With both fields present, onRoleInfo receives the
        // name first and the id second, which gives role r 1.
        role.handleResponse("{\"role_id\":\"1\"}");
        role.handleResponse("{\"role_id\":\"1\",\"role\":\"r\"}");
        // The twelve entries follow call order across the four callbacks, so any missing or extra
        // call shifts the list and fails the test.
        assertEquals(Arrays.asList("error 600", "error 3", "error 600", "config 6 l", "error -1", "error 2", "ac_code a1",
                "error 603", "error 9", "sent", "error 600", "role r 1"), got);

        // The list is cleared so the callbacks that take JSON bodies are checked on their own.
        got.clear();
        GameTokenCallback token = new GameTokenCallback() {
            @Override
            public void onGameToken(GameToken gameToken) {
                got.add("token " + gameToken.getToken());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                got.add("error " + errorCode);
            }
        };
        // A null JSONObject is reported as -1 instead of throwing.
        token.handleResponse(null);
        // {"code":1} becomes error 1, and the next line's code 0 with a token delivers the token.
        token.handleResponse(new JSONObject("{\"code\":1}"));
        token.handleResponse(new JSONObject("{\"code\":0,\"token\":\"t\"}"));
        RegisterCallback register = new RegisterCallback() {
            @Override
            public void onRegistered(RegisterBean bean) {
                got.add("registered");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                got.add("error " + errorCode + " " + errorMsg);
            }
        };
        // On a refusal the register callback passes the server's data as the message, giving error
        // 4 bad code; code 0 with no data still counts as registered.
        register.handleResponse(new JSONObject("{\"code\":4,\"data\":\"bad code\"}"));
        register.handleResponse(new JSONObject("{\"code\":0}"));
        BiliOrderCallback order = new BiliOrderCallback() {
            @Override
            public void onBiliOrder(BiliOrder o) {
                got.add("order " + o.getOutTradeNo() + " " + o.getTotalFee());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                got.add("error " + errorCode);
            }
        };
        // A null order gives -1. total_fee 2 prints as 2.0, so the fee is held as a floating-point
        // number.
        order.handleResponse(null);
        order.handleResponse(new JSONObject("{\"out_trade_no\":\"o1\",\"total_fee\":2}"));
        assertEquals(Arrays.asList("error -1", "error 1", "token t", "error 4 bad code", "registered", "error -1",
                "order o1 2.0"), got);
    }
}
