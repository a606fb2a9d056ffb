/*
 * Its single Init call is a debug log line, visible only after SdkLog.setDebug(true).
 */
package fun.quasalix.vulpesdk.kuaishoumonitor;

import fun.quasalix.vulpesdk.common.SdkLog;

/**
 * The KuaiShou monitor module is not in this build: Init only logs that.
 */
public class KuaiShouMonitorWrapper {
    private static final String TAG = "KuaiShouMonitor";

    public static void Init() {
        SdkLog.d(TAG, "Init: KuaiShou monitor is not in this build.");
    }
}
