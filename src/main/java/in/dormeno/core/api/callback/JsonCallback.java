/*
 * Adapts Volley's callbacks to a simpler contract. On success the reply is cast to JSONObject and
 * given to the subclass's parseResponse, and on failure it is mapped to a numeric code for
 * onError. Both paths then call onFinish once, and by default onStart and onFinish do nothing.
 */
package in.dormeno.core.api.callback;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public abstract class JsonCallback implements JsonResponseListener {

	@Override
	public void onResponse(Object response) {
		// The cast sits outside handleResponse's try, so a reply that is not a JSONObject throws
		// here instead of reaching onError.
		handleResponse((JSONObject) response);
	}
	
	// Maps Volley error types to local error codes.
	@Override
	public void onErrorResponse(VolleyError error) {
        // A ServerError with a response keeps the real HTTP status, so a 500 reply gives
        // onError(500, message); without a response it becomes 600.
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
	 * Any exception from parseResponse becomes onError(-1, message), so onFinish is still reached.
	 */
	public void handleResponse(JSONObject response) {
        try {
            parseResponse(response);
        } catch (Exception e) {
        	onError(-1, e.getMessage());
        }
        
        onFinish();
    }
	
	public void onFinish() {
		
	}

}
