/*
 * Stand-in for the Facebook SDK (not the real library): logs each app event, purchase and app
 * activation with its values, one line under the tag "FacebookAppEvents".
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    private static final String TAG = "FacebookAppEvents";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        // The context is ignored and every logger only writes to logcat, whereas the Facebook SDK
        // batches events and sends them to Facebook.
        return new AppEventsLogger();
    }

    public static void activateApp(Application application) {
        Log.i(TAG, "activateApp " + application.getPackageName());
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Log.i(TAG, "purchase " + purchaseAmount.toPlainString() + " " + currency.getCurrencyCode());
    }

    public void logEvent(String eventName) {
        Log.i(TAG, "event " + eventName);
    }

    /** The params are written as {key=value, ...} in key order. */
    @SuppressWarnings("deprecation")
    public void logEvent(String eventName, Bundle parameters) {
        StringBuilder sb = new StringBuilder("{");
        if (parameters != null) {
            List<String> keys = new ArrayList<>(parameters.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                if (sb.length() > 1) {
                    sb.append(", ");
                }
                sb.append(key).append("=").append(parameters.get(key));
            }
        }
        Log.i(TAG, "event " + eventName + " " + sb.append("}"));
    }
}
