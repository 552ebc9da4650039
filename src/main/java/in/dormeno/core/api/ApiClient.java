/*
 * Sends the app's HTTP calls through one Volley queue. Each public method builds a form map or
 * JSON body, picks a URL from UrlConfig and passes them to a private helper. Each helper logs the
 * call, calls the listener's onStart, tags the request and enqueues it. The same listener object
 * is given to Volley as both the success and the error listener. A client can only be created
 * after DormeNoApp.onCreate has run.
 */
package in.dormeno.core.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import in.dormeno.DormeNoApp;
import in.dormeno.core.api.callback.ConfigCallback;
import in.dormeno.core.api.callback.JsonCallback;
import in.dormeno.core.api.callback.JsonResponseListener;
import in.dormeno.core.api.callback.LoginResultCallback;
import in.dormeno.core.api.callback.RegisterCallback;
import in.dormeno.core.api.callback.ResponseListener;
import in.dormeno.core.api.callback.SimpleRequestCallback;
import in.dormeno.core.api.callback.StringCallback;
import in.dormeno.common.network.request.AppHeaderJsonRequest;
import in.dormeno.common.network.request.AppHeaderStringRequest;
import in.dormeno.common.network.request.TokenJsonRequest;
import in.dormeno.common.network.request.TokenStringRequest;
import in.dormeno.common.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    private static ApiClient instance;

    /**
     * Synchronized so that concurrent first calls build only one shared client; the constructor is
     * public, so other instances with their own queues can still be made.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }

        return instance;
    }

    private RequestQueue requestQueue;

    public ApiClient() {
        // Must run after DormeNoApp.onCreate, because the queue is built from the application
        // instance.
        requestQueue = Volley.newRequestQueue(DormeNoApp.getInstance());
    }

    /**
     * Sends a GET with caching turned off, so Volley never answers from its cache. onStart is
     * called on the caller's thread before the request is enqueued.
     */
    private void addRequest(final Object tag, String url, final ResponseListener l) {
        Logger.warn(getClass(), url);
        l.onStart();
        AppHeaderStringRequest request = new AppHeaderStringRequest("reader-android", Request.Method.GET, url, l, l);
        request.setTag(tag);
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Same as addRequest, but it goes through TokenStringRequest and takes an explicit timeout in
     * milliseconds.
     */
    private void addTimedRequest(final Object tag, int timeout, String url, final ResponseListener l) {
        Logger.warn(getClass(), url);
        l.onStart();
        TokenStringRequest request = new TokenStringRequest("reader-android", Request.Method.GET, timeout, url, l, l);
        request.setTag(tag);
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Form posts default to a 10000 ms timeout.
     */
    private void postForm(Object tag, String url, final Map<String, String> params, final ResponseListener l) {
        postFormWithTimeout(tag, url, 10000, params, l);
    }

    private void postFormWithTimeout(Object tag, String url, int timeoutMs, final Map<String, String> params, final ResponseListener l) {
        Logger.warn(getClass(), "post url:" + url + " timeout:" + timeoutMs);
        // Only the key names are passed to the logger, not the values, so a login logs just the
        // two field names.
        Logger.warn(getClass(), params.keySet().toString());
        l.onStart();
        // The anonymous subclass returns the map from getParams, which Volley encodes as the POST
        // form body. Unlike the GET helpers, this helper leaves caching unchanged.
        requestQueue.add((new AppHeaderStringRequest("reader-android", Request.Method.POST,
                timeoutMs, url, l, l) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        }).setTag(tag));
    }

    /**
     * JSON posts default to a 2500 ms timeout, a quarter of the form-post default.
     */
    private void postJson(Object tag, String url, JSONObject body, final JsonResponseListener l) {
        postJsonWithTimeout(tag, url, 2500, body, l);
    }

    private void postJsonWithTimeout(Object tag, String url, int timeout, JSONObject body,
                                     final JsonResponseListener l) {
        Logger.warn(getClass(), "url:" + url + " timeout:" + timeout);
        // Only the field names are logged. For an empty body, names() is null and the log shows
        // "null".
        Logger.warn(getClass(), String.valueOf(body.names()));
        l.onStart();
        AppHeaderJsonRequest request = new AppHeaderJsonRequest(body, "reader-android",
                Request.Method.POST, timeout, url, l, l);
        request.setTag(tag);
        requestQueue.add(request);
    }

    private void putJson(Object tag, String url, JSONObject body, final JsonResponseListener l) {
        putJsonWithTimeout(tag, url, 2500, body, l);
    }

    /**
     * Sends Request.Method.POST through a TokenJsonRequest, where postJsonWithTimeout uses
     * AppHeaderJsonRequest, and it logs the whole body rather than only the field names.
     */
    private void putJsonWithTimeout(Object tag, String url, int timeout, JSONObject body,
                                    final JsonResponseListener l) {
        Logger.warn(getClass(), "url:" + url + " timeout:" + timeout);
        Logger.warn(getClass(), body.toString());
        l.onStart();

        TokenJsonRequest request = new TokenJsonRequest(body, "reader-android", Request.Method.POST,
                timeout, url, l, l);
        request.setTag(tag);
        requestQueue.add(request);
    }

    public void fetchAppConfig(Object tag, final ConfigCallback l) {
        addRequest(tag, UrlConfig.getConfigUrl(), l);
    }

    /**
     * The login URL is resolved before postForm is entered. Any exception raised while building
     * the URL or the request is printed and swallowed, so the listener gets no onError in that
     * case.
     */
    public void login(Object tag, String mobile, String password, final LoginResultCallback l) {
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("mobile", mobile);
        form.put("password", password);

        try {
            postForm(tag, UrlConfig.getLoginUrl(), form, l);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void verifyAcCode(Object tag, String acCode, final JsonCallback l) {
        JSONObject body = new JSONObject();
        try {
            // String.valueOf turns a null code into the literal text "null" instead of leaving the
            // field out.
            body.put("ac_code", String.valueOf(acCode));
            postJson(tag, UrlConfig.getAuthUrl(), body, l);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The "type" field is fixed to "register", and the request uses the 10 s form timeout.
     */
    public void sendRegisterSms(Object tag, String phone, final SimpleRequestCallback l) {
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("mobile", phone);
        form.put("type", "register");
        postForm(tag, UrlConfig.getSmsUrl(), form, l);
    }


    /**
     * "quick" is always sent as "1", and the body goes out with the 2500 ms JSON timeout.
     */
    public void register(Object tag, String phone, String smsCode, String pwd, final RegisterCallback l) {
        JSONObject body = new JSONObject();
        try {
            body.put("mobile", phone);
            body.put("code", smsCode);
            body.put("password", pwd);
            body.put("quick", "1");
            postJson(tag, UrlConfig.getRegisterUrl(), body, l);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void createOrder(Object tag, String gameId, JSONArray chapters, int toHide,
                            final JsonResponseListener l) {
        JSONObject body = new JSONObject();
        try {
            body.put("chapter_list", chapters);
            body.put("platform", "bilibili");
            body.put("all", toHide);
            putJson(tag, UrlConfig.getPayChapterUrl() + "/ngame/" + gameId + "/order_creator/", body, l);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the token as "access_key" together with uid and game_id to the URL from
     * UrlConfig.getBilibiliAuthUrl.
     */
    public void authBilibili(Object tag, String token, String uid, String gameId,
                             final JsonResponseListener l) {
        JSONObject body = new JSONObject();
        try {
            body.put("access_key", token);
            body.put("uid", uid);
            body.put("game_id", gameId);
            postJson(tag, UrlConfig.getBilibiliAuthUrl(), body, l);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void postRoleInfo(Object tag, String uid, String infoJson,
                             final JsonResponseListener l) {
        JSONObject body = new JSONObject();
        try {
            body.put("role_id", uid);
            // infoJson is stored as a string value, so the role arrives as quoted text, not as a
            // nested JSON object.
            body.put("role", infoJson);
            putJson(tag, UrlConfig.getPostRoleInfoUrl(), body, l);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads with a 10 s token GET from the same URL that postRoleInfo writes to.
     */
    public void fetchUserProfile(Object tag, final StringCallback l) {
        addTimedRequest(tag, 10000, UrlConfig.getPostRoleInfoUrl(), l);
    }

}
