package fun.quasalix.vulpesdk.ads;

import fun.quasalix.vulpesdk.common.SdkLog;

public class AdFactory {
    private static final String TAG = "AdFactory";

    /**
     * 根据创建者类名 生成指定 Ad
     *
     * @param adName 传入的类名必须与实现类名一致
     */
    public static AdBase CreateAd(String adName) {
        try {
            // For example, "Xiaomi" loads fun.quasalix.vulpesdk.ads.impl.XiaomiImpl. The class
            // needs an accessible no-argument constructor.
            return (AdBase) Class.forName("fun.quasalix.vulpesdk.ads.impl." + adName + "Impl").newInstance();
        } catch (ClassNotFoundException e) {
            SdkLog.d(TAG,"CreateAd: " + e.getMessage());
        } catch (IllegalAccessException e) {
            SdkLog.d(TAG,"CreateAd: " + e.getMessage());
        } catch (InstantiationException e) {
            SdkLog.d(TAG,"CreateAd: " + e.getMessage());
        }
        // Any of these failures yields null, so callers must check.
        return null;
    }
}
