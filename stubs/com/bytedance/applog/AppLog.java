/*
 * Stand-in for ByteDance AppLog (not the real library): keeps the init config and logs each
 * reported event with its params under the tag "AppLog"; events before init are dropped.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    private static final String TAG = "AppLog";

    private static InitConfig _config;
    private static boolean _encryptAndCompress = true;

    public static void init(Context context, InitConfig config, Activity activity) {
        _config = config;
        Log.i(TAG, "init appId=" + config.getAid() + " channel=" + config.getChannel());
    }

    public static void setEncryptAndCompress(boolean enable) {
        // Only stored, since nothing is uploaded here, while the SDK applies it to its uploads.
        _encryptAndCompress = enable;
    }

    public static void onEventV3(String event, JSONObject params) {
        if (_config == null) {
            Log.i(TAG, "drop " + event + " (not initialized)");
            return;
        }
        Log.i(TAG, "event " + event + " " + (params == null ? "{}" : params.toString()));
    }
}
