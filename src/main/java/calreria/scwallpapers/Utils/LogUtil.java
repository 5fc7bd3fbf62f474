/*
 * Sends error messages to the Android log under one shared tag.
 */
package calreria.scwallpapers.Utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "scwallpapers";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
