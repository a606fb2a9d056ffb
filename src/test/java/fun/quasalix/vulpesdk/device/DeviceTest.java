/*
 * Tests DeviceWrapper, the device object MainEntry.onCreate exposes, on the Robolectric host. It
 * covers the facts the wrapper reports, the system screens and intents it opens, store review,
 * OAID and vibration. Each test clears the Device statics, the _oaid field of the OaidMgr
 * singleton and MdidSdkHelper. start() then enters the game, runs InitAndroid and onCreate, and
 * takes MainEntry.deviceWrapper. Started intents are read back with next(), which idles first so
 * that posted starts are recorded.
 */
package fun.quasalix.vulpesdk.device;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.os.Vibrator;

import com.bun.miitmdid.core.MdidSdkHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import fun.quasalix.GameRun;
import fun.quasalix.vulpesdk.MainEntry;
import fun.quasalix.vulpesdk.thirdparty.ThirdPartyMgr;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private Activity a;
    private DeviceWrapper d;

    @Before
    public void setUp() throws Exception {
        GameRun.freshProcess(Device.class);
        // freshProcess resets only static fields, and this cached value sits on the OaidMgr
        // instance, so it is cleared by field name.
        ReflectionHelpers.setField(OaidMgr.getInstance(), "_oaid", null);
        MdidSdkHelper.reset();
    }

    private void start() {
        a = GameRun.enterGame().get();
        ThirdPartyMgr.InitAndroid(true);
        MainEntry.onCreate(a, 0, true);
        d = MainEntry.deviceWrapper;
    }

    private Intent next() {
        GameRun.idle();
        // Returns and removes the oldest recorded started intent, so each call sees the next one;
        // it returns null if nothing was started.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void factsAfterInit() {
        start();
        // The same ANDROID_ID that GameRun.startGame seeds.
        assertEquals("9774d56d682e549c", d.getUdid());
        assertEquals("1.0.0", d.getBundleVersionName());
        assertEquals(1, d.getBundleVersionCode());
        assertEquals("googleplay", d.getChannel());
        // The default en-US locale gives country US, language en, currency USD and localization
        // code en.
        assertEquals("US en USD en", d.getCountryCode() + " " + d.getLanguage() + " " + d.getSysCurrencyCode() + " " + d.getLocalizationCode());
        assertEquals(Build.VERSION.SDK_INT, d.getSdkInt());
        assertEquals(Build.VERSION.RELEASE, d.getReleaseVersion());
        assertEquals(-1, d.getAndroid8RealWidth());
        assertEquals(-1, d.getAndroid8RealHeight());
        assertTrue(d.getDevicePrepared());
        // Notifications count as enabled only while POST_NOTIFICATIONS is granted; both answers
        // flip together after the grant.
        assertFalse(d.areNotificationsEnabled());
        assertFalse(d.hasPermission(POST_NOTIFICATIONS));
        shadowOf(a.getApplication()).grantPermissions(POST_NOTIFICATIONS);
        assertTrue(d.areNotificationsEnabled());
        assertTrue(d.hasPermission(POST_NOTIFICATIONS));
    }

    @Test
    @Config(qualifiers = "zh")
    public void localeWithoutCountry() {
        start();
        // With a language-only locale the country is empty (hence the leading space), the currency
        // falls back to _PFD_, and the localization code becomes zh-hans.
        assertEquals(" zh _PFD_ zh-hans", d.getCountryCode() + " " + d.getLanguage() + " " + d.getSysCurrencyCode() + " " + d.getLocalizationCode());
    }

    @Test
    public void actions() {
        start();
        String pkg = a.getPackageName();
        d.openAppSettings();
        Intent i = next();
        // By default this opens the app details settings screen with a package: URI for this app.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS " + "package:" + pkg, i.getAction() + " " + i.getData());
        // On a Xiaomi manufacturer with no MIUI permission editor that resolves, the standard
        // settings screen still opens.
        ShadowBuild.setManufacturer("Xiaomi");
        d.openAppSettings();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", next().getAction());
        Intent miui = new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", pkg);
        // Once the MIUI editor intent resolves, openAppSettings sends that intent instead,
        // carrying the package name as extra_pkgname.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(miui, new ResolveInfo());
        d.openAppSettings();
        assertEquals(pkg, next().getStringExtra("extra_pkgname"));

        d.openAppMarket("com.android.vending", "https://example.com/game");
        i = next();
        // When the store package is given, the intent targets that store with a market URI for
        // this app, and the web URL is not used.
        assertEquals("com.android.vending market://details?id=" + pkg, i.getPackage() + " " + i.getData());
        d.openAppMarket2("com.store", "store://app", null, "https://example.com/game");
        // With no activity class only the package is set; when a class is given, the intent
        // targets that component.
        assertEquals("com.store", next().getPackage());
        d.openAppMarket2("com.store", "store://app", "com.store.Detail", "https://example.com/game");
        assertEquals("com.store.Detail", next().getComponent().getClassName());

        d.shareText("hello");
        // shareText sends a chooser; the ACTION_SEND intent with the text is inside it as
        // EXTRA_INTENT.
        i = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " hello", i.getAction() + " " + i.getStringExtra(Intent.EXTRA_TEXT));

        d.jumpFacebookPage("https://www.facebook.com/Quasalix");
        // Without the Facebook app installed, the page URL is opened exactly as given.
        assertEquals("https://www.facebook.com/Quasalix", next().getDataString());
        PackageInfo fb = new PackageInfo();
        fb.packageName = "com.facebook.katana";
        fb.versionCode = 3002850;
        shadowOf(a.getPackageManager()).installPackage(fb);
        d.jumpFacebookPage("https://www.facebook.com/Quasalix");
        assertEquals("fb://facewebmodal/f?href=https://m.facebook.com/quasalix", next().getDataString());
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo("com.facebook.katana").versionCode = 1;
        d.jumpFacebookPage("https://www.facebook.com/Quasalix");
        assertEquals("fb://page/Quasalix", next().getDataString());

        // A file in the app's files dir is shared through the app's .provider content URI with
        // read permission granted; a path outside that dir is refused and returns false.
        assertTrue(d.installApplication(new File(a.getFilesDir(), "game.apk").getPath()));
        i = next();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE + " content://" + pkg + ".provider/files/game.apk", i.getAction() + " " + i.getData());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, i.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertFalse(d.installApplication("/data/local/tmp/game.apk"));

        d.quitApplication();
        // quitApplication kills this process; Robolectric records the kill instead of exiting.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // checkActivities(true) makes startActivity throw when nothing resolves an intent, so the
        // market intent fails and openAppMarket falls back to the web URL, which was just made
        // resolvable.
        shadowOf(a.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/game"));
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        d.openAppMarket("com.android.vending", "https://example.com/game");
        assertEquals(web.getData(), next().getData());
    }

    @Test
    public void storeReview() throws Exception {
        start();
        d.showStoreReview();
        GameRun.idle();
        assertTrue(GameRun.unityMessages().contains("VulpeSdkDeviceListener OnReviewComplete review completed."));
        // After switching to xiaomi and clearing the Device statics, a fresh start makes review
        // fail with "review manager is null"; unlike the success above, this message arrives
        // without idling.
        GameRun.useChannel("xiaomi");
        GameRun.freshProcess(Device.class);
        start();
        d.showStoreReview();
        assertTrue(GameRun.unityMessages().contains("VulpeSdkDeviceListener OnReviewFailed review manager is null."));
    }

    @Test
    public void oaid() {
        start();
        d.initOaid();
        GameRun.idle();
        // After idle the OAID is set and is also sent to the game.
        assertNotNull(d.getOaid());
        assertTrue(GameRun.unityMessages().contains("VulpeSdkDeviceListener OnGetOaidSuccess " + d.getOaid()));
    }

    @Test
    public void oaidOff() {
        shadowOf(GameRun.app().getPackageManager()).getInternalMutablePackageInfo(GameRun.app().getPackageName())
                .applicationInfo.metaData.putBoolean("SDK_OAID", false);
        start();
        d.initOaid();
        GameRun.idle();
        assertNull(d.getOaid());
        assertTrue(ShadowLog.getLogsForTag("MdidSdkHelper").isEmpty());
        assertFalse(GameRun.unityMessages().toString().contains("Oaid"));
    }

    @Test
    public void vibrate() {
        start();
        MainEntry.vibratorWrapper.vibrate(0.25f);
        // The value is multiplied by 1000 to get milliseconds, so 0.25 gives 250. The 0.0005 call
        // works out to 0.5 ms, and the recorded duration stays at 250.
        MainEntry.vibratorWrapper.vibrate(0.0005f);
        assertEquals(250, shadowOf((Vibrator) a.getSystemService(Activity.VIBRATOR_SERVICE)).getMilliseconds());
    }
}
