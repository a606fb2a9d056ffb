/*
 * Static front for one channel-specific ThirdPartyBase chosen at startup, plus a one-shot
 * initializer for the app's platform helpers. onApplicationCreate reads the "PFChannel" manifest
 * meta-data and asks ThirdPartyFactory for the matching implementation, which is kept in one
 * shared static field. The lifecycle hooks and queries then forward to that object, or do nothing
 * or report a default when none was created. InitAndroid is separate: it hands the start-up of
 * device, logging, ad and social wrappers to the game activity's UI thread.
 */
package fun.quasalix.vulpesdk.thirdparty;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import fun.quasalix.vulpesdk.ads.AdsGroMore;
import fun.quasalix.vulpesdk.ads.AdsHonor;
import fun.quasalix.vulpesdk.ads.AdsHuawei;
import fun.quasalix.vulpesdk.ads.AdsJiuYou;
import fun.quasalix.vulpesdk.ads.AdsM4399;
import fun.quasalix.vulpesdk.ads.AdsMimo;
import fun.quasalix.vulpesdk.ads.AdsMobad;
import fun.quasalix.vulpesdk.ads.AdsVivo;
import fun.quasalix.vulpesdk.ads.AdsYyb;
import fun.quasalix.vulpesdk.bytedance.log.ByteDanceLog;
import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;
import fun.quasalix.vulpesdk.device.Device;
import fun.quasalix.vulpesdk.facebook.FacebookWrapper;
import fun.quasalix.vulpesdk.huawei.log.HuaweiLogWrapper;
import fun.quasalix.vulpesdk.kuaishoumonitor.KuaiShouMonitorWrapper;
import fun.quasalix.vulpesdk.trackingio.log.TrackingIOLogWrapper;
import fun.quasalix.vulpesdk.vibrate.Vibrator;
import fun.quasalix.vulpesdk.vk.VKWrapper;

public class ThirdPartyMgr {
    private static final String TAG = "ThirdPartySdk";
    /**
     * Channel implementation shared by all static methods; it is null until onApplicationCreate
     * sets it, and stays null when the factory returns null for the channel.
     */
    private static ThirdPartyBase _thirdPartyBase;

    /**
     * The activity lifecycle hooks from here through onNewIntent forward their arguments unchanged
     * to the channel implementation and are skipped when none exists.
     */
    public static void onStart() {
        if (_thirdPartyBase == null) {
            return;
        }

        _thirdPartyBase.onStart();
    }

    public static void onStop() {
        if (_thirdPartyBase == null) {
            return;
        }

        _thirdPartyBase.onStop();
    }

    public static void onPause() {
        if (_thirdPartyBase == null) {
            return;
        }

        _thirdPartyBase.onPause();
    }

    public static void onResume() {
        if (_thirdPartyBase == null) {
            return;
        }

        _thirdPartyBase.onResume();
    }

    public static void onDestroy() {
        if (_thirdPartyBase == null) {
            return;
        }

        _thirdPartyBase.onDestroy();
    }

    public static void onCreate(Activity activity) {
        if (_thirdPartyBase == null) {
            return;
        }

        _thirdPartyBase.onCreate(activity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (_thirdPartyBase == null) {
            return;
        }

        _thirdPartyBase.onActivityResult(requestCode, resultCode, data);
    }

    public static void onNewIntent(Intent intent) {
        if (_thirdPartyBase == null) {
            return;
        }

        _thirdPartyBase.onNewIntent(intent);
    }

    /**
     * Without a channel implementation the callback gets onInitSuccess at once, on the caller's
     * thread, so the early init step counts as passed.
     */
    public static void onEarlyInit(ThirdPartyBase.EarlyInitCallback callback) {
        if (_thirdPartyBase != null) {
            _thirdPartyBase.onEarlyInit(callback);
        } else {
            callback.onInitSuccess();
        }
    }

    /**
     * Same pattern: with no channel implementation the callback gets an immediate
     * onUpgradeSuccess.
     */
    public static void onEarlyCheckUpgrade(ThirdPartyBase.EarlyCheckUpgradeCallback callback) {
        if (_thirdPartyBase != null) {
            _thirdPartyBase.onEarlyCheckUpgrade(callback);
        } else {
            callback.onUpgradeSuccess();
        }
    }

    /**
     * Same pattern: with no channel implementation the callback gets onLoginSuccess at once,
     * without any login taking place.
     */
    public static void onEarlyLogin(ThirdPartyBase.EarlyLoginCallback callback) {
        if (_thirdPartyBase != null) {
            _thirdPartyBase.onEarlyLogin(callback);
        } else {
            callback.onLoginSuccess();
        }
    }

    /**
     * Must run before any other hook here; until it assigns _thirdPartyBase they all return
     * early. A null result from the factory leaves every hook a no-op. Only NameNotFoundException
     * is caught here.
     */
    public static void onApplicationCreate(Application application) {
        PackageManager pm = application.getPackageManager();

        try {
            ApplicationInfo ai = pm.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // The raw "PFChannel" meta-data string selects the implementation. Each call replaces
            // any earlier instance, and the new one gets onApplicationCreate only when it is
            // non-null.
            _thirdPartyBase = ThirdPartyFactory.CreateThirdParty(ai.metaData.getString("PFChannel"));
            if (_thirdPartyBase != null) {
                _thirdPartyBase.onApplicationCreate(application);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports false when no channel implementation exists.
     */
    public static boolean NeedInteractiveLogin() {
        if (_thirdPartyBase == null)
            return false;

        return _thirdPartyBase.needInteractiveLogin();
    }

    /**
     * Also false without a channel implementation.
     */
    public static boolean NeedBeforeInit() {
        if (_thirdPartyBase == null)
            return false;

        return _thirdPartyBase.needBeforeInit();
    }

    /**
     * Reads the same "PFChannel" key as onApplicationCreate, but looks it up through
     * SdkEnv.gameActivity() rather than the Application.
     */
    public static String GetChannelName() {
        return Utils.GetMetaData(SdkEnv.gameActivity(), "PFChannel");
    }

    /**
     * debug is only logged. runOnUiThread runs the block at once when called on the UI thread but
     * only queues it from any other thread, so from a background thread this returns before Device
     * or the wrappers are ready; the end log marks completion.
     */
    public static void InitAndroid(boolean debug) {
        SdkLog.d(TAG, "initAndroid: initAndroid start: debug:" + debug);
        SdkEnv.gameActivity().runOnUiThread(() -> {

            // Device and Vibrator receive the game activity first. The wrapper Init calls after
            // them take no arguments.
            Device.init(SdkEnv.gameActivity());
            Vibrator.init(SdkEnv.gameActivity());
            ByteDanceLog.onActivityCreate(SdkEnv.gameActivity());
            TrackingIOLogWrapper.Init();
            KuaiShouMonitorWrapper.Init();
            HuaweiLogWrapper.Init();
            AdsMimo.Init();
            AdsGroMore.Init();
            AdsVivo.Init();
            AdsHuawei.Init();
            AdsJiuYou.Init();
            AdsM4399.Init();
            AdsYyb.Init();
            AdsMobad.Init();
            AdsHonor.Init();

            FacebookWrapper.Init();
            VKWrapper.Init();

            // Device.setPrepared comes after every other initializer in this block has returned,
            // so an exception in any earlier one skips it and the end log.
            Device.setPrepared();

            SdkLog.d(TAG, "initAndroid: initAndroid end");
        });
    }
}
