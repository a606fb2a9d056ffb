/*
 * Starts the SDK's Java side for a game activity and forwards the activity's lifecycle events to
 * AndroidSdk. onCreate must run first. It stores the activity weakly, builds the message sender
 * and creates the always-on modules. It then derives the effective module mask from the
 * "PFChannel" manifest metadata, creates the optional modules from that mask, and posts the
 * AndroidSdk start-up to the UI thread. That posted task also creates the main-thread handler, so
 * lifecycle calls such as onStart that arrive before it runs are dropped rather than queued.
 * Module wrappers live in public static fields that other code reads directly.
 */
package fun.quasalix.vulpesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import fun.quasalix.vulpesdk.alipay.AliPaySDK;
import fun.quasalix.vulpesdk.appsflyer.AppsFlyerWrapper;
import fun.quasalix.vulpesdk.common.MsgSender;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;
import fun.quasalix.vulpesdk.device.Device;
import fun.quasalix.vulpesdk.device.DeviceListener;
import fun.quasalix.vulpesdk.device.DeviceWrapper;
import fun.quasalix.vulpesdk.login.google.GoogleLoginListener;
import fun.quasalix.vulpesdk.login.google.GoogleLoginWrapper;
import fun.quasalix.vulpesdk.notification.local.LocalNotificationWrapper;
import fun.quasalix.vulpesdk.vibrate.VibratorWrapper;
import fun.quasalix.vulpesdk.wechat.WechatSDK;

import java.lang.ref.WeakReference;

public class MainEntry {
    /**
     * Weak so the SDK never keeps the game activity alive. GetGameActivity returns null once the
     * activity is collected, and throws a NullPointerException if onCreate has not run yet.
     */
    private static WeakReference<Activity> activityWeakReference;

    /**
     * Null until the UI-thread task in onCreate runs. Every lifecycle forwarder checks it and
     * skips the call while it is still null.
     */
    private static Handler handler;
    private static final String TAG = "MainEntry";
    private static MsgSender msgSender;

    public static Activity GetGameActivity() {
        return activityWeakReference.get();
    }

    public static AliPaySDK aliPaySDK;
    public static GoogleLoginWrapper googleLoginWrapper;
    private static GoogleLoginListener googleLoginListener;
    public static AppsFlyerWrapper appsFlyerWrapper;
    public static VibratorWrapper vibratorWrapper;
    public static WechatSDK weiXinSDKWrapper;
    public static DeviceWrapper deviceWrapper;
    private static DeviceListener deviceListener;
    public static LocalNotificationWrapper localNotificationWrapper;

    public static void onCreate(Activity activity, long moduleSwitch, boolean isDebug) {
        Log.d(TAG, "onCreate: moduleSwitch:" + moduleSwitch + " isDebug:" + isDebug);

        SdkLog.setDebug(isDebug);
        // Must be created before sendMessage is used, because sendMessage dereferences it without
        // a check.
        msgSender = new MsgSender("VulpeSdkListener");
        activityWeakReference = new WeakReference<>(activity);
        initEssentialModules(activity);

        // When GetMetaData returns a non-null channel, the caller's moduleSwitch is replaced
        // entirely. The caller's mask is used unchanged only when the result is null.
        String channel = Utils.GetMetaData(activity, "PFChannel");
        long moduleSwitchEx = moduleSwitch;
        if (channel != null) {
            // Matching is case-insensitive, so "GooglePlay" and "GPLAY" both select the Google
            // set. Any other value keeps local notifications only.
            switch (channel.toLowerCase()) {
                case "googleplay":
                case "gplay": {
                    // payment google | login google | local notification | google play review
                    moduleSwitchEx = AndroidSdk.MODULE_MASK_PAYMENT_GOOGLE | AndroidSdk.MODULE_MASK_LOGIN_GOOGLE
                            | AndroidSdk.MODULE_MASK_NOTIFICATION_LOCAL | AndroidSdk.MODULE_MASK_REVIEW_GOOGLEPLAY;
                    SdkLog.d(TAG, "moduleSwitch --> " + "MODULE_MASK_PAYMENT_GOOGLE | MODULE_MASK_LOGIN_GOOGLE | MODULE_MASK_NOTIFICATION_LOCAL | MODULE_MASK_REVIEW_GOOGLEPLAY");
                }
                break;
                default: {
                    // local notification only
                    moduleSwitchEx = AndroidSdk.MODULE_MASK_NOTIFICATION_LOCAL;
                    SdkLog.d(TAG, "moduleSwitch --> " + "MODULE_MASK_NOTIFICATION_LOCAL");
                }
                break;
            }
        }
        SdkLog.d(TAG, "moduleSwitchEx=" + moduleSwitchEx);
        // Optional modules are created before the UI task below because that task passes
        // googleLoginListener to the builder; the listener is null when Google login is off.
        initOptionalModules(moduleSwitchEx);

        // Copied into a final local because the lambda can only capture effectively final
        // variables, and moduleSwitchEx is reassigned above.
        final long moduleSwitchFinal = moduleSwitchEx;

        activity.runOnUiThread(()-> {
            handler = new Handler(Looper.getMainLooper());
            // The activity may be collected between onCreate and this task running; in that case
            // AndroidSdk.onCreate is never called.
            if (activityWeakReference.get() != null) {

                AndroidSdk.Builder builder = new AndroidSdk.Builder();

                builder.setGoogleLoginListener(googleLoginListener);
                AndroidSdk.onCreate(activityWeakReference.get(), builder, moduleSwitchFinal);
            }
        });
    }

    public static void sendMessage(String message) {
        msgSender.send("OutputInfo", message);
    }

    public static void onStart() {
        if (handler != null) {
            // Posting to the main looper runs the forward on the main thread whatever thread calls
            // onStart. The host is sent the event name before AndroidSdk sees it.
            handler.post(() -> {
                sendMessage("onStart");

                AndroidSdk.onStart();
            });
        }
    }

    public static void onStop() {
        if (handler != null) {
            handler.post(() -> {
                sendMessage("onStop");

                AndroidSdk.onStop();
            });
        }
    }

    public static void onPause() {
        if (handler != null) {
            handler.post(() -> {
                sendMessage("onPause");

                AndroidSdk.onPause();
            });
        }
    }


    public static void onResume() {
        if (handler != null) {
            handler.post(() -> {
                sendMessage("onResume");

                AndroidSdk.onResume();
            });
        }
    }

    public static void onDestroy() {
        if (handler != null) {
            handler.post(() -> {
                sendMessage("onDestroy");
                AndroidSdk.onDestroy();
            });
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Google login is the only module that receives activity results here. When that module is
        // off, the wrapper is null and results are ignored.
        if (googleLoginWrapper != null) {
            googleLoginWrapper.onActivityResult(requestCode, resultCode, data);
        }
    }

    private static void initEssentialModules(Activity activity)
    {
        deviceListener = new DeviceListener();
        deviceWrapper = new DeviceWrapper(deviceListener);
        vibratorWrapper = new VibratorWrapper();

        appsFlyerWrapper = new AppsFlyerWrapper();

        Device.setListener(deviceListener);
    }

    private static void initOptionalModules(long moduleSwitch)
    {
        // Cleared first, so a repeated onCreate whose mask lacks Google login does not keep a
        // wrapper from an earlier call.
        googleLoginWrapper = null;
        googleLoginListener = null;
        if (AndroidSdk.isModuleOn(AndroidSdk.MODULE_MASK_LOGIN_GOOGLE, moduleSwitch)) {
            SdkLog.d("isModuleOn MODULE_MASK_LOGIN_GOOGLE");
            googleLoginListener = new GoogleLoginListener();
            googleLoginWrapper = new GoogleLoginWrapper(googleLoginListener);
        }

        // Reset for the same reason: the notification wrapper exists only when the current mask
        // turns the module on.
        localNotificationWrapper = null;
        if (AndroidSdk.isModuleOn(AndroidSdk.MODULE_MASK_NOTIFICATION_LOCAL, moduleSwitch)) {
            SdkLog.d("isModuleOn MODULE_MASK_NOTIFICATION_LOCAL");
            localNotificationWrapper = new LocalNotificationWrapper();
        }
    }
}
