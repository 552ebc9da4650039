/*
 * Parses a JSON reply into a GameToken and calls onGameToken only when its code is 0. A null body
 * or parse result reports -1, and any other code is reported as the error code.
 */
package in.dormeno.core.api.callback;

import com.alibaba.fastjson.JSON;

import in.dormeno.model.bean.GameToken;

import org.json.JSONObject;

public abstract class GameTokenCallback extends JsonCallback {

	@Override
	public void parseResponse(JSONObject response) {
		if (response == null) {
			onError(-1, "");
			return;
		}

		GameToken gameToken = JSON.parseObject(response.toString(), GameToken.class);
		if (gameToken == null) {
			onError(-1, "");
			return;
		}

		if (gameToken.getCode() == 0) {
			onGameToken(gameToken);
		} else {
			onError(gameToken.getCode(), "");
		}

	}

	public abstract void onGameToken(GameToken authToken);

}
