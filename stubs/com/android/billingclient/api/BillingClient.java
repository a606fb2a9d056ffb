/*
 * Stand-in for Google Play Billing (not the real library): a client over one static in-process store. Products
 * are put there with addProduct; purchases are recorded there and later queried, consumed or acknowledged.
 * A purchase flow is cancelled (unpaid) unless a test approves the next one. Results are posted to the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    private static final String TAG = "BillingStandIn";

    private static final Object sLock = new Object();
    private static final Map<String, ProductDetails> sProducts = new LinkedHashMap<>();
    // Every purchase ever made, in order; consumed ones stay here for the history.
    private static final List<Record> sRecords = new ArrayList<>();
    private static int sNextPurchaseState = Purchase.PurchaseState.UNSPECIFIED_STATE;
    private static int sOrderCount = 0;

    private final Context _context;
    private final PurchasesUpdatedListener _purchasesListener;
    /**
     * Set only by the posted setup callback and never cleared. This stub has no endConnection or
     * isReady, so once a client is ready it stays ready.
     */
    private volatile boolean _ready = false;

    private static final class Record {
        final String productType;
        final Purchase purchase;
        final PurchaseHistoryRecord history;
        boolean consumed = false;

        Record(String productType, Purchase purchase, PurchaseHistoryRecord history) {
            this.productType = productType;
            this.purchase = purchase;
            this.history = history;
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        _context = context;
        _purchasesListener = listener;
    }

    @NonNull
    public static Builder newBuilder(@NonNull Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context _context;
        private PurchasesUpdatedListener _listener;

        private Builder(Context context) {
            _context = context;
        }

        @NonNull
        public Builder setListener(@NonNull PurchasesUpdatedListener listener) {
            _listener = listener;
            return this;
        }

        /**
         * Has no effect here. The real Builder requires this call and build() throws without it,
         * but this stub never checks for it.
         */
        @NonNull
        public Builder enablePendingPurchases() {
            return this;
        }

        @NonNull
        public BillingClient build() {
            if (_context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (_listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(_context, _listener);
        }
    }

    /**
     * Puts a product in the store (or replaces the one with the same id). Subscriptions get one offer whose
     * token is derived from the id; in-app products get a one-time offer priced priceMicros in currencyCode.
     */
    public static void addProduct(@NonNull String productId, @NonNull String productType, long priceMicros,
                                  @NonNull String currencyCode) {
        if (!ProductType.INAPP.equals(productType) && !ProductType.SUBS.equals(productType)) {
            throw new IllegalArgumentException("Unknown product type: " + productType);
        }
        if (priceMicros < 0) {
            throw new IllegalArgumentException("Negative price: " + priceMicros);
        }
        ProductDetails details = new ProductDetails(productId, productType, priceMicros, currencyCode);
        synchronized (sLock) {
            sProducts.put(productId, details);
        }
        Log.i(TAG, "addProduct id=" + productId + " type=" + productType + " micros=" + priceMicros
                + " currency=" + currencyCode + " price=" + ProductDetails.formatPrice(priceMicros, currencyCode));
    }

    /**
     * For tests: the next launched purchase flow is paid, ending in purchaseState (Purchase.PurchaseState
     * PURCHASED or PENDING) instead of USER_CANCELED. Used up by that one flow.
     */
    public static void approveNextPurchase(int purchaseState) {
        if (purchaseState != Purchase.PurchaseState.PURCHASED && purchaseState != Purchase.PurchaseState.PENDING) {
            throw new IllegalArgumentException("purchaseState must be PURCHASED or PENDING: " + purchaseState);
        }
        synchronized (sLock) {
            sNextPurchaseState = purchaseState;
        }
    }

    /** For tests: empties the store (products and purchases) and clears the approval of the next purchase. */
    public static void resetForTests() {
        synchronized (sLock) {
            sProducts.clear();
            sRecords.clear();
            sNextPurchaseState = Purchase.PurchaseState.UNSPECIFIED_STATE;
            sOrderCount = 0;
        }
    }

    /**
     * Always succeeds and never calls onBillingServiceDisconnected, whereas the real client can
     * fail to connect, for example when Play services is unavailable.
     */
    public void startConnection(@NonNull BillingClientStateListener listener) {
        Log.i(TAG, "startConnection -> OK");
        post(() -> {
            _ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, "Connected."));
        });
    }

    public void queryProductDetailsAsync(@NonNull QueryProductDetailsParams params,
                                         @NonNull ProductDetailsResponseListener listener) {
        List<String> asked = new ArrayList<>();
        List<ProductDetails> found = new ArrayList<>();
        List<String> foundIds = new ArrayList<>();
        synchronized (sLock) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                asked.add(product.productId + ":" + product.productType);
                ProductDetails details = sProducts.get(product.productId);
                if (details != null && details.getProductType().equals(product.productType)) {
                    found.add(details);
                    foundIds.add(details.getProductId());
                }
            }
        }
        int code = _ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        Log.i(TAG, "queryProductDetails products=" + asked + " -> " + codeName(code) + " found=" + foundIds);
        List<ProductDetails> answer = _ready ? found : new ArrayList<>();
        post(() -> listener.onProductDetailsResponse(result(code, "Product details query."), answer));
    }

    @NonNull
    public BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params) {
        List<String> ids = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams p : params.productDetailsParamsList) {
            ids.add(p.productDetails.getProductId());
        }
        String what = "launchBillingFlow products=" + ids + " account=" + params.obfuscatedAccountId
                + " profile=" + params.obfuscatedProfileId;
        if (!_ready) {
            Log.i(TAG, what + " -> SERVICE_DISCONNECTED");
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected.");
        }

        // No purchase screen is shown, unlike the real library. The outcome comes only from
        // sNextPurchaseState, which is cleared here, so one approval covers exactly one flow.
        int state;
        List<Purchase> purchases = new ArrayList<>();
        synchronized (sLock) {
            for (BillingFlowParams.ProductDetailsParams p : params.productDetailsParamsList) {
                ProductDetails stored = sProducts.get(p.productDetails.getProductId());
                if (stored == null || !stored.getProductType().equals(p.productDetails.getProductType())) {
                    Log.i(TAG, what + " -> ITEM_UNAVAILABLE");
                    return result(BillingResponseCode.ITEM_UNAVAILABLE, "Not in the store: " + ids);
                }
                List<ProductDetails.SubscriptionOfferDetails> offers = stored.getSubscriptionOfferDetails();
                // Only the first offer's token is accepted. A null offers list, which in-app
                // products have, skips this check.
                if (offers != null && !offers.get(0).getOfferToken().equals(p.offerToken)) {
                    Log.i(TAG, what + " -> DEVELOPER_ERROR");
                    return result(BillingResponseCode.DEVELOPER_ERROR, "Bad offer token: " + p.offerToken);
                }
            }
            state = sNextPurchaseState;
            sNextPurchaseState = Purchase.PurchaseState.UNSPECIFIED_STATE;
            if (state != Purchase.PurchaseState.UNSPECIFIED_STATE) {
                String packageName = (activity != null ? activity : _context).getPackageName();
                for (BillingFlowParams.ProductDetailsParams p : params.productDetailsParamsList) {
                    purchases.add(record(p.productDetails, state, packageName,
                            params.obfuscatedAccountId, params.obfuscatedProfileId));
                }
            }
        }

        if (state == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            Log.i(TAG, what + " -> OK outcome=USER_CANCELED");
            post(() -> _purchasesListener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "Not paid."), null));
        } else {
            List<String> tokens = new ArrayList<>();
            for (Purchase purchase : purchases) {
                tokens.add(purchase.getPurchaseToken());
            }
            Log.i(TAG, what + " -> OK outcome=" + (state == Purchase.PurchaseState.PURCHASED ? "PURCHASED" : "PENDING")
                    + " tokens=" + tokens);
            post(() -> _purchasesListener.onPurchasesUpdated(result(BillingResponseCode.OK, "Paid."), purchases));
        }
        return result(BillingResponseCode.OK, "Flow launched.");
    }

    public void queryPurchasesAsync(@NonNull QueryPurchasesParams params, @NonNull PurchasesResponseListener listener) {
        List<Purchase> owned = new ArrayList<>();
        List<String> tokens = new ArrayList<>();
        if (_ready) {
            synchronized (sLock) {
                for (Record r : sRecords) {
                    if (!r.consumed && r.productType.equals(params.productType)) {
                        owned.add(r.purchase);
                        tokens.add(r.purchase.getPurchaseToken());
                    }
                }
            }
        }
        int code = _ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        Log.i(TAG, "queryPurchases type=" + params.productType + " -> " + codeName(code) + " tokens=" + tokens);
        post(() -> listener.onQueryPurchasesResponse(result(code, "Owned purchases query."), owned));
    }

    public void queryPurchaseHistoryAsync(@NonNull QueryPurchaseHistoryParams params,
                                          @NonNull PurchaseHistoryResponseListener listener) {
        List<PurchaseHistoryRecord> history = new ArrayList<>();
        List<String> tokens = new ArrayList<>();
        if (_ready) {
            synchronized (sLock) {
                for (Record r : sRecords) {
                    if (r.productType.equals(params.productType)) {
                        history.add(r.history);
                        tokens.add(r.history.getPurchaseToken());
                    }
                }
            }
        }
        int code = _ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        Log.i(TAG, "queryPurchaseHistory type=" + params.productType + " -> " + codeName(code) + " tokens=" + tokens);
        List<PurchaseHistoryRecord> answer = _ready ? history : null;
        post(() -> listener.onPurchaseHistoryResponse(result(code, "Purchase history query."), answer));
    }

    public void consumeAsync(@NonNull ConsumeParams params, @NonNull ConsumeResponseListener listener) {
        int code = BillingResponseCode.SERVICE_DISCONNECTED;
        if (_ready) {
            synchronized (sLock) {
                Record r = ownedRecord(params.purchaseToken);
                if (r != null) {
                    r.consumed = true;
                }
                code = r != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
            }
        }
        int answer = code;
        Log.i(TAG, "consume token=" + params.purchaseToken + " -> " + codeName(code));
        post(() -> listener.onConsumeResponse(result(answer, "Consume."), params.purchaseToken));
    }

    public void acknowledgePurchase(@NonNull AcknowledgePurchaseParams params,
                                    @NonNull AcknowledgePurchaseResponseListener listener) {
        int code = BillingResponseCode.SERVICE_DISCONNECTED;
        if (_ready) {
            synchronized (sLock) {
                Record r = ownedRecord(params.purchaseToken);
                if (r != null) {
                    r.purchase.markAcknowledged();
                }
                code = r != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
            }
        }
        int answer = code;
        Log.i(TAG, "acknowledge token=" + params.purchaseToken + " -> " + codeName(code));
        post(() -> listener.onAcknowledgePurchaseResponse(result(answer, "Acknowledge.")));
    }

    // Owned means paid (PURCHASED) and not consumed; a PENDING purchase is listed but not owned yet.
    private static Record ownedRecord(String token) {
        for (Record r : sRecords) {
            if (!r.consumed && r.purchase.getPurchaseToken().equals(token)
                    && r.purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return r;
            }
        }
        return null;
    }

    // Called under sLock: builds the purchase json and keeps the purchase and its history record.
    private static Purchase record(ProductDetails details, int state, String packageName,
                                   String accountId, String profileId) {
        try {
            JSONObject json = new JSONObject();
            // Order ids come from a counter and tokens from random UUIDs made here, while the real
            // ones are issued by Google Play.
            json.put("orderId", String.format(Locale.US, "GPA.STANDIN-%05d", ++sOrderCount));
            json.put("packageName", packageName);
            json.put("productId", details.getProductId());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", state);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("obfuscatedAccountId", accountId);
            json.put("obfuscatedProfileId", profileId);
            json.put("acknowledged", false);
            String text = json.toString();
            String signature = Purchase.signatureOf(text);
            Purchase purchase = new Purchase(text, signature);
            sRecords.add(new Record(details.getProductType(), purchase, new PurchaseHistoryRecord(text, signature)));
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static String codeName(int code) {
        switch (code) {
            case BillingResponseCode.SERVICE_DISCONNECTED: return "SERVICE_DISCONNECTED";
            case BillingResponseCode.OK: return "OK";
            case BillingResponseCode.USER_CANCELED: return "USER_CANCELED";
            case BillingResponseCode.ITEM_UNAVAILABLE: return "ITEM_UNAVAILABLE";
            case BillingResponseCode.DEVELOPER_ERROR: return "DEVELOPER_ERROR";
            case BillingResponseCode.ITEM_NOT_OWNED: return "ITEM_NOT_OWNED";
            default: return String.valueOf(code);
        }
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
