/*
 * Treats a string reply as a RequestResult and calls onSuccess only when its code is 0. An empty
 * reply reports 603, and any other code is reported as it is. onError is overridden to do nothing,
 * so a subclass sees failures only if it overrides onError again.
 */
package in.dormeno.core.api.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import in.dormeno.model.bean.RequestResult;

public abstract class RequestResultCallback extends StringCallback {
    @Override
    public void parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            onError(603, "");
            return;
        }

        RequestResult result = JSON.parseObject(response, RequestResult.class);
        if (result != null && result.getCode() == 0) {
            onSuccess();
        } else {
            onError(result.getCode(), "");
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }

    public abstract void   onSuccess();

}
