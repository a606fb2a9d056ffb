/*
 * Logging controlled by one process-wide switch: setDebug flips a static flag that every debug
 * call reads, so the switch can change at any time.
 */
package fun.quasalix.vulpesdk.common;

import android.util.Log;

/**
 * Debug messages are logged only while debug is on; errors always are.
 */
public class SdkLog {
    private static final String TAG = "VulpeSdk";
    /**
     * Off by default, so debug output stays silent until setDebug(true) is called.
     */
    private static boolean _debug = false;

    public static void setDebug(boolean debug) {
        _debug = debug;
    }

    public static boolean isDebug() {
        return _debug;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (_debug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
