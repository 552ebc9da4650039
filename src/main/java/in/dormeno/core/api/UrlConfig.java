/*
 * Resolves endpoint URLs by reading an override from SharedPreferences named after the package, or
 * else falling back to a default. Defaults are built from the root URL, the gate URL or the
 * session's Config, and getApiGateUrl alone is fixed. Java evaluates the fallback on every call,
 * even when an override is stored, so getLoginUrl and getRegisterUrl always query AppSession's
 * config.
 */
package in.dormeno.core.api;

import android.content.Context;
import android.content.SharedPreferences;

import in.dormeno.DormeNoApp;
import in.dormeno.model.AppSession;

public class UrlConfig {
    /**
     * Cached after the first lookup and shared by all getters.
     */
    private static SharedPreferences preferences;

    private static SharedPreferences getPreferences() {
        // Opened lazily from preferences named after the package, so DormeNoApp.onCreate must have
        // run first.
        if (preferences == null) {
            preferences = DormeNoApp.getInstance().getSharedPreferences(
                    DormeNoApp.getInstance().getPackageName(), Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static String getRootUrl() {
        return getPreferences().getString("root", "https://root.example");
    }

    public static String getApiGateUrl() {
        return "https://gate.example";
    }

    public static String getConfigUrl() {
        // The default follows the root URL, so a "root" override also moves this endpoint unless
        // "config" is set.
        return getPreferences().getString("config", getRootUrl() + "/ngame/6/app_config/");
    }

    public static String getLoginUrl() {
        return getPreferences().getString("dormeno_login",
                AppSession.getInstance().getConfig().getLoginSrc());
    }

    public static String getAuthUrl() {
        return getPreferences().getString("auth", getRootUrl() + "/users/oauth/");
    }

    public static String getBilibiliAuthUrl() {
        // Reads the same "auth" key as getAuthUrl, so one stored "auth" value overrides both
        // endpoints.
        return getPreferences().getString("auth", getRootUrl() + "/users/bilibili/");
    }

    public static String getSmsUrl() {
        // The SMS default is built on the fixed gate URL, not on the root URL.
        return getPreferences().getString("sms", getApiGateUrl() + "/sms/");
    }

    public static String getRegisterUrl() {
        return getPreferences().getString("register",
                AppSession.getInstance().getConfig().getRegisterSrc());

    }

    public static String getPayChapterUrl() {
        return getPreferences().getString("pay_chapter", getRootUrl());
    }

    public static String getPostRoleInfoUrl() {
        return getPreferences().getString("post_role_info", getRootUrl() + "/users/user_profile/");
    }

}
