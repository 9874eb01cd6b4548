/*
 * Static pass-throughs with the tag unchanged: log writes at debug level, e at error level.
 */
package util;

import android.util.Log;

/**
 * Short names for android.util.Log.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
