// Stand-in for the game SDK's error-report API (not served to this build): it writes the report
// to the log instead of sending it.
package com.obratix.android.api;

import android.content.Context;
import android.util.Log;

public class ErrorReportApi {
    public ErrorReportApi(Context context) {
    }

    public void report(String report) {
        Log.e("ErrorReportApi", report);
    }
}
