// Stand-in for the game SDK (not served to this build): the answer to initialize.
package com.obratix.android.callbacklistener;

public interface InitCallbackListener {
    void onSuccess();

    void onFailed();
}
