// Stand-in for the game SDK (not served to this build). It signs in one local account, with a
// fresh access token each time, and takes no money: a payment answers unpaid unless a test's own
// call set it paid. Each call is written to the log and answered at once.
package com.obratix.android;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.obratix.android.callbacklistener.CallbackListener;
import com.obratix.android.callbacklistener.ExitCallbackListener;
import com.obratix.android.callbacklistener.InitCallbackListener;
import com.obratix.android.callbacklistener.ObraTixError;
import com.obratix.android.callbacklistener.OrderCallbackListener;

import java.util.UUID;

public class ObraTix {
    public static final String TAG = "ObraTix";
    public static final int ERROR_UNPAID = 7001;
    /** The local account's uid: numeric, as the app parses it. */
    private static final String UID = "10001";

    private static ObraTix instance;

    private int loginFailureCode;
    private boolean paid;

    public static synchronized ObraTix getInstance() {
        if (instance == null) {
            instance = new ObraTix();
        }
        return instance;
    }

    public static void initialize(boolean debug, Context context, String merchantId, String appId,
                                  String serverId, String appKey, InitCallbackListener listener) {
        Log.i(TAG, "initialize " + appId);
        listener.onSuccess();
    }

    /** For tests: the next sign-ins fail with this code; 0 lets them succeed again. */
    public void failLogin(int code) {
        loginFailureCode = code;
    }

    /** For tests: payments succeed while this is set. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void login(CallbackListener listener) {
        Log.i(TAG, "login");
        if (loginFailureCode != 0) {
            listener.onFailed(new ObraTixError(loginFailureCode, "login failed: " + loginFailureCode));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("uid", UID);
        bundle.putString("username", "player" + UID);
        bundle.putString("nickname", "player" + UID);
        bundle.putString("access_token", UUID.randomUUID().toString());
        bundle.putString("refresh_token", UUID.randomUUID().toString());
        bundle.putString("expire_times", String.valueOf(System.currentTimeMillis() / 1000 + 7200));
        listener.onSuccess(bundle);
    }

    public void exit(ExitCallbackListener listener) {
        Log.i(TAG, "exit");
        listener.onExit();
    }

    public void notifyZone(String serverId, String serverName, String uid, String username) {
        Log.i(TAG, "notifyZone " + serverId + " " + uid);
    }

    public void createRole(String roleName, String roleId) {
        Log.i(TAG, "createRole " + roleName + " " + roleId);
    }

    public void pay(int uid, String username, String role, String serverId, int gameMoney, int totalFee,
                    String outTradeNo, String subject, String body, String extensionInfo,
                    String notifyUrl, String sign, OrderCallbackListener listener) {
        Log.i(TAG, "pay " + outTradeNo + " " + totalFee);
        if (paid) {
            listener.onSuccess(outTradeNo, "paid " + outTradeNo);
        } else {
            listener.onFailed(outTradeNo, new ObraTixError(ERROR_UNPAID, "unpaid " + outTradeNo));
        }
    }
}
