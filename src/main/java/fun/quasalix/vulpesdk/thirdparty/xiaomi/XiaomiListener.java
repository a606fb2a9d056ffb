/*
 * Turns Xiaomi results into named messages on a MsgSender for "VulpeSDKXiaomi", packing several
 * fields into one "|"-separated string. For example, uid "42" with session "ab" gives "42|ab", and
 * order "o1" failing with code 3 gives "o1|3".
 */
package fun.quasalix.vulpesdk.thirdparty.xiaomi;

import fun.quasalix.vulpesdk.common.MsgSender;

public class XiaomiListener {
    private MsgSender _msgSender = new MsgSender("VulpeSDKXiaomi");

    public void onLoginSuccess(String uid, String sessionId) {
        _msgSender.send("OnLoginSuccess", uid + "|" + sessionId);
    }

    public void onLoginFailed(int code) {
        _msgSender.send("OnLoginFailed", Integer.toString(code));
    }

    public void onLoginCanceled() {
        // Sends null as the payload, whereas the exit message below sends an empty string.
        _msgSender.send("OnLoginCanceled", null);
    }

    public void onPaySuccess(String cpOrderId) {
        _msgSender.send("OnPaySuccess", cpOrderId);
    }

    public void onPayCanceled(String cpOrderId) {
        _msgSender.send("OnPayCanceled", cpOrderId);
    }

    public void onPayFailed(String cpOrderId, int code) {
        _msgSender.send("OnPayFailed", cpOrderId + "|" + code);
    }

    public void onSDKExitApplicationFinish() {
        _msgSender.send("SDKExitApplicationFinish", "");
    }
}
