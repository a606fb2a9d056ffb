/*
 * Static entry points that pass each AppsFlyer action through AndroidSdk.run instead of calling it
 * directly. The two getters read the cached attribution strings straight away.
 */
package fun.quasalix.vulpesdk.appsflyer;

import fun.quasalix.vulpesdk.AndroidSdk;

public class AppsFlyerWrapper {
    public static void init(boolean debug, String customId) {
        // init itself ignores repeat calls, so calling this again queues work that returns at
        // once.
        AndroidSdk.run(() -> AppsFlyer.init(debug, customId));
    }

    public static void login() {
        AndroidSdk.run(() -> AppsFlyer.login());
    }

    public static void taskCompletion(String tutorialId, boolean success) {
        AndroidSdk.run(() -> AppsFlyer.taskCompletion(tutorialId, success));
    }

    public static void levelAchieved(int level, int score) {
        AndroidSdk.run(() -> AppsFlyer.levelAchieved(level, score));
    }

    public static void purchase(float revenue, String currency, int quantity, String content_id, String orderId, String receipt_id) {
        AndroidSdk.run(() -> AppsFlyer.purchase(revenue, currency, quantity, content_id, orderId, receipt_id));
    }

    public static void logEvent(String eventName, String eventValue) {
        AndroidSdk.run(() -> AppsFlyer.logEvent(eventName, eventValue));
    }

    /**
     * Not routed through AndroidSdk.run; it returns null until a conversion callback has been
     * received.
     */
    public static String getConversionData() {
        return AppsFlyer.GetConversionData();
    }

    public static String getAttributionData() {
        return AppsFlyer.GetAttributionData();
    }
}
