/*
 * Parses a string reply into a generic fastjson JSONObject and passes its "role" and "role_id"
 * values to onRoleInfo as strings, in that order. An empty reply, a null parse result or a missing
 * key reports 600. onError does nothing unless a subclass overrides it.
 */
package in.dormeno.core.api.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public abstract class RoleInfoCallback extends StringCallback {

    @Override
    public void parseResponse(String response) {

        if (TextUtils.isEmpty(response)) {
            onError(600, "");
            return;
        }
        JSONObject result = JSON.parseObject(response);

        if (result == null || !result.containsKey("role_id")) {
            onError(600, "");
            return;
        }

        if (!result.containsKey("role")) {
            onError(600, "");
            return;
        }

        onRoleInfo(result.getString("role"), result.getString("role_id"));
    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }

    public abstract void onRoleInfo(String role, String roleId);

}
