/*
 * Forwards store-review results and the device OAID to the game object "VulpeSdkDeviceListener",
 * passing each string through unchanged.
 */
package fun.quasalix.vulpesdk.device;

import fun.quasalix.vulpesdk.common.MsgSender;

public class DeviceListener {
    private final MsgSender _msgSender = new MsgSender("VulpeSdkDeviceListener");

    public void onReviewComplete(String message) {
        _msgSender.send("OnReviewComplete", message);
    }

    public void onReviewFailed(String message) {
        _msgSender.send("OnReviewFailed", message);
    }

    public void onGetOaidSuccess(String oaid) {
        _msgSender.send("OnGetOaidSuccess", oaid);
    }
}
