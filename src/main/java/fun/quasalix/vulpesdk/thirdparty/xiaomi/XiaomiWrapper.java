/*
 * Static entry points that build requests and hand the work for the XiaomiImpl instance to
 * AndroidSdk.run, logging each call's name first. Pay sells a product code by count, while
 * PayInAmountOfMoney sets an amount and no product code.
 */
package fun.quasalix.vulpesdk.thirdparty.xiaomi;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import fun.quasalix.vulpesdk.AndroidSdk;
import fun.quasalix.vulpesdk.common.SdkLog;

public class XiaomiWrapper {
    private static final String TAG = "XiaomiWrapper";

    public static void Init() {
        SdkLog.d(TAG, "Init");
        // XiaomiImpl.GetInstance() is read inside the lambda, when it runs, and is null until the
        // Xiaomi channel's onApplicationCreate has run.
        AndroidSdk.run(() -> XiaomiImpl.GetInstance().init());
    }

    public static void Login() {
        SdkLog.d(TAG, "Login");
        AndroidSdk.run(() -> XiaomiImpl.GetInstance().signIn());
    }

    public static void Exit() {
        SdkLog.d(TAG, "Exit");
        AndroidSdk.run(() -> XiaomiImpl.GetInstance().exit());
    }

    public static void Pay(String cpOrderId, String productCode, int count, String cpUserInfo) {
        SdkLog.d(TAG, "Pay");

        // The MiBuyInfo is built on the calling thread and captured by the lambda. Its cp order id
        // is what every pay result reports.
        MiBuyInfo mibi = new MiBuyInfo();
        mibi.setCpOrderId(cpOrderId);
        mibi.setProductCode(productCode);
        mibi.setCount(count);
        mibi.setCpUserInfo(cpUserInfo);

        AndroidSdk.run(() -> XiaomiImpl.GetInstance().pay(mibi));
    }

    public static void PayInAmountOfMoney(String cpOrderId, int amount, String cpUserInfo) {
        SdkLog.d(TAG, "PayInAmountOfMoney");

        MiBuyInfo mibi = new MiBuyInfo();
        mibi.setCpOrderId(cpOrderId);
        mibi.setAmount(amount);
        mibi.setCpUserInfo(cpUserInfo);

        AndroidSdk.run(() -> XiaomiImpl.GetInstance().pay(mibi));
    }

    public static void ConsumePurchase(String cpOrderId) {
        SdkLog.d(TAG, "ConsumePurchase");
        AndroidSdk.run(() -> XiaomiImpl.GetInstance().consume(cpOrderId));
    }
}
