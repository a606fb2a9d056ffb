/*
 * Reports game events to the ByteDance AppLog SDK. onActivityCreate runs init, which checks
 * whether the SDK is enabled, builds an InitConfig from string resources and starts AppLog. The
 * supported flag that init sets gates every reporting method; when it is false, they log and
 * return. onGameAddiction turns a pipe-delimited key/value string into a JSON object and sends it
 * as a game_addiction event.
 */
package fun.quasalix.vulpesdk.bytedance.log;

import android.app.Activity;
import android.app.Application;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;

import fun.quasalix.vulpesdk.R;
import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ByteDanceLog {

    private static final String TAG = "ByteDanceLog";

    /**
     * False until init runs and finds the SDK enabled; each report method checks it first.
     */
    private static boolean supported;


    public static void onApplicationCreate(Application app) {
    }

    public static void onActivityCreate(Activity activity) {
        // Each activity creation re-runs init, so the support check and AppLog.init repeat on
        // every call.
        init();
    }

    private static void init() {
        supported = Utils.IsSdkSupport(SdkEnv.getContext(), "SDK_BYTEDANCE_APPLOG");
        if (!supported) {
            SdkLog.d(TAG, "init ByteDanceLog failed. Sdk is not supported.");
            return;
        }

        // The app id and channel are read from string resources through the SDK context.
        InitConfig config = new InitConfig(
                SdkEnv.getContext().getString(R.string.bytedance_applog_app_id),
                SdkEnv.getContext().getString(R.string.bytedance_applog_app_channel));
        config.setUriConfig(0);
        config.setMacEnable(false);
        config.setImeiEnable(false);
        config.setAutoTrackEnabled(true);
        config.setLogEnable(false);
        config.setEnablePlay(true);
        AppLog.setEncryptAndCompress(true);
        // The options on config are all set before it is handed to AppLog.init.
        AppLog.init(SdkEnv.getContext(), config, SdkEnv.gameActivity());
        SdkLog.d(TAG, "TAGinit");
    }

    public static void onEventRegister(String method, boolean success) {
        if (!supported) {
            SdkLog.d(TAG, "onEventRegister !supported");
            return;
        }
        SdkLog.d(TAG, "onEventRegister " + method + " " + success);
        GameReportHelper.onEventRegister(method, success);
    }

    public static void onEventPurchase(String type, String name, String id, int num,
                                       String channel, String currency, boolean success, int amount) {
        if (!supported) {
            SdkLog.d(TAG, "onEventPurchase !supported");
            return;
        }
        SdkLog.d(TAG, "onEventPurchase " + type + " " + name + " " + id + " " + num + " " + channel + " " + currency);
        GameReportHelper.onEventPurchase(type, name, id, num, channel, currency, success, amount);
    }

    public static void onEventLogin(String method, boolean success) {
        if (!supported) {
            SdkLog.d(TAG, "onEventLogin !supported");
            return;
        }
        SdkLog.d(TAG, "onEventLogin " + method + " " + success);
        GameReportHelper.onEventLogin(method, success);
    }

    // data is a "key|value|key|value..." list
    public static void onGameAddiction(String data) {
        if (!supported) {
            SdkLog.d(TAG, "onGameAddiction !supported");
            return;
        }
        if (null == data) return;
        // Example: "level|5|vip|1" gives {"level":"5","vip":"1"}. For "a|1|b", the unpaired "b" is
        // dropped because the loop needs i + 1 in range. All values stay strings.
        final String dataStrs[] = data.split("\\|");
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i + 1 < dataStrs.length; i += 2) {
                params.put(dataStrs[i], dataStrs[i + 1]);
            }
        } catch (JSONException e) {
            // If any put fails, nothing is sent, not even the pairs already added.
            e.printStackTrace();
            return;
        }
        AppLog.onEventV3("game_addiction", params);
    }
}
