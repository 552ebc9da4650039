/*
 * Unwraps a string reply in two stages: the envelope is parsed as Response, and only a code of 0
 * with non-empty data lets that data be parsed as Config for onConfigReceived. Empty input, a null
 * envelope or empty data report 600, and a non-zero code is passed on as the error code.
 */
package in.dormeno.core.api.callback;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import in.dormeno.model.bean.Config;
import in.dormeno.model.bean.Response;

public abstract class ConfigCallback extends StringCallback {

	@Override
	public void parseResponse(String response) {
		Log.e("data", "data:" + response);
		if (TextUtils.isEmpty(response)) {
			onError(600, "");
			return;
		}

		Response retObj = JSON.parseObject(response, Response.class);
		if (retObj == null) {
			onError(600, "");
			return;
		}

		if (retObj.getCode() != 0) {
			onError(retObj.getCode(), "");
			return;
		}

		String data = retObj.getData();
		if (TextUtils.isEmpty(data)) {
			onError(600, "");
			return;
		}

		Config config = JSON.parseObject(data, Config.class);
		onConfigReceived(config);
	}

	public abstract void onConfigReceived(Config config);

}
