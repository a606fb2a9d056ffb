/*
 * Turns billing results into named messages sent through one MsgSender created with the name
 * VulpeSdkPaymentListener. Each purchase is written as originalJson|signature|purchaseToken, list
 * results put a '^' after every entry, and errors are sent as code|text. PaymentSystem calls these
 * methods from its billing callbacks.
 */
package fun.quasalix.vulpesdk.payment.google;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;

import fun.quasalix.vulpesdk.common.MsgSender;

import java.util.List;

public class PaymentSystemListener {
    private final MsgSender _msgSender = new MsgSender("VulpeSdkPaymentListener");

    public void onPaySuccess(Purchase purchase) {
        _msgSender.send("OnPaySuccess"
                ,purchase.getOriginalJson() + "|" + purchase.getSignature() + "|" + purchase.getPurchaseToken());
    }

    public void onPurchasePending(Purchase purchase) {
        _msgSender.send("OnPurchasePending",
                purchase.getOriginalJson() + "|" + purchase.getSignature() + "|" + purchase.getPurchaseToken());
    }

    public void onUserCanceled()
    {
        // A cancel carries no data, so the payload is empty.
        _msgSender.send("OnUserCanceled", "");
    }

    public void onPaymentSystemError(int errorCode, String error) {
        _msgSender.send("OnPaymentSystemError", errorCode + "|" + error);
    }

    public void onPaymentSystemValid(){
        _msgSender.send("OnPaymentSystemValid", "");
    }

    /**
     * Example: two purchases give "j1|s1|t1^j2|s2|t2^", trailing '^' included, and an empty list
     * sends an empty string. The message name depends on productType, and any type other than
     * INAPP or SUBS sends nothing.
     */
    public void onQuerySuccess(String productType, List<Purchase> purchaseList) {
        StringBuilder sb = new StringBuilder();
        for(Purchase purchase : purchaseList) {
            sb.append(purchase.getOriginalJson());
            sb.append("|");
            sb.append(purchase.getSignature());
            sb.append("|");
            sb.append(purchase.getPurchaseToken());
            sb.append("^");
        }

        if(productType.equals(BillingClient.ProductType.INAPP))
            _msgSender.send("OnQueryInAppSuccess", sb.toString());
        else if (productType.equals(BillingClient.ProductType.SUBS))
            _msgSender.send("OnQuerySubsSuccess", sb.toString());
    }

    /**
     * Same format and type switch as onQuerySuccess, but built from history records and sent under
     * the history message names.
     */
    public void onQueryHistorySuccess(String productType, List<PurchaseHistoryRecord> recordList) {
        StringBuilder sb = new StringBuilder();
        for(PurchaseHistoryRecord purchaseRecord : recordList) {
            sb.append(purchaseRecord.getOriginalJson());
            sb.append("|");
            sb.append(purchaseRecord.getSignature());
            sb.append("|");
            sb.append(purchaseRecord.getPurchaseToken());
            sb.append("^");
        }

        if(productType.equals(BillingClient.ProductType.INAPP))
            _msgSender.send("OnQueryInAppHistorySuccess", sb.toString());
        else if(productType.equals(BillingClient.ProductType.SUBS))
            _msgSender.send("OnQuerySubsHistorySuccess", sb.toString());
    }

    /**
     * Products without one-time offer details are skipped, which includes subscriptions, so a SUBS
     * query sends a string with no entries. Each entry is id|formatted price|currency|micros: a
     * 0.99 USD item gives "id|$0.99|USD|990000^".
     */
    public void onQuerySkuSuccess(String productType, List<ProductDetails> skuDetailsInfoList) {
        StringBuilder sb = new StringBuilder();
        for(ProductDetails skuDetails : skuDetailsInfoList) {
            ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferList = skuDetails.getOneTimePurchaseOfferDetails();
            if(oneTimePurchaseOfferList == null)
                continue;

            sb.append(skuDetails.getProductId());
            sb.append("|");
            sb.append(oneTimePurchaseOfferList.getFormattedPrice());
            sb.append("|");
            sb.append(oneTimePurchaseOfferList.getPriceCurrencyCode());
            sb.append("|");
            sb.append(oneTimePurchaseOfferList.getPriceAmountMicros());
            sb.append("^");
        }

        if(productType.equals(BillingClient.ProductType.INAPP))
            _msgSender.send("OnQueryInAppSkuSuccess", sb.toString());
        else if(productType.equals(BillingClient.ProductType.SUBS))
            _msgSender.send("OnQuerySubsSkuSuccess", sb.toString());
    }

    public void onConsumeSuccess(Purchase purchase) {
        _msgSender.send("OnConsumeSuccess",
                purchase.getOriginalJson() + "|" + purchase.getSignature() + "|" + purchase.getPurchaseToken());
    }

    public void onAcknowledgeSuccess(Purchase purchase) {
        _msgSender.send("OnAcknowledgeSuccess",
                purchase.getOriginalJson() + "|" + purchase.getSignature() + "|" + purchase.getPurchaseToken());
    }
}
