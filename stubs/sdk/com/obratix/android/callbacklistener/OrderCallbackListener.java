// Stand-in for the game SDK (not served to this build): the answer to a payment.
package com.obratix.android.callbacklistener;

public interface OrderCallbackListener {
    void onSuccess(String outTradeNo, String result);

    void onFailed(String outTradeNo, ObraTixError error);

    void onError(String outTradeNo, ObraTixError error);
}
