/*
 * A static wrapper over Google Play Billing that starts purchases, queries owned purchases,
 * history and product details, and consumes or acknowledges purchases, reporting each outcome to a
 * PaymentSystemListener. init builds the single BillingClient, whose purchase-update callback
 * sorts results into success, pending, cancel or error. Each operation after init first calls
 * keepConnecting, which returns true only once onBillingSetupFinished has set _isConnected.
 * Otherwise keepConnecting starts a connection and the operation returns false, so the caller must
 * retry. Results of the asynchronous billing calls arrive later through the listener, not through
 * the boolean returns.
 */
package fun.quasalix.vulpesdk.payment.google;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;

import fun.quasalix.vulpesdk.common.SdkLog;

import java.util.ArrayList;
import java.util.List;

public class PaymentSystem {

    private static final String TAG = "PaymentSystem";

    private static Activity _activity;
    private static PaymentSystemListener _listener;
    private static BillingClient _billingClient;
    /**
     * Created once by initListeners and reused for each startConnection call.
     */
    private static BillingClientStateListener _stateListener;

    /**
     * Written only by the state listener callbacks: true after a successful setup, false after a
     * disconnect.
     */
    private static boolean _isConnected = false;

    public static boolean init(Activity act, PaymentSystemListener listener) {
        if(act == null) {
            SdkLog.d(TAG, "param activity is null.");
            return false;
        }
        _activity = act;
        _listener = listener;

        _billingClient = BillingClient.newBuilder(_activity)
                .setListener((billingResult, purchases) -> {
                    int code = billingResult.getResponseCode();
                    if(code == BillingClient.BillingResponseCode.OK && purchases != null) {
                        for(Purchase purchase : purchases) {
                            if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                                _listener.onPaySuccess(purchase);
                            else if(purchase.getPurchaseState() == Purchase.PurchaseState.PENDING)
                                _listener.onPurchasePending(purchase);
                        }
                    } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
                        _listener.onUserCanceled();
                    } else {
                        _listener.onPaymentSystemError(code, "PurchasesUpdated");
                    }
                })
                .enablePendingPurchases()
                .build();

        // initListeners must run before keepConnecting, because keepConnecting passes
        // _stateListener to startConnection.
        initListeners();
        // This only starts the connection, which completes asynchronously, so operations called
        // right after init return false until setup finishes.
        keepConnecting();

        return true;
    }

    /**
     * Builds one product entry per id, all with the same productType. Returns true once the
     * request is sent, not when details arrive; the details are delivered to the given listener.
     */
    private static boolean querySkuDetailsAsync(String productType, ProductDetailsResponseListener listener, String[] skuList){
        if(keepConnecting()) {
            ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
            for(String sku : skuList) {
                products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(productType).build());
            }
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder().setProductList(products).build();
            _billingClient.queryProductDetailsAsync(queryProductDetailsParams, listener);
            return true;
        }
        SdkLog.d(TAG, "query sku detail failed.");
        return false;
    }


    /**
     * Looks up productId's details and launches the purchase flow from the details callback. A
     * true return only means the lookup was sent; the purchase result itself arrives through the
     * purchase listener set in init.
     */
    public static boolean pay(String accountId, String profileId, String productId, String productType) {
        if (querySkuDetailsAsync(productType, (billingResult, skuDetailsList) -> {
            // An OK response with an empty list also takes the error branch, reporting code OK
            // with the purchase parameters.
            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList.size() > 0){
                ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParams = new ArrayList<>();
                for (ProductDetails details : skuDetailsList) {
                    // Only INAPP and SUBS add a params entry for a product.
                    if(productType.equals(BillingClient.ProductType.INAPP)) {
                        productDetailsParams.add(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(details)
                                        .build()
                        );
                    } else if (productType.equals(BillingClient.ProductType.SUBS)) {
                        List<ProductDetails.SubscriptionOfferDetails> detailsList = details.getSubscriptionOfferDetails();
                        // Subscriptions need an offer token, and the first listed offer is always
                        // the one used.
                        String offerToken = detailsList.get(0).getOfferToken();
                        productDetailsParams.add(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(details)
                                        .setOfferToken(offerToken)
                                        .build()
                        );
                    }
                }
                // Start the purchase flow
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParams)
                        .setObfuscatedAccountId(accountId)
                        .setObfuscatedProfileId(profileId)
                        .build();
                // Only a failure to launch is reported here; once launched, the flow reports
                // through the purchase listener set in init.
                BillingResult result = _billingClient.launchBillingFlow(_activity, billingFlowParams);
                if(result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    _listener.onPaymentSystemError(result.getResponseCode(), "LaunchBillingFlowInPay:"
                            + accountId + ":" + profileId + ":" + productId + ":" + productType);
                }
            } else {
                _listener.onPaymentSystemError(billingResult.getResponseCode(), "SkuDetailsResponseInPay:"
                        + accountId + ":" + profileId + ":" + productId + ":" + productType);
            }
        }, new String[]{productId})) {
            return true;
        }
        SdkLog.d(TAG, "connect error, pay failed:" + accountId + "," + profileId + "," + productId + "," + productType);
        return false;
    }

    public static boolean query(String productType){
        if(keepConnecting()) {
            // Reports the purchases currently owned for productType through onQuerySuccess.
            _billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build(),
                    (billingResult, purchaseList) -> {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            _listener.onQuerySuccess(productType, purchaseList);
                        } else {
                            _listener.onPaymentSystemError(billingResult.getResponseCode(), "QueryPurchases:"
                                    + productType);
                        }
                    });
            return true;
        }
        SdkLog.d(TAG, "connect error, query failed:" + productType);
        return false;
    }

    public static boolean queryHistory(String productType){
        if(keepConnecting()) {
            // A null history list counts as an error even when the response code is OK.
            _billingClient.queryPurchaseHistoryAsync(QueryPurchaseHistoryParams.newBuilder().setProductType(productType).build(),
                    (billingResult, purcahseHistoryList) -> {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purcahseHistoryList != null) {
                            _listener.onQueryHistorySuccess(productType, purcahseHistoryList);
                        } else {
                            _listener.onPaymentSystemError(billingResult.getResponseCode(), "QueryPurchasesHistory:"
                                    + productType);
                        }
                    });

            return true;
        }
        SdkLog.d(TAG, "connect error, query history failed:" + productType);
        return false;
    }

    public static boolean querySkus(String productType, String[] productIdList){
        // Unlike pay, an OK response with an empty list still counts as success here.
        return querySkuDetailsAsync(productType, (billingResult, details) -> {
            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                _listener.onQuerySkuSuccess(productType, details);
            } else {
                _listener.onPaymentSystemError(billingResult.getResponseCode(), "QuerySkus:"
                        + productType);
            }
        }, productIdList);
    }

    public static boolean consume(final Purchase purchase){
        if(keepConnecting()) {
            // Pending and already acknowledged purchases are skipped. Then false is returned
            // without contacting billing, while true means the consume request was sent.
            if(purchase.getPurchaseState() != Purchase.PurchaseState.PENDING && !purchase.isAcknowledged()) {
                ConsumeParams consumeParams = ConsumeParams
                        .newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

                // Consuming removes ownership, so an in-app product can be bought again.
                _billingClient.consumeAsync(consumeParams,
                        (billingResult, purchaseToken) -> {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                _listener.onConsumeSuccess(purchase);
                            } else {
                                _listener.onPaymentSystemError(billingResult.getResponseCode(),
                                        "Consume:" + purchase.getOriginalJson() + ":" + purchase.getSignature() + ":" + purchase.getPurchaseToken());
                            }
                        });
                return true;
            }
            return false;
        }
        SdkLog.d(TAG, "connect error, consume failed:" + purchase.getPurchaseToken());
        return false;
    }

    public static boolean acknowledge(final Purchase purchase){
        if(keepConnecting()) {
            // A purchase that doesn't qualify still leads to a true return, so true here means
            // connected, not that a request was sent.
            if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()){
                _billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(), billingResult -> {
                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        _listener.onAcknowledgeSuccess(purchase);
                    } else {
                        _listener.onPaymentSystemError(billingResult.getResponseCode(),
                                "Acknowledge:" + purchase.getOriginalJson() + ":" + purchase.getSignature() + ":" + purchase.getPurchaseToken());
                    }
                });
            }
            return true;
        }
        SdkLog.d(TAG, "connect error, acknowledge failed:" + purchase.getPurchaseToken());
        return false;
    }

    /**
     * Returns true only when connected. Otherwise it starts a connection and returns false
     * straight away, so the current operation is not carried out and the caller must try again
     * once setup succeeds. A null client means init hasn't built one.
     */
    private static boolean keepConnecting() {
        if(_billingClient == null) {
            SdkLog.d(TAG, "billingClient is null.");
            return false;
        }

        if(!_isConnected) {
            SdkLog.d(TAG, "billingClient start connect.");
            _billingClient.startConnection(_stateListener);
            return false;
        }

        return true;
    }

    private static void initListeners() {
        _stateListener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // A failed setup leaves _isConnected false, so the next keepConnecting call starts
                // another attempt.
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    _isConnected = true;
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // After a disconnect, the next operation starts a reconnect instead of running.
                _isConnected = false;
            }
        };
    }
}
