/*
 * Does for string bodies what the JSON listener does: one object acts as both Volley listeners for
 * a string request and reports failures through onError with a numeric code.
 */
package in.dormeno.core.api.callback;

import com.android.volley.Response;

/**
 * What ApiClient hands to a string request as both its listeners. The raw Listener lets one
 * callback take the response as an Object and cast it.
 */
@SuppressWarnings("rawtypes")
public interface ResponseListener extends Response.Listener, Response.ErrorListener {

    void onStart();

    void parseResponse(String response);

    void onError(int errorCode, String errorMsg);
}
