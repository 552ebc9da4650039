/*
 * Starts another activity of the given class from an activity, with the transition animation
 * turned off.
 */
package in.dormeno.common.util;

import android.app.Activity;
import android.content.Intent;

public class ActivityUtils {

    public static void launchActivity(Activity activity, Class<? extends Activity> activityClass) {
        Intent intent = new Intent(activity, activityClass);
        // Even this plain launch goes through startActivityForResult with request code 1, so the
        // caller's onActivityResult sees code 1 when the target finishes.
        activity.startActivityForResult(intent, 1);
        // Passing 0 for both animations suppresses the enter and exit transition; it must follow
        // the start call.
        activity.overridePendingTransition(0, 0);
    }

    public static void launchActivityForResult(Activity activity, Class<? extends Activity> activityClass, int requestCode) {
        Intent intent = new Intent(activity, activityClass);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }
}
