/*
 * Stand-in for Google Play Billing (not the real library): a product of the in-process store. In-app products
 * have a one-time offer; subscriptions have one offer whose token is derived from the product id.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public final class ProductDetails {
    private final String _productId;
    private final String _productType;
    private final OneTimePurchaseOfferDetails _oneTimeOffer;
    private final List<SubscriptionOfferDetails> _subscriptionOffers;

    ProductDetails(String productId, String productType, long priceMicros, String currencyCode) {
        _productId = productId;
        _productType = productType;
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            String token = Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(("offer:" + productId).getBytes(StandardCharsets.UTF_8));
            _oneTimeOffer = null;
            // Each subscription gets exactly one offer, with a token built locally and no pricing
            // phases, unlike Play Billing, where offers and their phases come from the store.
            _subscriptionOffers = Collections.singletonList(new SubscriptionOfferDetails(token));
        } else {
            _oneTimeOffer = new OneTimePurchaseOfferDetails(priceMicros, currencyCode);
            _subscriptionOffers = null;
        }
    }

    @NonNull
    public String getProductId() {
        return _productId;
    }

    @NonNull
    public String getProductType() {
        return _productType;
    }

    @Nullable
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return _oneTimeOffer;
    }

    @Nullable
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return _subscriptionOffers;
    }

    /** "$1.99" style: micros / 1,000,000 in the currency, with its usual number of decimals. */
    static String formatPrice(long priceMicros, String currencyCode) {
        Currency currency = Currency.getInstance(currencyCode);
        // Always the US locale, so 1990000 micros in USD give "$1.99" for every user, whereas Play
        // returns the price already formatted for the user's locale.
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(currency);
        int digits = Math.max(currency.getDefaultFractionDigits(), 0);
        format.setMinimumFractionDigits(digits);
        format.setMaximumFractionDigits(digits);
        return format.format(BigDecimal.valueOf(priceMicros, 6));
    }

    public static final class OneTimePurchaseOfferDetails {
        private final long _priceMicros;
        private final String _currencyCode;
        private final String _formattedPrice;

        OneTimePurchaseOfferDetails(long priceMicros, String currencyCode) {
            _priceMicros = priceMicros;
            _currencyCode = currencyCode;
            _formattedPrice = formatPrice(priceMicros, currencyCode);
        }

        @NonNull
        public String getFormattedPrice() {
            return _formattedPrice;
        }

        public long getPriceAmountMicros() {
            return _priceMicros;
        }

        @NonNull
        public String getPriceCurrencyCode() {
            return _currencyCode;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String _offerToken;

        SubscriptionOfferDetails(String offerToken) {
            _offerToken = offerToken;
        }

        @NonNull
        public String getOfferToken() {
            return _offerToken;
        }
    }
}
