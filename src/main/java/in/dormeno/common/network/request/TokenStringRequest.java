/*
 * Builds a string request carrying the app and device identification headers plus a "token" header
 * read from the preference store. It builds on ExtendStringRequest's User-agent map and reads the
 * token anew on every getHeaders call, so the current stored value is sent.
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

public class TokenStringRequest extends ExtendStringRequest {

    public TokenStringRequest(String userAgent, int method, int timeoutMS, String url, Listener<String> listener, ErrorListener errorListener) {
        super(userAgent, method, timeoutMS, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Parent map holds User-agent when non-empty; the null check guarantees a map to add to.
        Map<String, String> headers = super.getHeaders();
        if (headers == null) {
            headers = new HashMap<>();
        }
        try {
            // All puts, the token included, sit after this lookup; an exception prints and returns
            // what was gathered so far.
            PackageManager packageManager = DormeNoApp.getInstance().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(DormeNoApp.getInstance().getPackageName(), 0);
            headers.put("AppVersion", "v3");
            headers.put("System", "android");
            headers.put("Version", Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE);
            headers.put("GUID", Build.SERIAL);
            headers.put("Build", String.valueOf(packageInfo.versionCode));
            // The "" default and the isEmpty check mean an unset or blank token sends no "token"
            // header at all.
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
