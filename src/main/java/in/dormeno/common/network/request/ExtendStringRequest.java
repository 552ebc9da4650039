/*
 * Wraps Volley's StringRequest with a single-attempt timeout, a default of 10 seconds when none is
 * given, and an optional User-agent header. Callers pass the success and error listeners, which go
 * to the superclass and are also kept weakly here. onResponse and onErrorResponse forward through
 * the weak references and log a warning once a listener has been collected. Subclasses build on
 * the map that getHeaders returns.
 */
package in.dormeno.common.network.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import in.dormeno.common.util.Logger;

public class ExtendStringRequest extends StringRequest implements ErrorListener, Listener<String> {

    /**
     * The same policy object is passed to setRetryPolicy in the constructor.
     */
    private RetryPolicy retryPolicy;
    private String userAgent;
    // Listeners are held weakly; callbacks are dropped once they have been collected.
    private WeakReference<Listener<String>> successListener;
    private WeakReference<ErrorListener> errorListener;

    @Override
    public void onResponse(String response) {
        // Delegates so that direct calls to notifySuccess and this callback behave the same.
        notifySuccess(response);
    }

    public ExtendStringRequest(String userAgent,
                               int method,
                               int timeoutMS,
                               String url,
                               Listener<String> listener,
                               ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.userAgent = userAgent;
        // Zero retries and a 1.0 multiplier mean a single attempt bounded by timeoutMS, e.g. 5000
        // gives one 5-second try.
        this.retryPolicy = new DefaultRetryPolicy(timeoutMS, 0, 1.0f);
        setRetryPolicy(retryPolicy);
        this.successListener = new WeakReference<>(listener);
        this.errorListener = new WeakReference<>(errorListener);
    }

    public ExtendStringRequest(String userAgent,
                               int method,
                               String url,
                               Listener<String> listener,
                               ErrorListener errorListener) {
        // 10*1000 is 10000 ms, used as the timeout for callers that do not pass one.
        this(userAgent, method, 10*1000, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Built anew per call; User-agent is added only for a non-null, non-empty value.
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(userAgent)) {
            headers.put("User-agent", userAgent);
        }
        return headers;
    }

    public void notifySuccess(String response) {
        // Dereferenced once so that the listener cannot be collected between the check and the
        // call.
        Listener<String> successListener = this.successListener.get();
        if (successListener != null) {
            successListener.onResponse(response);
        } else {
            Logger.warn("ExtendStringRequest", "success listener went away in response");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Local copy of the referent; when it is null, the error is logged rather than delivered.
        ErrorListener errorListener = this.errorListener.get();
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        } else {
            Logger.warn("ExtendStringRequest", "error listener went away in response");
        }
    }
}
