/*
 * Static entry points that forward Facebook calls to an FBBase subclass loaded by class name in
 * Init. Init must run first: it sets the shared supported flag only when loading, construction and
 * init() all succeed. Every other call returns at once while that flag is false. Most forwarding
 * methods hand the call to AndroidSdk.run as a lambda, while onActivityResult calls the instance
 * directly.
 */
package fun.quasalix.vulpesdk.facebook;

import android.content.Intent;
import android.util.Log;

import fun.quasalix.vulpesdk.AndroidSdk;

public class FacebookWrapper {

    private final static String TAG = "FacebookWrapper";
    /**
     * Set only by Init and stays null when loading fails; the supported guard keeps every
     * forwarding method from reaching it in that case.
     */
    private static FBBase _fbBase;
    private static boolean supported = false;

    public static void Init() {
        Class<?> fbClass;
        try {
            // Because the class is looked up by name, its absence shows up only at run time, in
            // the ClassNotFoundException branch below, and supported stays false.
            fbClass = Class.forName("fun.quasalix.vulpesdk.facebook.FacebookImpl");
            _fbBase = (FBBase)fbClass.newInstance();
            _fbBase.init();
            // Set only after init() returns, so supported is true only once the instance exists
            // and has been initialised.
            supported = true;
            Log.d(TAG, "Init FacebookWrapper");
        } catch (ClassNotFoundException e) {
            Log.d(TAG, "Instance FacebookWrapper Error: " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.d(TAG, "Instance FacebookWrapper Error: " + e.getMessage());
        } catch (InstantiationException e) {
            Log.d(TAG, "Instance FacebookWrapper Error: " + e.getMessage());
        }
    }

    public static void Login(String permissionStr) {
        if(!supported) return;
        // Permissions arrive as one string joined by '|': for example "email|public_profile"
        // becomes two entries. A null permissionStr would throw a NullPointerException here.
        String[] permissions = permissionStr.split("\\|");
        AndroidSdk.run(() -> _fbBase.logIn(permissions));
    }

    public static boolean IsSDKActive() { return supported; }

    public static void ActivateApp() {
        if(!supported) return;
        AndroidSdk.run(() -> _fbBase.activateApp());
    }

    public static void LogOut() {
        if(!supported) return;
        AndroidSdk.run(() -> _fbBase.logOut());
    }

    public static void LogPurchase(float purchaseAmount, String currency) {
        if(!supported) return;
        AndroidSdk.run(() -> _fbBase.logPurchase(purchaseAmount, currency));
    }

    public static void LogAppEvent(String eventName) {
        if(!supported) return;
        AndroidSdk.run(() -> _fbBase.logAppEvent(eventName));
    }

    public static void LogAppEventString(String eventName, String name, String data) {
        if(!supported) return;
        AndroidSdk.run(() -> _fbBase.logAppEvent(eventName, name, data));
    }

    public static void LogAppEventFloat(String eventName, String name, float data) {
        if(!supported) return;
        AndroidSdk.run(() -> _fbBase.logAppEvent(eventName, name, data));
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(!supported) return;
        // Called directly rather than through AndroidSdk.run, so it runs on the caller's thread.
        _fbBase.onActivityResult(requestCode, resultCode, data);
    }

    public static void Share(String url, String quote, String hashtag) {
        if(!supported) return;
        AndroidSdk.run(() -> _fbBase.share(url, quote, hashtag));
    }
}
