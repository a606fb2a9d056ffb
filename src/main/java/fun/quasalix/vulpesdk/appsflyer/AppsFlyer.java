/*
 * Forwards game analytics events to the AppsFlyer SDK and relays its attribution callbacks to an
 * AppsFlyerListener. init runs once per process. It reads the dev key from resources and registers
 * a conversion listener that flattens each callback map into a "key=value|" string kept in a
 * static field. It then starts the SDK and, on success, queues login through AndroidSdk.run. The
 * event methods (login, taskCompletion, levelAchieved, purchase, logEvent) each return early
 * unless init found the SDK supported, and each reports against the activity held weakly in
 * _activity. All state is static and shared by every caller.
 */
package fun.quasalix.vulpesdk.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;

import fun.quasalix.vulpesdk.AndroidSdk;
import fun.quasalix.vulpesdk.R;
import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AppsFlyer {

    private static final String TAG = "AppsFlyer";

    /**
     * Set as soon as the support check passes. Any later call to init then returns at once, even
     * if this call then stops on the dev key check.
     */
    private static boolean _inited;
    /**
     * Held weakly so the activity is not kept alive by this class; event methods drop the call
     * once it has been cleared.
     */
    private static WeakReference<Activity> _activity;
    /**
     * Defaults to false, so every event method is a no-op until init finds the SDK enabled for the
     * current activity.
     */
    private static boolean supported;

    /**
     * Last conversion payload in "key=value|" form; null until the first successful conversion
     * callback.
     */
    private static String _conversionData;
    private static String _attributionData;
    /**
     * Created in init before the SDK is started, so the callbacks below can call it.
     */
    private static AppsFlyerListener _listener;

    private static void onApplicationCreate(Application application) {
    }

    private static void onActivityCreate(Activity activity, boolean supported) {
    }

    public static void onResume() {
        if (_activity == null) {
            return;
        }
        if (!supported) {
            return;
        }
    }

    public static void init(boolean isDebug, String userId) {
        if (_inited) return;

        // Stored before the null check, so _activity can be set even when init stops here;
        // supported then stays false, which keeps the event methods inactive.
        _activity = new WeakReference<>(SdkEnv.gameActivity());
        final Activity activity = SdkEnv.gameActivity();
        if (activity == null)
            return;

        supported = Utils.IsSdkSupport(activity, "SDK_APPSFLYER");
        if (!supported) {
            SdkLog.d(TAG, "init  failed. Sdk is not supported.");
            return;
        }

        _listener = new AppsFlyerListener();

        _inited = true;
        // The key comes from a string resource; an empty value or the literal text "null" counts
        // as missing.
        String devKey = activity.getString(R.string.af_dev_key);
        if (Utils.IsNullOrEmpty(devKey) || devKey.contentEquals("null")) {
            SdkLog.d(TAG, "param afDevKey is null. init abort");
            return;
        }

        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d(TAG, "Conversion attribute: " + attrName + " = " + conversionData.get(attrName));

                // Example: a map {a=1, b=x} becomes "a=1|b=x|", with a trailing separator and keys
                // in the map's iteration order.
                StringBuilder _builder = new StringBuilder();
                for (String _key : conversionData.keySet()) {
                    _builder.append(_key).append("=").append(conversionData.get(_key)).append("|");
                }
                _conversionData = _builder.toString();
                _listener.onConversionDataSuccess(_conversionData);
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d(TAG, "onConversionDataFail : " + errorMessage);
                _listener.onConversionDataFail(errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet())
                    Log.d(TAG, "onAppOpenAttribution attribute: " + attrName + " = " + attributionData.get(attrName));

                StringBuilder _builder = new StringBuilder();
                for (String _key : attributionData.keySet()) {
                    _builder.append(_key).append("=").append(attributionData.get(_key)).append("|");
                }
                // Overwrites any earlier attribution string, so GetAttributionData only ever
                // returns the most recent one.
                _attributionData = _builder.toString();
                _listener.onAppOpenAttribution(_attributionData);
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(TAG, "onAttributionFailure : " + errorMessage);
                _listener.onAttributionFailure(errorMessage);
            }
        };
        SdkLog.d(TAG, "init key:" + devKey + " debug:" + isDebug + " customerId:" + userId);
        AppsFlyerLib.getInstance().setCustomerUserId(userId);
        AppsFlyerLib.getInstance().setDebugLog(isDebug);
        AppsFlyerLib.getInstance().init(devKey, conversionDataListener, activity);
        SdkLog.d(TAG, "appsFlyerUID:" + AppsFlyerLib.getInstance().getAppsFlyerUID(activity));

        // After a successful start, an af_login event is queued through AndroidSdk.run. A failed
        // start reports the code and message to the listener and sends no login.
        AppsFlyerLib.getInstance().start(activity, devKey, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "start onSuccess");
                _listener.onInitStartSuccess();
                AndroidSdk.run(() -> {
                    login();
                });
            }

            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "AppsFlyer start onError:" + code + "e:" + message);
                _listener.onInitStartFailed(code, message);
            }
        });
    }


    public static void login() {
        if (!supported) {
            SdkLog.d("[AppsFlyer] login !supported");
            return;
        }
        Activity activity = _activity.get();
        if (activity == null) {
            return;
        }
        // Sends af_login with no event values.
        AppsFlyerLib.getInstance().logEvent(activity, "af_login", null);
    }

    public static void taskCompletion(String tutorialId, boolean success) {
        if (!supported) {
            SdkLog.d("[AppsFlyer] taskCompletion !supported");
            return;
        }
        Activity activity = _activity.get();
        if (activity == null) {
            return;
        }
        // The tutorial id and outcome travel as af_tutorial_id and af_success in a single
        // af_tutorial_completion event.
        Map<String, Object> eventValue = new HashMap<String, Object>();

        eventValue.put("af_success", success);
        eventValue.put("af_tutorial_id", tutorialId);
        AppsFlyerLib.getInstance().logEvent(activity, "af_tutorial_completion", eventValue);
    }


    public static void levelAchieved(int level, int score) {
        if (!supported) {
            SdkLog.d(TAG, "levelAchieved !supported");
            return;
        }

        Activity activity = _activity.get();
        if (activity == null) {
            return;
        }
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_level", level);
        eventValue.put("af_score", score);
        AppsFlyerLib.getInstance().logEvent(activity, "af_level_achieved", eventValue);
    }

    /**
     * Revenue is boxed as a Float and quantity as an Integer in the event map; the string fields
     * are passed as given, including null.
     */
    public static void purchase(float af_revenue, String af_currency, int af_quantity, String af_content_id, String af_order_id, String af_receipt_id) {
        if (!supported) {
            SdkLog.d(TAG, "purchase !supported");
            return;
        }

        Activity activity = _activity.get();
        if (activity == null) {
            return;
        }
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", af_revenue);
        eventValue.put("af_currency", af_currency);
        eventValue.put("af_quantity", af_quantity);
        eventValue.put("af_content_id", af_content_id);
        eventValue.put("af_order_id", af_order_id);
        eventValue.put("af_receipt_id", af_receipt_id);
        AppsFlyerLib.getInstance().logEvent(activity, "af_purchase", eventValue);
    }


    public static void logEvent(String eventName, String extData) {
        if (!supported) {
            SdkLog.d(TAG, "logEvent !supported");
            return;
        }
        if (Utils.IsNullOrEmpty(eventName)) {
            SdkLog.e(TAG, "event name is null or empty.");
            return;
        }
        Activity activity = _activity.get();
        if (activity == null) {
            SdkLog.e(TAG, "activity is null.");
            return;
        }

        // When extData is null or empty, the event is sent without values. Otherwise the whole
        // string goes under the single key EXT_DATA; e.g. logEvent("stage_clear", "world=2") sends
        // {EXT_DATA: "world=2"}.
        if (Utils.IsNullOrEmpty(extData)) {
            AppsFlyerLib.getInstance().logEvent(activity, eventName, null);
        } else {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("EXT_DATA", extData);
            AppsFlyerLib.getInstance().logEvent(activity, eventName, eventValue);
        }

    }

    /**
     * Returns null until a conversion callback has succeeded.
     */
    public static String GetConversionData() {
        return _conversionData;
    }

    public static String GetAttributionData() {
        return _attributionData;
    }
}
