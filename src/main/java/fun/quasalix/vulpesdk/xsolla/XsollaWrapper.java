/*
 * Only the request code is logged from each activity result, and only while debug logging is on;
 * the result code and data are ignored.
 */
package fun.quasalix.vulpesdk.xsolla;

import android.content.Intent;

import fun.quasalix.vulpesdk.common.SdkLog;

/**
 * The Xsolla module is not in this build: results only log that.
 */
public class XsollaWrapper {
    private static final String TAG = "XsollaWrapper";

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkLog.d(TAG, "onActivityResult " + requestCode + ": Xsolla is not in this build.");
    }
}
