/*
 * Shows a web page in a WebView behind a fading splash image and bridges that page to the ObraTix
 * SDK and ApiClient. The page calls Java through JsBridge, registered as "client". Its
 * requestLogin or readToken start an SDK login, whose uid and access token are exchanged through
 * authBilibili for a game token; that token is stored and pushed back to the page with
 * windowSetToken. A purchase call from the page creates an order through ApiClient, pays it
 * through the SDK and reports back with paySucess or payFail. The loginAllowed flag, the
 * progressDialog field and the session values set after login are shared across all these
 * callbacks.
 */
package in.dormeno.view;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.obratix.android.ObraTix;
import com.obratix.android.callbacklistener.ObraTixError;
import com.obratix.android.callbacklistener.CallbackListener;
import com.obratix.android.callbacklistener.ExitCallbackListener;
import com.obratix.android.callbacklistener.InitCallbackListener;
import com.obratix.android.callbacklistener.OrderCallbackListener;
import com.obratix.android.dc.DataCollect;
import com.obratix.android.dc.domain.model.DataParamsModel;
import com.tencent.bugly.Bugly;

import in.dormeno.base.BaseActivity;
import in.dormeno.core.api.ApiClient;
import in.dormeno.core.api.callback.BiliOrderCallback;
import in.dormeno.core.api.callback.GameTokenCallback;
import in.dormeno.core.api.callback.JsonCallback;
import in.dormeno.core.api.callback.RoleInfoCallback;
import in.dormeno.common.util.Logger;
import in.dormeno.common.util.ToastUtils;
import in.dormeno.game.R;
import in.dormeno.model.AppSession;
import in.dormeno.model.bean.BiliOrder;
import in.dormeno.model.bean.GameToken;
import in.dormeno.model.prefs.PreferenceStore;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerActivity extends BaseActivity {
    /**
     * 正则表达式匹配url
     */
    private static final Pattern URL_PATTERN =
            Pattern.compile("^(https?)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.splash_image)
    ImageView splashImage;
    /**
     * Copied from the SDK login bundle in sdkLogin and null until the first success; uid and
     * username are also sent with the role and zone calls.
     */
    String uid;
    String username;
    String accessToken;
    String expireTime;
    String refreshToken;
    String nickname;
    /**
     * Starts at 0, so the first back press always shows the toast rather than leaving.
     */
    private long lastBackPressTime = 0L;
    /**
     * animationEnded and pageLoaded form a two-sided handshake: whichever of the splash animation
     * and the page load finishes first sets its flag, and the one that finishes second hides the
     * splash.
     */
    private boolean animationEnded = false;
    private boolean pageLoaded = false;
    /**
     * Length of one fade pass in milliseconds; with one reversed repeat the whole splash animation
     * runs 2 × 2000 = 4000 ms.
     */
    private long splashDuration = 2000L;
    /**
     * Gates requestLogin so one SDK login runs at a time. It is cleared by requestLogin and by a
     * successful SDK login. It is set again on SDK errors, on SDK failure code 6002, and on token
     * errors.
     */
    private boolean loginAllowed = true;
    /**
     * Holds only the most recently shown dialog; each request's onFinish dismisses whichever
     * dialog this holds at that moment.
     */
    private ProgressDialog progressDialog;
    private AppSession gameSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.warn("PlayerActivity", "setContentView");
        setContentView(R.layout.activity_online_game);

        gameSession = AppSession.getInstance();
        Bugly.init(getActivity(), "YOUR_BUGLY_APP_ID", false);
        initSdk();
        // initWebView dereferences webview and splashImage, so both must be bound by this point.
        initWebView();
    }

    @Override
    protected void onResume() {
        // Tells the page to turn its sound back on when the activity returns to the foreground;
        // onPause sends the matching stop call.
        webview.loadUrl("javascript:iqa.sound.volopenAll()");
        super.onResume();
        // DataCollect gets online, offline and destroy events from onResume, onStop and onDestroy,
        // while its dCInit call happens only after SDK login, in initDataCollect.
        DataCollect.getInstance().appOnline();
    }

    @Override
    protected void onPause() {
        webview.loadUrl("javascript:iqa.sound.volstopAll()");
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        DataCollect.getInstance().appOffline();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataCollect.getInstance().appDestory();
    }

    /**
     * Reads uid, so sdkLogin calls it only after copying uid from the login bundle.
     */
    private void initDataCollect() {
        DataParamsModel dataParamsModel = new DataParamsModel();
        dataParamsModel.setApp_id("YOUR_APP_ID");
        dataParamsModel.setMerchant_id("YOUR_MERCHANT_ID");
        dataParamsModel.setServer_id("1215");
        dataParamsModel.setUid(uid);
        DataCollect.getInstance().dCInit(getActivity(), dataParamsModel);
    }

    private void initSdk() {
        // Both init callbacks are empty, so nothing here waits for or reacts to the result of SDK
        // setup.
        ObraTix.initialize(false, getActivity(), "YOUR_MERCHANT_ID", "YOUR_APP_ID", "1215", "YOUR_APP_KEY",
                new InitCallbackListener() {
                    public void onSuccess() {
                    }

                    public void onFailed() {
                    }
                });
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
        ButterKnife.bind(this);
    }

    private void initWebView() {
        // Alpha goes from 0 to 1 over splashDuration, then REVERSE with one repeat brings it back
        // to 0, so the splash fades in and out once; fillAfter holds the final transparent state
        // until hideSplash removes the view.
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(splashDuration);//设置动画持续时间
        animation.setInterpolator(new LinearInterpolator());//不停顿
        animation.setRepeatMode(Animation.REVERSE);//采用逆向
        animation.setRepeatCount(1);//重复1次
        animation.setFillAfter(true);//不恢复原状

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.e("onAnimationStart", animation.toString());
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.e("onAnimationEnd2", animation.toString());
                // Example: if the page finishes at 1000 ms, pageLoaded is already true when the
                // animation ends at 4000 ms and the splash hides then; if the page finishes at
                // 6000 ms, this sets animationEnded and onPageFinished hides it.
                if (pageLoaded) {
                    hideSplash();
                } else {
                    animationEnded = true;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Log.e("onAnimationRepeat", animation.toString());
            }
        });
        // setAnimation attaches the animation so it starts when the image is next drawn, instead
        // of starting it right away.
        splashImage.setAnimation(animation);
        webview.setBackgroundColor(Color.TRANSPARENT);          // 设置背景色
        webview.setBackgroundResource(R.color.white);
        // Exposes JsBridge to page scripts as window.client; only its methods marked
        // @JavascriptInterface are callable from the page.
        webview.addJavascriptInterface(new JsBridge(), "client");
        webview.setWebViewClient(new SplashWebViewClient());
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);                             // 支持js脚本
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);         // 支持通过js打开新窗口
        webSettings.setAppCacheEnabled(true);                               // 设置缓存
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE together with the timestamp appended below makes each launch fetch the
        // page afresh.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        // The current millisecond count is appended after "&", so each launch requests a different
        // URL.
        webview.loadUrl(AppSession.getInstance().getConfig().getYanhuiEntrySrc() + "&" + System.currentTimeMillis());
        Log.e("yanhui",""+AppSession.getInstance().getConfig().getYanhuiEntrySrc());
    }

    private void pushGameConfig() {
        Logger.warn("PlayerActivity", "set game config");
        // Serializes the whole AppSession config with fastjson and escapes it, so quotes inside
        // config values cannot end the single-quoted argument to windowSetConfig.
        webview.loadUrl("javascript:windowSetConfig('" + escapeJs(JSON.toJSONString(AppSession.getInstance().getConfig())) + "')");
    }

    private void pushToken(String gameToken) {
        // TextUtils.isEmpty covers null as well as "", so both send an empty token; passing null
        // through escapeJs would put the text null into the script.
        if (TextUtils.isEmpty(gameToken)) {
            webview.loadUrl("javascript:windowSetToken('')");
        } else {
            webview.loadUrl("javascript:windowSetToken('" + escapeJs(gameToken) + "')");
        }
    }

    private void hideSplash() {
        // The fade is stopped before the view is set to GONE.
        splashImage.clearAnimation();
        splashImage.setVisibility(View.GONE);
    }

    private void sdkLogin() {
        ObraTix.getInstance().login(new CallbackListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // Every value is read as a string, and a key missing from the bundle gives null.
                uid = bundle.getString("uid");
                username = bundle.getString("username");
                accessToken = bundle.getString("access_token");
                expireTime = bundle.getString("expire_times");
                refreshToken = bundle.getString("refresh_token");
                nickname = bundle.getString("nickname");
                // initDataCollect reads uid, so it has to run after the assignment above.
                initDataCollect();
                // startPayment later reads these session values back, parsing the session token
                // (the uid) as an int.
                gameSession.setSessionToken(uid);
                gameSession.setDeviceId(username);
                loginWithSdkCredentials(accessToken, uid);
                // Stays false after success, so later requestLogin calls are ignored until the
                // token request fails.
                loginAllowed = false;
            }

            @Override
            public void onFailed(ObraTixError obraTixError) {
                // Only error code 6002 stores an empty token and reopens login, on the main thread
                // because saveToken calls into the WebView; other failure codes only log, leaving
                // loginAllowed unchanged.
                if (obraTixError.getErrorCode() == 6002) {
                    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            saveToken("");
                            loginAllowed = true;
                        }
                    });
                }
                Log.e("ww", obraTixError.getErrorMessage());
            }

            @Override
            public void onError(ObraTixError obraTixError) {
                Log.e("ww", obraTixError.getErrorMessage());
                // After an SDK error the page may call requestLogin again.
                loginAllowed = true;
            }
        });
    }

    private void createOrder(String chapterId) {
        // The order carries a single chapter id inside a JSON array, e.g. chapter "12" becomes
        // ["12"].
        JSONArray chapterIds = new JSONArray();
        chapterIds.put(chapterId);
        // Prefixing "" turns the config's game id into a String for the request.
        ApiClient.getInstance().createOrder(self, "" + AppSession.getInstance().getConfig().getGame(),
                chapterIds, 0, new BiliOrderCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading), true, false);
                    }

                    @Override
                    public void onBiliOrder(BiliOrder order) {
                        // A created order goes straight to SDK payment; the payment result reaches
                        // the page through startPayment's callbacks.
                        startPayment(order);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The toast shows code and message joined by a full-width colon.
                        Toast.makeText(getAppContext(), code + "：" + message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    private void loginWithSdkCredentials(String accessToken, String uid) {
        // The token response goes to PlayerLoginCallback, which saves it or exits the SDK session
        // on error.
        ApiClient.getInstance().authBilibili(self, accessToken, uid, "6", new PlayerLoginCallback());
    }

    private void startPayment(BiliOrder order) {
        // The uid stored at login is parsed as an int, so a non-numeric uid throws
        // NumberFormatException before paying; username fills two arguments and the order amounts
        // are cast to int. Each result callback hops to the main thread before touching the
        // WebView, because WebView methods must run on the UI thread.
        ObraTix.getInstance().pay(
                Integer.parseInt(gameSession.getSessionToken()),
                gameSession.getDeviceId(), gameSession.getDeviceId(),
                "1215",
                (int) order.getGameMoney(),
                (int) order.getTotalFee(),
                order.getOutTradeNo(),
                order.getSubject(),
                order.getBody(),
                order.getExtensionInfo(),
                order.getNotifyUrl(),
                order.getSign(),
                new OrderCallbackListener() {
                    @Override
                    public void onSuccess(final String out_trade_no, final String result) {
                        Log.e("pay", "out_trade_no:" + out_trade_no + "out_trade_no" + result);
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                notifyPaySucceeded(result);
                            }
                        });
                    }

                    @Override
                    public void onFailed(final String out_trade_no, final ObraTixError obraTixError) {
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                notifyPayFailed(obraTixError.getErrorMessage());
                                ToastUtils.showToast(getActivity(), obraTixError.getErrorMessage());
                            }
                        });
                        Log.e("payFail", "out_trade_no:" + out_trade_no + "obraTixError" + obraTixError.getErrorMessage() + obraTixError.getErrorCode());
                    }

                    @Override
                    public void onError(final String out_trade_no, final ObraTixError obraTixError) {
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                notifyPayFailed(obraTixError.getErrorMessage());
                                ToastUtils.showToast(getActivity(), obraTixError.getErrorMessage());
                            }
                        });
                        Log.e("payError", "out_trade_no:" + out_trade_no + "obraTixError" + obraTixError.getErrorMessage() + obraTixError.getErrorCode());
                    }

                });
    }

    private void notifyPayFailed(String message) {
        webview.loadUrl("javascript:payFail('" + escapeJs(message) + "')");
    }

    private void notifyPaySucceeded(String message) {
        webview.loadUrl("javascript:paySucess('" + escapeJs(message) + "')");
    }

    // Escapes a value so it stays inside a single-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        // null passes through unchanged.
        if (value == null) {
            return null;
        }
        // Backslashes are escaped before quotes; in the other order, the backslash added before
        // each quote would itself be doubled. Example: a\b'c becomes a\\b\'c.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Two presses within 1500 ms send the task to the background without finishing the
        // activity: presses 1000 ms apart leave, presses 2000 ms apart show the toast twice.
        if (now - lastBackPressTime > 1500) {
            Toast.makeText(getAppContext(), getString(R.string.common_back_pressed), Toast.LENGTH_SHORT).show();
            lastBackPressTime = now;
        } else {
            moveTaskToBack(true);
        }
    }

    /**
     * The page calls these methods on a WebView background thread. Each one that touches views or
     * starts a request therefore posts a Runnable to the webview to run on the UI thread; log
     * needs no UI and runs in place.
     */
    class JsBridge {

        /**
         * 此方法执行于js线程，请勿在此方法中执行UI操作
         */
        @JavascriptInterface
        public void backToApp() {
            webview.post(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            });
        }

        @JavascriptInterface
        public void requestLogin() {
            webview.post(new Runnable() {
                @Override
                public void run() {
                    // The check and the clear happen together on the UI thread, so two quick
                    // requestLogin calls start only one SDK login.
                    if (loginAllowed) {
                        loginAllowed = false;
                        sdkLogin();
                    }
                }
            });
        }

        @JavascriptInterface
        public void readToken() {
            webview.post(new Runnable() {
                @Override
                public void run() {
                    // Unlike requestLogin, this ignores loginAllowed and starts an SDK login on
                    // every call.
                    sdkLogin();
                }
            });
        }

        @JavascriptInterface
        public void readConfig() {
            webview.post(new Runnable() {
                @Override
                public void run() {
                    pushGameConfig();
                }
            });
        }

        @JavascriptInterface
        public void log(String log) {
            Logger.warn("PlayerActivity", "webview log:" + log);
        }

        /**
         * Empty: hiding the splash relies on onPageFinished, not on this signal from the page.
         */
        @JavascriptInterface
        public void loadSuccess() {
        }

        @JavascriptInterface
        public void showSubscribeWithChapterIdAndGold(final String chapter_id, String gold) {
            webview.post(new Runnable() {
                @Override
                public void run() {
                    createOrder(chapter_id);
                }
            });
        }
    }

    private class SplashWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (URL_PATTERN.matcher(url).matches()) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (animationEnded) {
                hideSplash();
            } else {
                pageLoaded = true;
            }
        }
    }

    private class PlayerLoginCallback extends GameTokenCallback {
        @Override
        public void onStart() {
            super.onStart();
            // Posted to the main thread because the dialog has to be created on the UI thread.
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {

                    progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading), true, false);
                }
            });

        }

        @Override
        public void onGameToken(GameToken gameToken) {
            if (gameToken != null) {
                onGameTokenObtained(gameToken);
            } else {
                // A null token counts as a failed login and goes through the same error path as a
                // server failure.
                onError(-1, "登录失败");
            }
        }

        @Override
        public void onError(int code, String message) {
            // Any token failure, including a null token, logs out of the SDK session and lets
            // requestLogin start a new login.
            loginAllowed = true;
            ObraTix.getInstance().exit(new ExitCallbackListener() {
                @Override
                public void onExit() {
                    Logger.logError("onExit", "退出bili登录");
                }
            });
            ToastUtils.showErrorToast(getActivity(), code, message);
        }

        @Override
        public void onFinish() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    private void saveToken(String gameToken) {
        // Stores the token in AppSession and under "game_token" in preferences, then pushes it to
        // the page; saveToken("") is how SDK failure 6002 clears it.
        AppSession.getInstance().setBaseUrl(gameToken);
        PreferenceStore.getInstance().putString("game_token", gameToken);
        pushToken(gameToken);
    }

    /**
     * The token is saved first, so the role lookup sends it; the lookup is asynchronous. A role is
     * created only when the role is empty, and lookup errors are ignored.
     */
    private void onGameTokenObtained(GameToken gameToken) {
        saveToken(gameToken.getToken());
        ApiClient.getInstance().fetchUserProfile("PlayerActivity", new RoleInfoCallback() {
            @Override
            public void onRoleInfo(String role, String roleId) {
                Log.e("getRoleInfo", role + roleId);
                if (TextUtils.isEmpty(role)) {
                    createGameRole();
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
        // Runs as soon as the role lookup has been started, not after it answers, using the uid
        // and username from SDK login.
        ObraTix.getInstance().notifyZone("1215", "bilibili区", uid, username);
    }

    private void createGameRole() {
        // The SDK is told about the new role before the server post, whose response and errors are
        // both ignored.
        ObraTix.getInstance().createRole(username, uid);
        ApiClient.getInstance().postRoleInfo("PlayerActivity", uid, username, new JsonCallback() {
            @Override
            public void onStart() {
                super.onStart();
                progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading), true, false);
            }

            @Override
            public void parseResponse(JSONObject response) {

            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
