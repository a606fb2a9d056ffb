/*
 * Caches device and app facts once per init(activity) call, serves them through static getters,
 * and launches system screens and intents: APK install, app settings, in-app store review, market
 * pages, URLs, text sharing and Facebook pages. The Activity stored by init is shared state read
 * by hasPermission, installApplication, openAppSettings, areNotificationsEnabled, the review calls
 * and initOaid, so init must run before them. The market, URL, share and Facebook calls go through
 * SdkEnv.gameActivity() instead. Results of the asynchronous review flow and OAID lookup go to the
 * DeviceListener that setListener last stored, or are only logged when none is set.
 */
package fun.quasalix.vulpesdk.device;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import fun.quasalix.vulpesdk.R;
import fun.quasalix.vulpesdk.common.BrandUtils;
import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;
import fun.quasalix.vulpesdk.permission.Permission;

import java.io.File;
import java.util.Currency;
import java.util.Locale;

public class Device {
    /**
     * Set only by setPrepared and never reset in this class; init does not touch it.
     */
    private static boolean _devicePrepared = false;
    private static Activity _activity;
    private static ReviewManager _reviewManager;
    /**
     * Stays -1 after init unless the device runs API 26 or 27 and getRealSize succeeds; it then
     * holds the full display size in pixels, including system bars.
     */
    private static int _android8RealWidth;
    private static int _android8RealHeight;

    private static int _sdkInt;
    /**
     * Settings.Secure.ANDROID_ID as read by init; null until init has run.
     */
    private static String _udid;
    private static String _language; // setup by system. E.g. en, zh, fr, vi...
    private static String _countryCode; // setup by system. E.g. US, CN...
    private static String _localizationCode; // setup by sdk. E.g. en, zh-hans, es, vi...
    private static String _sysCurrencyCode; // setup by system. E.g. USD, CNY, HKD...
    private static String _releaseVersion;
    private static String _bundleVersion;
    private static int _bundleVersionCode;
    private static String _bundleChannel;
    /**
     * Filled by init and refreshed by every areNotificationsEnabled call; it keeps its previous
     * value when the notification manager check is skipped.
     */
    private static boolean _areNotificationsEnabled;

    /**
     * Receives review and OAID results. Every callback site null-checks it and logs an error
     * instead when it is unset.
     */
    private static DeviceListener _listener;

    private static final String TAG = "Device";
    /**
     * Stored in _sysCurrencyCode when the currency lookup for the locale throws, so callers get a
     * fixed marker instead of null.
     */
    private static final String UNKNOWN_CURRENCY_CODE = "_PFD_";

    public static String getUdid() { return _udid; }
    public static String getBundleVersion() { return _bundleVersion; }
    public static int getBundleVersionCode() {
        return _bundleVersionCode;
    }
    public static String getBundleChannel() {
        return _bundleChannel;
    }
    public static String getCountryCode() { return _countryCode; }
    public static String getLanguage() { return _language; }
    public static String getLocalizationCode() {
        return _localizationCode;
    }
    public static String getSysCurrencyCode() { return _sysCurrencyCode; }
    public static int getSdkInt() {
        return _sdkInt;
    }
    public static String getReleaseVersion() {
        return _releaseVersion;
    }
    public static int getAndroid8RealWidth() {
        return _android8RealWidth;
    }
    public static int getAndroid8RealHeight() {
        return _android8RealHeight;
    }
    public static boolean getDevicePrepared() { return _devicePrepared; }

    /**
     * Reads the singleton's cached value, which is null until an initOaid lookup has stored one.
     */
    public static String getOaid() {
        return OaidMgr.getInstance().getOaid();
    }

    public static boolean hasPermission(String permission) {
        // Checks against the Activity stored by init, so init must have run first; returns true
        // only when the permission is PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(_activity, permission) != PackageManager.PERMISSION_GRANTED ?  false : true;
    }

    public static boolean installApplication(String apkPath) {
        try {
            File file = new File(apkPath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(_activity, _activity.getPackageName() + ".provider", file);

                // Granting temporary permissions to the URI
                Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.setData(apkUri);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                _activity.startActivity(intent);
            } else {
                // Before API 24 a plain file URI with the APK MIME type is enough for ACTION_VIEW
                // to reach the package installer.
                Uri uri = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _activity.startActivity(intent);
            }
        } catch (Exception ex) {
            // Any failure is reported as false, such as a path outside the provider's configured
            // paths or no activity for the intent. True means only that the intent was started,
            // not that the install finished.
            return false;
        }

        return true;
    }
    /**
     * On MIUI the vendor permission editor opens when it resolves; otherwise the app details
     * screen opens.
     */
    public static void openAppSettings() {
        // Does nothing before init has stored an Activity.
        if (_activity == null) {
            return;
        }

        if (TextUtils.equals(BrandUtils.getSystemInfo().getOs() , "sys_miui")) {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", _activity.getPackageName());
            // The vendor screen starts only when some activity resolves its action. This avoids
            // ActivityNotFoundException on devices that pass the brand check but lack the editor;
            // otherwise control falls through to the standard screen.
            if (_activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                _activity.startActivity(intent);
                return;
            }
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On API 9 and above this opens the system's app details screen for this package; the
        // other branch covers API 8 and below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", _activity.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", _activity.getPackageName());
        }

        _activity.startActivity(intent);
    }

    public static boolean areNotificationsEnabled() {
        // API 33 turned notification posting into a runtime permission, so there the answer is
        // whether POST_NOTIFICATIONS is granted. Earlier versions ask the notification manager
        // whether this app's notifications are blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            _areNotificationsEnabled = Permission.hasPermission(Manifest.permission.POST_NOTIFICATIONS);
        } else {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(_activity);
            if (notificationManagerCompat != null) {
                _areNotificationsEnabled = notificationManagerCompat.areNotificationsEnabled();
            }
        }
        return _areNotificationsEnabled;
    }

    /**
     * Must succeed before showStoreReview, which otherwise reports onReviewFailed. Returns false
     * when init has not run or when creating the manager throws.
     */
    public static boolean initStoreReview() {
        if (_activity != null) {
            try{
                _reviewManager = ReviewManagerFactory.create(_activity);
                return true;
            }catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        return false;
    }

    /**
     * Requests a ReviewInfo, then launches the review flow with it on the stored Activity. Each
     * path ends in a single onReviewComplete or onReviewFailed call when a listener is set.
     */
    public static void showStoreReview() {
        if (_reviewManager == null) {
            SdkLog.d(TAG, "review manager is null.");
            if (_listener != null) {
                _listener.onReviewFailed("review manager is null.");
            }else {
                SdkLog.e(TAG, "Device _listener == null");
            }
            return;
        } else {
            Task<ReviewInfo> request = _reviewManager.requestReviewFlow();
            // A failed task runs both its complete listener and its failure listener: the complete
            // listener reports to _listener, the failure listener only logs the cause.
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    ReviewInfo reviewInfo = task.getResult();
                    // A successful launch task only means the flow ended; it does not tell whether
                    // a dialog appeared or whether the user left a review.
                    Task<Void> flow = _reviewManager.launchReviewFlow(_activity, reviewInfo);
                    flow.addOnFailureListener(e -> {
                        SdkLog.e(TAG, "launch review flow failed: " + e);
                    })
                    .addOnCompleteListener(t -> {
                        if (t.isSuccessful()) {
                            if (_listener != null) {
                                _listener.onReviewComplete("review completed.");
                            } else {
                                SdkLog.e(TAG, "Device _listener == null");
                            }
                        } else {
                            if (_listener != null) {
                                _listener.onReviewFailed("launch review task failed.");
                            } else {
                                SdkLog.e(TAG, "Device _listener == null");
                            }
                        }
                    });
                } else {
                    if (_listener != null) {
                        _listener.onReviewFailed("request review task failed.");
                    } else {
                        SdkLog.e(TAG, "Device _listener == null");
                    }
                }
            })
            .addOnFailureListener(e -> {
                SdkLog.e(TAG, "request review flow failed: " + e);
            });
        }
    }

    /**
     * Stores the Activity first because every later step and most other methods read _activity.
     * Returns false only for a null activity. A missing package entry or a locale without a
     * currency leaves defaults or the unknown-currency marker in place and still returns true.
     */
    public static boolean init(Activity activity) {
        if (activity == null) {
            SdkLog.d(TAG, "param activity is null.");
            return false;
        }

        _activity = activity;

        _udid = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

        _bundleChannel = Utils.GetMetaData(_activity, "PFChannel");

        PackageManager pm = _activity.getPackageManager();
        try {
            // On NameNotFoundException both version fields keep their previous values, which are
            // null and 0 on a first call.
            PackageInfo info = pm.getPackageInfo(_activity.getPackageName(), 0);
            _bundleVersion = info.versionName;
            _bundleVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Locale locale;
        // API 24 added a locale list; its first entry is the user's top preference, which the
        // single locale field gives on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = _activity.getResources().getConfiguration().getLocales().get(0);
        }else {
            locale = _activity.getResources().getConfiguration().locale;
        }

        _android8RealWidth = -1;
        _android8RealHeight = -1;
        // Only API 26 and 27 pass, since P is API 28; on every other level both values stay -1.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O && Build.VERSION.SDK_INT<Build.VERSION_CODES.P) {
            try {
                Display display = _activity.getWindowManager().getDefaultDisplay();
                Point point = new Point();
                display.getRealSize(point);
                _android8RealWidth = point.x;
                _android8RealHeight = point.y;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Currency.getInstance throws IllegalArgumentException for a locale whose country is
            // empty or has no ISO 4217 currency, such as a language-only "en"; the unknown marker
            // is then stored. For en_US the result is "USD".
            _sysCurrencyCode = Currency.getInstance(locale).getCurrencyCode();
        } catch(Exception e) {
            _sysCurrencyCode = UNKNOWN_CURRENCY_CODE;
            e.printStackTrace();
        }
        _countryCode = locale.getCountry();
        _language = locale.getLanguage();
        // Unlike _language, this comes from the lc_code string resource, which Android resolves
        // against the current configuration. It therefore follows the app's resource selection
        // rather than the raw system locale.
        _localizationCode = _activity.getString(R.string.lc_code);

        _sdkInt = Build.VERSION.SDK_INT;
        _releaseVersion = Build.VERSION.RELEASE;

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(activity);
        if (notificationManagerCompat != null) {
            _areNotificationsEnabled = notificationManagerCompat.areNotificationsEnabled();
        }

        SdkLog.d(TAG, "udid:" + _udid);
        SdkLog.d(TAG, "_bundleVersion:" + _bundleVersion);
        SdkLog.d(TAG, "_bundleVersionCode:" + _bundleVersionCode);
        SdkLog.d(TAG, "_bundleChannel:" + _bundleChannel);
        SdkLog.d(TAG, "_countryCode:" + _countryCode);
        SdkLog.d(TAG, "_language:" + _language);
        SdkLog.d(TAG, "_localizationCode:" + _localizationCode);
        SdkLog.d(TAG, "_sysCurrencyCode:" + _sysCurrencyCode);
        SdkLog.d(TAG, "_sdkInt:" + _sdkInt);
        SdkLog.d(TAG, "_releaseVersion:" + _releaseVersion);
        SdkLog.d(TAG, "_areNotificationsEnabled:" + _areNotificationsEnabled);

        return true;
    }

    public static void setPrepared() {
        _devicePrepared = true;
    }

    public static void quitApplication() {
        try {
            // Ends the current process outright, without Activity lifecycle callbacks; any
            // exception is ignored.
            Process.killProcess(Process.myPid()); //kill game process
        } catch (Exception e) {
        }
    }

    public static void setListener(DeviceListener listener) { _listener = listener; }

    /**
     * Any exception, including NameNotFoundException for an absent package, yields false.
     */
    private static boolean isPackageInstalled(String packageName)  {
        try {
            PackageInfo packageInfo = SdkEnv.getContext().getPackageManager().getPackageInfo(packageName, 0);
            SdkLog.d(TAG, "isPackageInstalled:" + packageInfo.packageName);
            return true;
        } catch (Exception e) {
            SdkLog.d(TAG, "isPackageInstalled: null");
            return false;
        }
    }

    /***
     * 打开URL
     * @param url URL地址
     */
    private static void openUrl(String url) {
        SdkLog.d(TAG, "openUrl:" + url);
        // Null or empty URLs are ignored. A URL that no activity can open only produces a debug
        // log, and nothing is reported to the caller.
        if (url == null || url.equals("")) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            SdkEnv.gameActivity().startActivity(it);
        } catch (Exception e) {
            SdkLog.d(TAG, "openUrl:" + url + " failed");
        }
    }

    /***
     * 进入app对应应用市场
     * @param channel 应用市场包名
     * @param fallbackUrl 跳转失败回退网页地址
     */
    public static void openAppMarket(String channel, String fallbackUrl) {
        SdkLog.d(TAG, "openAppMarket:" + channel + " fallbackUrl:" + fallbackUrl);
        // Targets the market details page of this app's own package and restricts the intent to
        // the store app named by channel. If that app is absent, the start throws and fallbackUrl
        // is opened through openUrl instead.
        Uri uri = Uri.parse(String.format("market://details?id=%s", SdkEnv.gameActivity().getPackageName()));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(channel);
        intent.setData(uri);

        try {
            SdkEnv.gameActivity().startActivity(intent);
        } catch (Exception e) {
            SdkLog.d(TAG, "openAppMarket: failed" + e.getMessage());
            openUrl(fallbackUrl);
        }
    }
    public static void openAppMarket2(String channel, String channelUrl,String channelClass, String fallbackUrl) {
        Log.d(TAG, "openAppMarket:" + channel + " fallbackUrl:" + fallbackUrl);
        Uri uri = Uri.parse(channelUrl);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        //判断是否要指定包名
        intent.setData(uri);
        // A null or empty channelClass sends the intent to any matching activity of package
        // channel; otherwise it goes to that exact component, so a wrong class name also falls
        // back to fallbackUrl.
        if(channelClass == null|| channelClass.equals("")){
            intent.setPackage(channel);
        }else {
            intent.setClassName(channel,channelClass);
        }

        try {
            SdkEnv.gameActivity().startActivity(intent);
        } catch (Exception e) {
            Log.d(TAG, "openAppMarket: Exception" + e.getMessage());
            openUrl(fallbackUrl);
        }
    }

    /***
     * 通过原始URL打开facebook page
     * @param url 原始URL
     */
    public static void jumpFacebookPage(String url) {
        Log.d(TAG, "jumpFacebookPage:" + url);
        try {
            Uri facebookUrl;
            // Throws NameNotFoundException when the Facebook app is not installed, which sends
            // control to the catch; the catch opens the URL with whatever handles ACTION_VIEW.
            PackageInfo packageInfo = SdkEnv.gameActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0);
            int versionCode = packageInfo.versionCode;
            if (versionCode >= 3002850) {
                url = url.toLowerCase().replace("www.", "m.");
                if (!url.startsWith("https")) {
                    url = "https://" + url;
                }
                facebookUrl = Uri.parse("fb://facewebmodal/f?href=" + url);
            } else {
                facebookUrl = Uri.parse("fb://page" + url.substring(url.lastIndexOf("/")));
            }
            Log.d(TAG, "startFacebook: uri = " + facebookUrl.toString());
            SdkEnv.gameActivity().startActivity(new Intent(Intent.ACTION_VIEW, facebookUrl));
        } catch (Throwable t) {
            // Uses url as it stands when the exception occurred, so it may already be the
            // lowercased m. form if the version branch had run.
            SdkEnv.gameActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /***
     * 分享文字内容
     * @param text 文字
     */
    public static void shareText(String text) {
        Log.d(TAG, "shareText:" + text);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        // A null title gives the system chooser its default heading; createChooser shows the
        // chooser even when only one share target exists.
        Intent chooser = Intent.createChooser(intent, null);

        try {
            SdkEnv.gameActivity().startActivity(chooser);
        } catch (Exception e) {
            Log.d(TAG, "shareText: Exception" + e.getMessage());
        }
    }

    public static void initOaid() {
        // Uses the Activity stored by init, so init must come first. A found OAID is forwarded to
        // _listener, while a failure is only logged.
        OaidMgr.getInstance().initOaidSdk(_activity.getApplicationContext(), new IOaidMgrListener() {
            @Override
            public void onGetOaidSuccess(String oaid) {
                if (_listener != null) {
                    _listener.onGetOaidSuccess(oaid);
                } else {
                    SdkLog.e(TAG, "Device _listener == null");
                }
            }

            @Override
            public void onGetOaidFailed() {
                SdkLog.e(TAG, "Get oaid failed.");
            }
        });
    }
}
