/* Stand-in for Google Play Billing (not the real library): the response code and debug message of a call. */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public final class BillingResult {
    private final int _responseCode;
    private final String _debugMessage;

    /**
     * Built only inside this package here, while the real class offers a public newBuilder().
     */
    BillingResult(int responseCode, String debugMessage) {
        _responseCode = responseCode;
        _debugMessage = debugMessage == null ? "" : debugMessage;
    }

    public int getResponseCode() {
        return _responseCode;
    }

    @NonNull
    public String getDebugMessage() {
        return _debugMessage;
    }

    @NonNull
    @Override
    public String toString() {
        return "BillingResult{" + BillingClient.codeName(_responseCode) + ", " + _debugMessage + "}";
    }
}
