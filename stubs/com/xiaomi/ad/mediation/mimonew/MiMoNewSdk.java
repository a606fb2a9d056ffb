/*
 * Stand-in for the Xiaomi Mimo ads SDK (not the real library): init succeeds when the app id and app name
 * are non-empty and remembers it, so reward video loads can check it.
 */
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    private static final String TAG = "MiMoNewSdk";

    private static volatile boolean sInitialized = false;

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        boolean ok = context != null && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appName);
        Log.i(TAG, "init appId=" + appId + " appName=" + appName
                + " debug=" + (config != null && config.isDebug()) + " ok=" + ok);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                sInitialized = true;
                listener.onSuccess();
            } else {
                listener.onFailed(MMAdError.INIT_BAD_ARGUMENT);
            }
        });
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    /** For tests: forget a previous successful init. */
    public static void reset() {
        sInitialized = false;
    }
}
