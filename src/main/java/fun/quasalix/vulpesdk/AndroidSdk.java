/*
 * Turns each Google service on or off by one bit of a 64-bit switch that the caller passes.
 * Game-side calls are routed through the activity that SdkEnv holds. run needs SdkEnv to hold the
 * game activity first, or gameActivity() is null. Of the lifecycle hooks, only onResume does work,
 * and it forwards to AppsFlyer.
 */
package fun.quasalix.vulpesdk;

import android.app.Activity;

import fun.quasalix.vulpesdk.appsflyer.AppsFlyer;
import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.device.Device;
import fun.quasalix.vulpesdk.login.google.GoogleLogin;
import fun.quasalix.vulpesdk.login.google.GoogleLoginListener;
import fun.quasalix.vulpesdk.payment.google.PaymentSystem;
import fun.quasalix.vulpesdk.payment.google.PaymentSystemListener;

/**
 * Starts the Google modules that the module switch turns on, and runs the game's calls on the
 * game activity's UI thread.
 */
public class AndroidSdk {
    /**
     * Each mask is a single bit: 1L is bit 0, 256L is bit 8, 65536L is bit 16 and 16777216L is bit
     * 24.
     */
    public static final long MODULE_MASK_LOGIN_GOOGLE = 1L;
    public static final long MODULE_MASK_PAYMENT_GOOGLE = 256L;
    public static final long MODULE_MASK_NOTIFICATION_LOCAL = 65536L;
    public static final long MODULE_MASK_REVIEW_GOOGLEPLAY = 16777216L;

    /**
     * Carries the listener that onCreate hands to GoogleLogin.init; if it is never set, null is
     * passed.
     */
    public static class Builder {
        private GoogleLoginListener _googleLoginListener;

        public Builder setGoogleLoginListener(GoogleLoginListener listener) {
            _googleLoginListener = listener;
            return this;
        }
    }

    /**
     * Runs at once when called on the UI thread, otherwise it is posted there.
     */
    public static void run(Runnable runnable) {
        SdkEnv.gameActivity().runOnUiThread(runnable);
    }

    /**
     * True only when every bit of mask is set in moduleSwitch. For example, switch 257 (256 + 1)
     * turns on both login and payment, while switch 16 turns on neither.
     */
    public static boolean isModuleOn(long mask, long moduleSwitch) {
        return (moduleSwitch & mask) == mask;
    }

    /**
     * The store review needs Device.init, which ThirdPartyMgr.InitAndroid runs, to have run first.
     */
    public static void onCreate(Activity activity, Builder builder, long moduleSwitch) {
        if (isModuleOn(MODULE_MASK_LOGIN_GOOGLE, moduleSwitch)) {
            GoogleLogin.init(activity, builder._googleLoginListener);
        }
        if (isModuleOn(MODULE_MASK_PAYMENT_GOOGLE, moduleSwitch)) {
            PaymentSystem.init(activity, new PaymentSystemListener());
        }
        if (isModuleOn(MODULE_MASK_REVIEW_GOOGLEPLAY, moduleSwitch)) {
            Device.initStoreReview();
        }
    }

    public static void onStart() {
    }

    public static void onStop() {
    }

    public static void onPause() {
    }

    public static void onResume() {
        AppsFlyer.onResume();
    }

    public static void onDestroy() {
    }
}
