/*
 * Process-wide holder for the session: base URL, server config, session token and device id, all
 * reached through one lazily created instance.
 */
package in.dormeno.model;

import in.dormeno.model.bean.Config;

public class AppSession {

    private static AppSession instance;

    private String baseUrl="";
    private Config config=null;

    private String sessionToken;
    private String deviceId;

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    private AppSession() {
    }

    /**
     * Null until setConfig is called.
     */
    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setBaseUrl(String baseUrl){
        this.baseUrl = baseUrl;
    }

    public String getSessionToken() {
        // An unset value reads as an empty string, so callers can append it without a null check;
        // the same holds for getDeviceId.
        return sessionToken == null ? "" : sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getDeviceId() {
        return deviceId == null ? "" : deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
