/* Stand-in for Google Play Billing (not the real library): the list of product ids and types to look up. */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class QueryProductDetailsParams {
    final List<Product> productList;

    private QueryProductDetailsParams(List<Product> productList) {
        this.productList = productList;
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<Product> _productList;

        private Builder() {
        }

        @NonNull
        public Builder setProductList(@NonNull List<Product> productList) {
            // Products of mixed types are kept here, whereas Play Billing rejects a list that
            // mixes in-app products and subscriptions.
            _productList = new ArrayList<>(productList);
            return this;
        }

        @NonNull
        public QueryProductDetailsParams build() {
            if (_productList == null || _productList.isEmpty()) {
                throw new IllegalArgumentException("Product list must be set to a non empty list.");
            }
            return new QueryProductDetailsParams(Collections.unmodifiableList(_productList));
        }
    }

    public static final class Product {
        final String productId;
        final String productType;

        private Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        @NonNull
        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String _productId;
            private String _productType;

            private Builder() {
            }

            @NonNull
            public Builder setProductId(@NonNull String productId) {
                _productId = productId;
                return this;
            }

            @NonNull
            public Builder setProductType(@NonNull String productType) {
                _productType = productType;
                return this;
            }

            @NonNull
            public Product build() {
                if (_productId == null || _productType == null) {
                    throw new IllegalArgumentException("Product id and product type must be set.");
                }
                return new Product(_productId, _productType);
            }
        }
    }
}
