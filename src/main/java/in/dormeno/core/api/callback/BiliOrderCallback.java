/*
 * Parses a JSON reply into a BiliOrder with fastjson, going through its string form. A null body
 * or a null parse result reports -1, and any other result goes to onBiliOrder.
 */
package in.dormeno.core.api.callback;

import com.alibaba.fastjson.JSON;

import in.dormeno.model.bean.BiliOrder;

import org.json.JSONObject;

public abstract class BiliOrderCallback extends JsonCallback {

	@Override
	public void parseResponse(JSONObject resultJson) {
		if (resultJson == null) {
			onError(-1, "数据错误");
		} else {
			BiliOrder order = JSON.parseObject(resultJson.toString(),
					BiliOrder.class);

			if (order == null) {
				onError(-1, "");
			} else {
				onBiliOrder(order);
			}

		}
	}

	public abstract void onBiliOrder(BiliOrder order);

}
