/*
 * Builds a Volley string request that adds the same fixed app and device identification headers as
 * the JSON variant, on top of the optional User-agent header from ExtendStringRequest. The headers
 * are rebuilt on every getHeaders call from the application singleton's package info and from
 * Build.
 */
package in.dormeno.common.network.request;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import in.dormeno.DormeNoApp;

import java.util.HashMap;
import java.util.Map;

public class AppHeaderStringRequest extends ExtendStringRequest {

    public AppHeaderStringRequest(String userAgent, int method, int timeoutMS, String url, Listener<String> listener, ErrorListener errorListener) {
        super(userAgent, method, timeoutMS, url, listener, errorListener);
    }

    /**
     * Without a timeout argument, the parent constructor falls back to its 10000 ms default.
     */
    public AppHeaderStringRequest(String userAgent, int method, String url, Listener<String> listener, ErrorListener errorListener) {
        super(userAgent, method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The map starts with User-agent when one was set; the null check is a guard so that later
        // puts always have a map to write into.
        Map<String, String> headers = super.getHeaders();
        if (headers == null) {
            headers = new HashMap<>();
        }
        // The package lookup comes before every put, so when it throws, no app header is added;
        // the exception is only printed, and the parent's headers are still returned.
        try {
            PackageManager packageManager = DormeNoApp.getInstance().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(DormeNoApp.getInstance().getPackageName(), 0);
            headers.put("AppVersion", "v3");
            headers.put("System", "android");
            // Produces "model,sdkInt,release", e.g. "X1,30,11".
            headers.put("Version", Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE);
            headers.put("GUID", Build.SERIAL);
            headers.put("Build", String.valueOf(packageInfo.versionCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headers;
    }
}
