/*
 * Turns a login response string into a DormeNoLoginResult with fastjson and sends it on. Code 0
 * goes to the subclass's onLoginSuccess, and anything else goes to onError.
 */
package in.dormeno.core.api.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import in.dormeno.model.bean.DormeNoLoginResult;

/**
 * Empty or unparsable responses give -1. Code 0 leads to onLoginSuccess.
 */
public abstract class LoginResultCallback extends StringCallback{

	@Override
	public void parseResponse(String response) {
		// TextUtils.isEmpty also covers a null body, so both are reported before fastjson is
		// reached.
		if (TextUtils.isEmpty(response)) {
            onError(-1, "");
            return;
        }

        DormeNoLoginResult loginResult = JSON.parseObject(response, DormeNoLoginResult.class);
        // A body that fastjson turns into null is treated like an empty one.
        if (loginResult == null) {
        	onError(-1, "");
            return;
        }

        // Example: {"code":0,"ac_code":"a1"} reaches onLoginSuccess with acCode a1, while
        // {"code":2} goes to onError(2, null) because ac_code is absent.
        if (loginResult.getCode() == 0) {
            onLoginSuccess(loginResult);
        } else {
        	// On failure the result's code goes to onError, with acCode passed as the message
        	// argument.
        	onError(loginResult.getCode(), loginResult.getAcCode());
        }
	}

	public abstract void onLoginSuccess(DormeNoLoginResult authUser);
}
