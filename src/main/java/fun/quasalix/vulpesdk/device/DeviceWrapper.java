/*
 * Instance facade that forwards each call to the static Device methods, so callers holding an
 * object can reach them. Calls that start activities, the review flow or the OAID lookup are
 * handed to AndroidSdk.run as lambdas or method references. Getters, permission and notification
 * checks, app settings, install and quit call Device directly on the caller's thread.
 */
package fun.quasalix.vulpesdk.device;

import fun.quasalix.vulpesdk.AndroidSdk;

public class DeviceWrapper {
    /**
     * Static, so constructing a wrapper replaces the listener for every instance; nothing in this
     * class passes it on to Device.setListener.
     */
    private static DeviceListener _listener;

    public DeviceWrapper(DeviceListener dl){
        _listener = dl;
    }

    public String getUdid() { return Device.getUdid(); }
    public String getBundleVersionName() { return Device.getBundleVersion(); }
    public int getBundleVersionCode() {
        return Device.getBundleVersionCode();
    }
    public String getChannel() {
        return Device.getBundleChannel();
    }
    public String getCountryCode() { return Device.getCountryCode(); }
    public String getLanguage() { return Device.getLanguage(); }
    public String getLocalizationCode() {
        return Device.getLocalizationCode();
    }
    public String getSysCurrencyCode() { return Device.getSysCurrencyCode(); }
    /**
     * Returns before any review happens; the outcome arrives through the listener registered with
     * Device.
     */
    public void showStoreReview() { AndroidSdk.run(Device::showStoreReview); }
    public String getOaid() { return Device.getOaid(); }
    public void initOaid() { AndroidSdk.run(Device::initOaid); }
    public int getSdkInt() {
        return Device.getSdkInt();
    }
    public String getReleaseVersion() {
        return Device.getReleaseVersion();
    }
    public int getAndroid8RealWidth() {
        return Device.getAndroid8RealWidth();
    }
    public int getAndroid8RealHeight() {
        return Device.getAndroid8RealHeight();
    }
    /**
     * Not deferred: it refreshes Device's cached flag and returns the fresh value.
     */
    public boolean areNotificationsEnabled() { return Device.areNotificationsEnabled(); }
    public void openAppSettings() { Device.openAppSettings(); }
    public void quitApplication() {
        Device.quitApplication();
    }
    public boolean getDevicePrepared() { return Device.getDevicePrepared(); }
    public boolean hasPermission(String permission) {
        return Device.hasPermission(permission);
    }
    public boolean installApplication(String apkPath) {
        return Device.installApplication(apkPath);
    }
    public void openAppMarket(String channel, String fallbackUrl) { AndroidSdk.run(() -> Device.openAppMarket(channel, fallbackUrl)); }
    public void openAppMarket2(String channel, String channelUrl,String channelClass, String fallbackUrl) { AndroidSdk.run(() -> Device.openAppMarket2(channel, channelUrl,channelClass, fallbackUrl)); }
    public void shareText(String text) { AndroidSdk.run(() -> Device.shareText(text)); }
    public void jumpFacebookPage(String url) { AndroidSdk.run(() -> Device.jumpFacebookPage(url)); }
}
