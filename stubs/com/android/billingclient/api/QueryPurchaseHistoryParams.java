/* Stand-in for Google Play Billing (not the real library): the product type whose purchase history is queried. */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public final class QueryPurchaseHistoryParams {
    final String productType;

    private QueryPurchaseHistoryParams(String productType) {
        this.productType = productType;
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String _productType;

        private Builder() {
        }

        @NonNull
        public Builder setProductType(@NonNull String productType) {
            _productType = productType;
            return this;
        }

        @NonNull
        public QueryPurchaseHistoryParams build() {
            if (_productType == null) {
                throw new IllegalArgumentException("Product type must be set.");
            }
            return new QueryPurchaseHistoryParams(_productType);
        }
    }
}
