/*
 * Builds a JSON request carrying the app and device identification headers plus a "token" header
 * taken from the preference store. It starts from ExtendJsonRequest's User-agent map and
 * recomputes everything on each getHeaders call, so a token saved after construction is still
 * sent.
 */
package in.dormeno.common.network.request;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import in.dormeno.DormeNoApp;
import in.dormeno.model.prefs.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TokenJsonRequest extends ExtendJsonRequest {

    public TokenJsonRequest(JSONObject jsonRequest, String userAgent, int method, int timeoutMS, String url, Listener<JSONObject> listener, ErrorListener errorListener) {
        super(jsonRequest, userAgent, method, timeoutMS, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Begins with the parent's map (User-agent if set); null falls back to an empty map.
        Map<String, String> headers = super.getHeaders();
        if (headers == null) {
            headers = new HashMap<>();
        }
        try {
            // A failure here skips every later put, including the token, and leaves only the
            // parent's headers.
            PackageManager packageManager = DormeNoApp.getInstance().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(DormeNoApp.getInstance().getPackageName(), 0);
            headers.put("AppVersion", "v3");
            headers.put("System", "android");
            headers.put("Version", Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE);
            headers.put("GUID", Build.SERIAL);
            headers.put("Build", String.valueOf(packageInfo.versionCode));
            // Missing key yields "", and an empty token adds no header rather than an empty one.
            String token = PreferenceStore.getInstance().getString("game_token", "");
            if (!TextUtils.isEmpty(token)) {
                headers.put("token", token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headers;
    }
}
