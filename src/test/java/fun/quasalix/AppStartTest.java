/*
 * Robolectric tests of app start-up: the privacy dialog gate, the game activity passing lifecycle
 * events, intents, permissions and activity results on to the SDK, channel loading at application
 * creation, and the debug-only key-hash log. Each test starts from a reset static state, with
 * debug logging on. A recording ThirdPartyBase is planted in ThirdPartyMgr by reflection, so the
 * order of forwarded calls can be read back as one string.
 */
package fun.quasalix;

import static android.content.Intent.FLAG_ACTIVITY_NO_ANIMATION;
import static android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP;
import static fun.quasalix.GameRun.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import fun.quasalix.vulpesdk.ActivityManager;
import fun.quasalix.vulpesdk.IntentDataCache.IntentDataCache;
import fun.quasalix.vulpesdk.MainEntry;
import fun.quasalix.vulpesdk.R;
import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.facebook.FacebookWrapper;
import fun.quasalix.vulpesdk.login.google.GoogleLogin;
import fun.quasalix.vulpesdk.permission.Permission;
import fun.quasalix.vulpesdk.thirdparty.ThirdPartyBase;
import fun.quasalix.vulpesdk.thirdparty.ThirdPartyMgr;
import fun.quasalix.vulpesdk.thirdparty.xiaomi.XiaomiImpl;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Records each hook as a word followed by a space, so an expected log is a space-separated
     * sequence that ends in a space.
     */
    static class Rec extends ThirdPartyBase {
        final StringBuilder log = new StringBuilder();
        void add(String s) { log.append(s).append(' '); }
        @Override public void onCreate(Activity a) { add("create"); }
        @Override public void onStart() { add("start"); }
        @Override public void onResume() { add("resume"); }
        @Override public void onPause() { add("pause"); }
        @Override public void onStop() { add("stop"); }
        @Override public void onDestroy() { add("destroy"); }
        /**
         * Reads the intent cache at hook time, so the log shows whether the new intent was cached
         * before the channel was told.
         */
        @Override public void onNewIntent(Intent i) { add("new:" + IntentDataCache.GetIntentData()); }
        /**
         * r is the request code, so "result9001" marks a forwarded 9001.
         */
        @Override public void onActivityResult(int r, int c, Intent d) { add("result" + r); }
    }

    @Before
    public void setUp() throws Exception {
        GameRun.freshProcess(ActivityManager.class, IntentDataCache.class, SdkEnv.class, Permission.class,
                ThirdPartyMgr.class, XiaomiImpl.class, MainEntry.class, FacebookWrapper.class, GoogleLogin.class);
        // Turned on after the reset, so SdkLog.d lines reach ShadowLog for the log checks.
        SdkLog.setDebug(true);
    }

    private static Rec install() throws Exception {
        Rec rec = new Rec();
        // Writes the private static field directly, replacing any channel ThirdPartyMgr loaded, so
        // every forwarded hook lands in the recorder.
        Field f = ThirdPartyMgr.class.getDeclaredField("_thirdPartyBase");
        f.setAccessible(true);
        f.set(null, rec);
        return rec;
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Keeps only the message text, in logging order, for one tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static Intent started(Activity a) {
        // Takes the next activity started by a, checks that it is the game activity, and checks
        // that a is finishing.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(QuasalixActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(a.isFinishing());
        return intent;
    }

    @Test
    public void privacyDialogHoldsUntilAgreedThenTheGameStartsStraightAway() {
        QuasalixPrivacyActivity privacy = GameRun.launch().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.tv_content);
        // The content text must carry clickable links: two URL spans and a link movement method.
        assertTrue(content.getMovementMethod() instanceof LinkMovementMethod);
        assertEquals(2, content.getUrls().length);
        // Back and an outside touch must both leave the dialog showing and the privacy activity
        // running, so only the buttons close it.
        dialog.onBackPressed();
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(dialog.isShowing() && !privacy.isFinishing());

        GameRun.tapDialogButton(R.id.tv_sure);
        // The default of true in getBoolean means this fails unless agreeing stored new_open=false
        // in first_run.
        assertFalse(app().getSharedPreferences("first_run", 0).getBoolean("new_open", true));
        // The game must be started as single-top with no animation.
        assertEquals(FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_NO_ANIMATION, started(privacy).getFlags());

        // Cleared so the next check sees only a dialog from the second launch; with new_open
        // stored, that launch must go straight to the game.
        ShadowDialog.reset();
        started(GameRun.launch().get());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancelEndsTheProcessAndStoresNothing() {
        QuasalixPrivacyActivity privacy = GameRun.launch().get();
        GameRun.tapDialogButton(R.id.tv_cancel);
        // Cancel kills the process without writing new_open or starting the game, so the next
        // launch shows the dialog again.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(app().getSharedPreferences("first_run", 0).contains("new_open"));
        assertNull(shadowOf(privacy).getNextStartedActivity());

        ShadowDialog.reset();
        GameRun.launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void gameActivityHandsLifecycleIntentsAndPermissionsOn() throws Exception {
        Rec rec = install();
        // Started with a data URI, so both the initial cache value and the later newIntent can be
        // checked.
        ActivityController<QuasalixActivity> game = GameRun.startGame(
                new Intent(app(), QuasalixActivity.class).setData(Uri.parse("quasalix://open?from=push")));
        QuasalixActivity activity = game.get();
        // The game activity must hand itself to SdkEnv during creation.
        assertSame(activity, SdkEnv.gameActivity());
        assertEquals("quasalix://open?from=push", IntentDataCache.GetIntentData());
        game.newIntent(new Intent().setData(Uri.parse("quasalix://open?from=mail")));
        assertEquals("quasalix://open?from=mail", IntentDataCache.GetIntentData());

        // Robolectric grants no runtime permission unless the test grants it, so the camera check
        // reads false.
        assertFalse(Permission.hasPermission("android.permission.CAMERA"));
        // Results are sent in the same order as the permissions, one Unity message each.
        activity.onRequestPermissionsResult(7, new String[]{"android.permission.CAMERA", "android.permission.VIBRATE"},
                new int[]{-1, 0});
        assertEquals("[VulpeSdkPermissionListener OnRequestPermissionResult 7|android.permission.CAMERA|-1, "
                + "VulpeSdkPermissionListener OnRequestPermissionResult 7|android.permission.VIBRATE|0]",
                GameRun.unityMessages().toString());

        // Destroying the game activity must also reach TrackingIOLogWrapper.OnExit, which is
        // checked through its log line.
        game.pause().stop().destroy();
        // The recorder saw the new intent while the cache still held the launch URI, so the
        // channel is told before the new intent is cached.
        assertEquals("create start resume new:quasalix://open?from=push pause stop destroy ", rec.log.toString());
        assertTrue(logs("TrackingIOLog").get(0).startsWith("OnExit"));
    }

    @Test
    public void activityResultReachesEveryHandler() throws Exception {
        Rec rec = install();
        QuasalixActivity activity = GameRun.enterGame().get();
        // Runs the SDK's own start-up and then the channel's InitAndroid before any result is
        // delivered, so the login handlers exist when results arrive.
        MainEntry.onCreate(activity, 0, true);
        ThirdPartyMgr.InitAndroid(true);
        GameRun.idle();
        // Both request codes must reach every handler: the channel recorder, Google, Facebook,
        // Xsolla and VK.
        activity.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        activity.onActivityResult(64206, Activity.RESULT_CANCELED, null);
        GameRun.idle();
        assertTrue(rec.log.toString().endsWith("result9001 result64206 "));
        List<String> messages = GameRun.unityMessages();
        // Cancelled results with null data come back as a Google login failure and a Facebook
        // login cancel.
        assertTrue(messages.contains("VulpeSdkGoogleLoginListener OnLoginFailed "));
        assertTrue(messages.contains("VulpeSdkFacebookListener OnLoginCancel "));
        for (String tag : new String[]{"XsollaWrapper", "VKWrapper"}) {
            // The pattern requires both codes in the tag's log, 9001 before 64206.
            assertTrue(logs(tag).toString().matches(".*onActivityResult 9001.*onActivityResult 64206.*"));
        }
    }

    @Test
    public void applicationTracksTheResumedActivityAndLoadsTheChannel() throws Exception {
        QuasalixPrivacyActivity privacy = GameRun.launch().get();
        // ActivityManager tracks whichever activity is resumed, so before agreeing the privacy
        // activity is on top.
        assertSame(privacy, ActivityManager.GetCurrentTopActivity());
        assertFalse(ActivityManager.IsGameActivityAtTop());
        GameRun.tapDialogButton(R.id.tv_sure);
        QuasalixActivity game = GameRun.startGame(shadowOf(privacy).getNextStartedActivity()).get();
        assertSame(game, ActivityManager.GetCurrentTopActivity());
        assertTrue(ActivityManager.IsGameActivityAtTop());

        // Adds PFChannel=xiaomi to the app's meta-data, then reruns Application.onCreate so the
        // channel is loaded by that name.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData.putString("PFChannel", "xiaomi");
        app().onCreate();
        // A non-null instance shows that the xiaomi channel was loaded.
        assertNotNull(XiaomiImpl.GetInstance());
    }

    @Test
    public void keyHashIsLoggedOnlyInDebug() throws Exception {
        // First start with debug off, then with it on: exactly one key-hash line must appear, and
        // it comes from the second start.
        SdkLog.setDebug(false);
        GameRun.startGame(new Intent(app(), QuasalixActivity.class));
        SdkLog.setDebug(true);
        GameRun.startGame(new Intent(app(), QuasalixActivity.class));
        byte[] cert = app().getPackageManager().getPackageInfo(app().getPackageName(),
                PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        // Recomputes the expected value: the Base64 of the SHA-1 of the first signing certificate.
        String hash = Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(cert), Base64.DEFAULT);
        String logged = logs("PF-PA").toString();
        assertTrue(logged.contains("KeyHash:" + hash));
        // The first and last matches sit at the same index, so the hash was logged exactly once.
        assertEquals(logged.indexOf("KeyHash:"), logged.lastIndexOf("KeyHash:"));
    }
}
