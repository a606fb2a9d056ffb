/*
 * Stand-in for ByteDance AppLog's game helper (not the real library): turns each game event into
 * an AppLog event with a JSON object of its values.
 */
package com.bytedance.applog.game;

import android.util.Log;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GameReportHelper {
    private static final String TAG = "AppLog";

    public static void onEventRegister(String method, boolean isSuccess) {
        JSONObject params = new JSONObject();
        try {
            params.put("method", method);
            params.put("is_success", isSuccess);
        } catch (JSONException e) {
            Log.e(TAG, "register params: " + e.getMessage());
        }
        AppLog.onEventV3("register", params);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        JSONObject params = new JSONObject();
        try {
            params.put("method", method);
            params.put("is_success", isSuccess);
        } catch (JSONException e) {
            Log.e(TAG, "log_in params: " + e.getMessage());
        }
        AppLog.onEventV3("log_in", params);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId,
                                       int contentNumber, String paymentChannel, String currency,
                                       boolean isSuccess, int currencyAmount) {
        JSONObject params = new JSONObject();
        try {
            params.put("content_type", contentType);
            params.put("content_name", contentName);
            params.put("content_id", contentId);
            params.put("content_number", contentNumber);
            params.put("payment_channel", paymentChannel);
            params.put("currency", currency);
            params.put("is_success", isSuccess);
            params.put("currency_amount", currencyAmount);
        } catch (JSONException e) {
            Log.e(TAG, "purchase params: " + e.getMessage());
        }
        AppLog.onEventV3("purchase", params);
    }
}
