/*
 * Adapts Volley's callbacks for plain-text replies. On success the reply is cast to String and
 * given to the subclass's parseResponse, and on failure it is mapped to a numeric code for
 * onError. Both paths end with a single onFinish call, and by default onStart and onFinish do
 * nothing.
 */
package in.dormeno.core.api.callback;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public abstract class StringCallback implements ResponseListener {

    @Override
    public void onResponse(Object response) {
        // The cast is outside handleResponse's try, so a reply that is not a String throws here
        // and skips onError and onFinish.
        handleResponse((String) response);
    }

    // Maps Volley error types to local error codes.
    @Override
    public void onErrorResponse(VolleyError error) {
        // A ServerError with a response passes on its HTTP status, so a 404 reply becomes
        // onError(404, message); without a response it becomes 600.
        if (error instanceof ServerError) {
            if (error.networkResponse != null) {
                onError(error.networkResponse.statusCode, error.getMessage());
            } else {
                onError(600, error.getMessage());
            }
        } else if (error instanceof NoConnectionError) {
            onError(601, error.getMessage());
        } else if (error instanceof NetworkError) {
            onError(602, error.getMessage());
        } else if (error instanceof ParseError) {
            onError(603, error.getMessage());
        } else if (error instanceof TimeoutError) {
            onError(604, error.getMessage());
        } else if (error instanceof AuthFailureError) {
            onError(403, error.getMessage());
        } else {
            onError(-1, error.getMessage());
        }

        onFinish();
    }

    @Override
    public void onStart() {

    }

    /**
     * Exceptions from parseResponse are printed and turned into onError(-1, message), so onFinish
     * still runs afterwards.
     */
    public void handleResponse(String response) {
        try {
            parseResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
            onError(-1, e.getMessage());
        }

        onFinish();
    }

    public void onFinish() {

    }

}
