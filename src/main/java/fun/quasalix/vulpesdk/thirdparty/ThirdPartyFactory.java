/*
 * Finds a channel implementation by reflection, building the class name from the channel string.
 * It returns null rather than throwing when no class fits.
 */
package fun.quasalix.vulpesdk.thirdparty;

import fun.quasalix.vulpesdk.common.SdkLog;

import java.util.Locale;

public class ThirdPartyFactory {
    private static final String TAG = "ThirdPartyFactory";

    /**
     * The channel's implementation by name: "xiaomi" loads
     * fun.quasalix.vulpesdk.thirdparty.xiaomi.XiaomiImpl. Null for a null channel or one with no
     * class in this build.
     */
    public static ThirdPartyBase CreateThirdParty(String channel) {
        // An empty channel also gives null, which keeps substring(0, 1) below from failing.
        if (channel == null || channel.isEmpty()) {
            return null;
        }
        // Lowercased first, so "XIAOMI" and "Xiaomi" also load XiaomiImpl. Locale.ROOT keeps the
        // result the same in every device locale.
        String name = channel.toLowerCase(Locale.ROOT);
        String className = "fun.quasalix.vulpesdk.thirdparty." + name + "."
                + name.substring(0, 1).toUpperCase(Locale.ROOT) + name.substring(1) + "Impl";
        try {
            // The channel class needs a public constructor that takes no arguments.
            return (ThirdPartyBase) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            SdkLog.d(TAG, "CreateThirdParty: " + e.getMessage());
        } catch (IllegalAccessException e) {
            SdkLog.d(TAG, "CreateThirdParty: " + e.getMessage());
        } catch (InstantiationException e) {
            SdkLog.d(TAG, "CreateThirdParty: " + e.getMessage());
        }
        return null;
    }
}
