// Stand-in for the game SDK's data collection (not served to this build): it collects nothing.
package com.obratix.android.dc;

import android.content.Context;

import com.obratix.android.dc.domain.model.DataParamsModel;

public class DataCollect {
    private static final DataCollect instance = new DataCollect();

    public static DataCollect getInstance() {
        return instance;
    }

    public void dCInit(Context context, DataParamsModel params) {
    }

    public void appOnline() {
    }

    public void appOffline() {
    }

    public void appDestory() {
    }
}
