/*
 * Builds a Volley JSON request that adds fixed app and device identification headers on top of the
 * optional User-agent header from ExtendJsonRequest. Headers are rebuilt on every getHeaders call,
 * reading package info from the application singleton and device fields from Build.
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

import org.json.JSONObject;

public class AppHeaderJsonRequest extends ExtendJsonRequest {

    public AppHeaderJsonRequest(JSONObject jsonRequest, String userAgent, int method, int timeoutMS, String url, Listener<JSONObject> listener, ErrorListener errorListener) {
        super(jsonRequest, userAgent, method, timeoutMS, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The parent returns a new map that holds User-agent only when one was supplied; the null
        // check keeps later puts from failing if that ever changes.
        Map<String, String> headers = super.getHeaders();
        if (headers == null) {
            headers = new HashMap<>();
        }
        // getPackageInfo runs before any put, so if it throws, the map comes back with only the
        // parent's headers; the exception is printed, not rethrown.
        try {
            PackageManager packageManager = DormeNoApp.getInstance().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(DormeNoApp.getInstance().getPackageName(), 0);
            headers.put("AppVersion", "v3");
            headers.put("System", "android");
            // Model, SDK level and release are joined by commas, e.g. model "X1", SDK 30 and
            // release "11" give "X1,30,11".
            headers.put("Version", Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE);
            headers.put("GUID", Build.SERIAL);
            headers.put("Build", String.valueOf(packageInfo.versionCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headers;
    }
}
