/*
 * Wraps Volley's JsonObjectRequest with a single-attempt timeout and an optional User-agent
 * header. Callers pass the success and error listeners, which go to the superclass and are also
 * kept in weak references. onResponse and onErrorResponse forward through those weak references
 * and log a warning instead of calling back once a listener has been collected. Subclasses extend
 * getHeaders and start from the map it returns.
 */
package in.dormeno.common.network.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import in.dormeno.common.util.Logger;

public class ExtendJsonRequest extends JsonObjectRequest implements Listener<JSONObject>, ErrorListener {

    /**
     * Also installed through setRetryPolicy in the constructor; the field keeps a reference to the
     * same policy object.
     */
    private RetryPolicy retryPolicy;
    private String userAgent;
    // Listeners are held weakly; callbacks are dropped once they have been collected.
    private WeakReference<Listener<JSONObject>> successListener;
    private WeakReference<ErrorListener> errorListener;

    @Override
    public void onResponse(JSONObject response) {
        notifySuccess(response);
    }

    public ExtendJsonRequest(JSONObject jsonRequest,
                             String userAgent,
                             int method,
                             int timeoutMS,
                             String url,
                             Listener<JSONObject> listener,
                             ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.userAgent = userAgent;
        // Zero retries with backoff multiplier 1.0 gives exactly one attempt, e.g. timeoutMS 10000
        // allows one try of up to 10 seconds.
        this.retryPolicy = new DefaultRetryPolicy(timeoutMS, 0, 1.0f);
        setRetryPolicy(retryPolicy);
        this.successListener = new WeakReference<>(listener);
        this.errorListener = new WeakReference<>(errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A fresh map on each call, so subclasses can add entries freely; a null or empty
        // userAgent leaves it empty.
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(userAgent)) {
            headers.put("User-agent", userAgent);
        }
        return headers;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Reads the reference once into a local so that the null check and the call see the same
        // object.
        ErrorListener errorListener = this.errorListener.get();
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        } else {
            Logger.warn("ExtendJsonRequest", "error listener went away in response");
        }
    }

    /**
     * Public, so a success can also be delivered directly; a collected listener produces only a
     * log warning.
     */
    public void notifySuccess(JSONObject jsonObject) {
        Listener<JSONObject> successListener = this.successListener.get();
        if (successListener != null) {
            successListener.onResponse(jsonObject);
        } else {
            Logger.warn("ExtendJsonRequest", "success listener went away in response");
        }
    }
}
