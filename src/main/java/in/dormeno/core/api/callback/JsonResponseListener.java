/*
 * Joins Volley's raw success and error listeners with three hooks, so one object serves a JSON
 * request for both outcomes and reports failures as a numeric code.
 */
package in.dormeno.core.api.callback;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * What ApiClient hands to a JSON request as both its listeners.
 */
@SuppressWarnings("rawtypes")
public interface JsonResponseListener extends Response.Listener, Response.ErrorListener {

    void onStart();

    void parseResponse(JSONObject response);

    void onError(int errorCode, String errorMsg);
}
