/*
 * Stand-in for Google Play Billing (not the real library): a purchase read from its JSON. The signature is
 * Base64(SHA-256(json)), a digest for consistency checks only, NOT a real Play signature.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public class Purchase {
    private final JSONObject _json;
    private String _originalJson;
    private String _signature;

    Purchase(@NonNull String originalJson, @NonNull String signature) throws JSONException {
        _json = new JSONObject(originalJson);
        _originalJson = originalJson;
        _signature = signature;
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
        return _json.optString("purchaseToken");
    }

    public int getPurchaseState() {
        return _json.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
    }

    public boolean isAcknowledged() {
        return _json.optBoolean("acknowledged", false);
    }

    /** The store acknowledged it: the json (and so the signature) now say so. */
    void markAcknowledged() {
        // This rewrites this object in place and signs it again, while a real Purchase never
        // changes and acknowledgment shows only in a later query.
        try {
            _json.put("acknowledged", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        _originalJson = _json.toString();
        _signature = signatureOf(_originalJson);
    }

    /** Not a real signature: Base64 of the SHA-256 digest of the json. */
    static String signatureOf(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }
}
