/* Stand-in for Google Play Billing (not the real library): a past purchase as recorded when it was made. */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseHistoryRecord {
    private final String _originalJson;
    private final String _signature;
    private final String _purchaseToken;

    PurchaseHistoryRecord(@NonNull String originalJson, @NonNull String signature) throws JSONException {
        _originalJson = originalJson;
        _signature = signature;
        _purchaseToken = new JSONObject(originalJson).optString("purchaseToken");
    }

    @NonNull
    public String getOriginalJson() {
        return _originalJson;
    }

    @NonNull
    public String getSignature() {
        return _signature;
    }

    @NonNull
    public String getPurchaseToken() {
        return _purchaseToken;
    }
}
