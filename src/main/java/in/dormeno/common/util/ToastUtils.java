/*
 * Shows short toasts: error messages chosen by status code, and centered plain messages from text
 * or a resource id.
 */
package in.dormeno.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import in.dormeno.game.R;

public class ToastUtils {

    public static void showErrorToast(Context context, int statusCode, String failReason) {
        Toast toast;
        // -1 shares the 500 message, so a failure without a status code reads like a server error.
        if (statusCode == -1) {
            toast = Toast.makeText(context, R.string.common_error_500, Toast.LENGTH_SHORT);
        } else if (statusCode == 400) {
            toast =  Toast.makeText(context, R.string.common_error_400, Toast.LENGTH_SHORT);
        } else if (statusCode == 401) {
            toast =  Toast.makeText(context, R.string.common_error_401, Toast.LENGTH_SHORT);
        } else if (statusCode == 403) {
            toast =  Toast.makeText(context, R.string.common_error_403, Toast.LENGTH_SHORT);
        } else if (statusCode == 404) {
            toast =  Toast.makeText(context, R.string.common_error_404, Toast.LENGTH_SHORT);
        } else if (statusCode == 450) {
            toast =  Toast.makeText(context, R.string.common_error_450, Toast.LENGTH_SHORT);
        } else if (statusCode == 500) {
            toast =  Toast.makeText(context, R.string.common_error_500, Toast.LENGTH_SHORT);
        } else if (statusCode == 600) {
            toast =  Toast.makeText(context, R.string.common_error_600, Toast.LENGTH_SHORT);
        } else if (statusCode == 601) {
            toast =  Toast.makeText(context, R.string.common_error_601, Toast.LENGTH_SHORT);
        } else if (statusCode == 602) {
            toast =  Toast.makeText(context, R.string.common_error_602, Toast.LENGTH_SHORT);
        } else if (statusCode == 603) {
            toast =  Toast.makeText(context, R.string.common_error_603, Toast.LENGTH_SHORT);
        } else if (statusCode == 604) {
            toast =  Toast.makeText(context, R.string.common_error_604, Toast.LENGTH_SHORT);
        } else if (!TextUtils.isEmpty(failReason)) {
            toast =  Toast.makeText(context, failReason, Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText(context, R.string.common_error_unknown, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * Synchronized on the class, so it serializes with showToastResId; unlike error toasts, these
     * are centered.
     */
    public static synchronized void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0,0);
        toast.show();
    }

    /**
     * Same as showToast, but the int is treated as a string resource id, not a literal.
     */
    public static synchronized void showToastResId(Context context, int message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0,0);
        toast.show();
    }
}
