/*
 * Stand-in for the AppsFlyer SDK (not the real library): keeps the settings, a per-install UID and
 * the install's first-start record in SharedPreferences, reports every install as organic and logs
 * each call and event under the tag "AppsFlyer".
 */
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final String PREFS = "appsflyer_stand_in";
    private static final String KEY_UID = "uid";
    private static final String KEY_INSTALL_TIME = "install_time";
    // The real SDK's code for a missing dev key.
    private static final int NO_DEV_KEY = 41;

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final Handler _main = new Handler(Looper.getMainLooper());
    private String _customerUserId;
    private boolean _debugLog;
    private String _devKey;
    private AppsFlyerConversionListener _conversionListener;
    private Context _context;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setCustomerUserId(String id) {
        _customerUserId = id;
        Log.i(TAG, "setCustomerUserId " + id);
    }

    public void setDebugLog(boolean debug) {
        // Only stored, since this stub logs every call either way, while in the SDK the flag turns
        // its verbose logging on.
        _debugLog = debug;
        Log.i(TAG, "setDebugLog " + debug);
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener conversionListener, Context context) {
        _devKey = key;
        _conversionListener = conversionListener;
        _context = context.getApplicationContext();
        Log.i(TAG, "init key=" + key);
        return this;
    }

    /** A stable id for this install: generated on first use and kept in SharedPreferences. */
    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = prefs(context);
        String uid = prefs.getString(KEY_UID, null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + (new SecureRandom().nextLong() & Long.MAX_VALUE);
            prefs.edit().putString(KEY_UID, uid).apply();
        }
        return uid;
    }

    /** Reports success (needs init with a dev key), then the conversion data of this install. */
    public void start(Context context, String key, AppsFlyerRequestListener listener) {
        Log.i(TAG, "start key=" + key + " customerUserId=" + _customerUserId);
        // Only the key given to init counts and the key passed to start is just logged, whereas
        // the SDK also takes the dev key from start.
        if (_devKey == null || _devKey.isEmpty()) {
            if (listener != null) {
                _main.post(() -> listener.onError(NO_DEV_KEY, "No dev key: init was not called with one"));
            }
            return;
        }
        if (listener != null) {
            _main.post(listener::onSuccess);
        }

        // No campaign brought this install, so it is organic; the first start is remembered.
        SharedPreferences prefs = prefs(context);
        boolean firstLaunch = !prefs.contains(KEY_INSTALL_TIME);
        if (firstLaunch) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            prefs.edit().putString(KEY_INSTALL_TIME, format.format(new Date())).apply();
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("af_status", "Organic");
        data.put("is_first_launch", firstLaunch);
        data.put("install_time", prefs.getString(KEY_INSTALL_TIME, null));
        AppsFlyerConversionListener conversionListener = _conversionListener;
        if (conversionListener != null) {
            _main.post(() -> conversionListener.onConversionDataSuccess(data));
        }
    }

    /** Logs the event; events before start are logged too, as the real SDK queues them. */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "event " + eventName + " " + eventValues);
    }

    private SharedPreferences prefs(Context context) {
        Context app = context != null ? context.getApplicationContext() : _context;
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
