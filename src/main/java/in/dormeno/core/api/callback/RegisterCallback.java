/*
 * Parses a JSON reply into a RegisterBean and calls onRegistered when its code is 0. Otherwise the
 * bean's code and data string go to onError as the code and the message. A null body or parse
 * result reports -1 with an empty message.
 */
package in.dormeno.core.api.callback;

import com.alibaba.fastjson.JSON;

import in.dormeno.model.bean.RegisterBean;

import org.json.JSONObject;

public abstract class RegisterCallback extends JsonCallback {

    @Override
    public void parseResponse(JSONObject response) {
        if (response == null) {
            onError(-1, "");
        } else {
            RegisterBean registerBean = JSON.parseObject(response.toString(),
                    RegisterBean.class);
            if (registerBean == null) {
                onError(-1, "");
            } else {
                if (registerBean.getCode() == 0) {
                    onRegistered(registerBean);
                } else {
                    onError(registerBean.getCode(), registerBean.getData());
                }
            }
        }
    }

    public abstract void onRegistered(RegisterBean registerBean);

}
