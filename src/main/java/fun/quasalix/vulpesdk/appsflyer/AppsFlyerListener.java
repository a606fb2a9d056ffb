/*
 * Relays each AppsFlyer callback to the game as a Unity message, using one C# handler name per
 * callback and one shared game object.
 */
package fun.quasalix.vulpesdk.appsflyer;

import fun.quasalix.vulpesdk.common.MsgSender;

/**
 * Conversion and attribution data arrive as AppsFlyer builds them: "key=value|" pairs.
 */
public class AppsFlyerListener {
    private final MsgSender _msgSender = new MsgSender("VulpeSdkAppsFlyerListener");

    public void onConversionDataSuccess(String conversionData) {
        _msgSender.send("OnConversionDataSuccess", conversionData);
    }

    public void onConversionDataFail(String errorMessage) {
        _msgSender.send("OnConversionDataFail", errorMessage);
    }

    public void onAppOpenAttribution(String attributionData) {
        _msgSender.send("OnAppOpenAttribution", attributionData);
    }

    public void onAttributionFailure(String errorMessage) {
        _msgSender.send("OnAttributionFailure", errorMessage);
    }

    public void onInitStartSuccess() {
        // Sends an empty string as the payload, since every Unity message carries one.
        _msgSender.send("OnInitStartSuccess", "");
    }

    public void onInitStartFailed(int code, String message) {
        // Joined with a bar: code 3 with message "timeout" gives "3|timeout". A null message is
        // written as "null".
        _msgSender.send("OnInitStartFailed", code + "|" + message);
    }
}
