// Stand-in for the game SDK (not served to this build): the answer to a sign-out.
package com.obratix.android.callbacklistener;

public interface ExitCallbackListener {
    void onExit();
}
