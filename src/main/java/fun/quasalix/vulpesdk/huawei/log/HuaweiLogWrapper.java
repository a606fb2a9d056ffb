/*
 * Init writes one debug line through SdkLog, so it shows only while debug logging is on.
 */
package fun.quasalix.vulpesdk.huawei.log;

import fun.quasalix.vulpesdk.common.SdkLog;

/**
 * The Huawei analytics module is not in this build: Init only logs that.
 */
public class HuaweiLogWrapper {
    private static final String TAG = "HuaweiLog";

    public static void Init() {
        SdkLog.d(TAG, "Init: Huawei analytics is not in this build.");
    }
}
