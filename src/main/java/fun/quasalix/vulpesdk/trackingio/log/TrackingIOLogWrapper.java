/*
 * Both calls are debug log lines only, so init and exit do nothing visible unless debug logging is
 * on.
 */
package fun.quasalix.vulpesdk.trackingio.log;

import fun.quasalix.vulpesdk.common.SdkLog;

/**
 * The TrackingIO module is not in this build: each call only logs that.
 */
public class TrackingIOLogWrapper {
    private static final String TAG = "TrackingIOLog";

    public static void Init() {
        SdkLog.d(TAG, "Init: TrackingIO is not in this build.");
    }

    public static void OnExit() {
        SdkLog.d(TAG, "OnExit: TrackingIO is not in this build.");
    }
}
