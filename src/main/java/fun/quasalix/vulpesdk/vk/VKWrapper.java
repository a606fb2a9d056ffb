/*
 * Keeps Init and the activity-result hook as debug-only log lines; the result line shows the
 * request code and nothing else from the result.
 */
package fun.quasalix.vulpesdk.vk;

import android.content.Intent;

import fun.quasalix.vulpesdk.common.SdkLog;

/**
 * The VK module is not in this build: each call only logs that.
 */
public class VKWrapper {
    private static final String TAG = "VKWrapper";

    public static void Init() {
        SdkLog.d(TAG, "Init: VK is not in this build.");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkLog.d(TAG, "onActivityResult " + requestCode + ": VK is not in this build.");
    }
}
