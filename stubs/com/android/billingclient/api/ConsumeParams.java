/* Stand-in for Google Play Billing (not the real library): the token of the purchase to consume. */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public final class ConsumeParams {
    /**
     * Package-private with no getter here, unlike Play Billing, which exposes it through
     * getPurchaseToken().
     */
    final String purchaseToken;

    private ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String _purchaseToken;

        private Builder() {
        }

        @NonNull
        public Builder setPurchaseToken(@NonNull String purchaseToken) {
            _purchaseToken = purchaseToken;
            return this;
        }

        @NonNull
        public ConsumeParams build() {
            if (_purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set.");
            }
            return new ConsumeParams(_purchaseToken);
        }
    }
}
