/*
 * Tests how MainEntry.onCreate picks features from the distribution channel and the caller's
 * switch, and how it forwards lifecycle calls. Each test starts from cleared statics on MainEntry,
 * Device, GoogleLogin and PaymentSystem and a reset BillingClient, because Robolectric keeps
 * loaded classes between tests. Google sign-in results are fed in through
 * MainEntry.onActivityResult. Outcomes are read from Unity messages and from the BillingStandIn
 * log tag.
 */
package fun.quasalix.vulpesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import fun.quasalix.GameRun;
import fun.quasalix.vulpesdk.device.Device;
import fun.quasalix.vulpesdk.login.google.GoogleLogin;
import fun.quasalix.vulpesdk.payment.google.PaymentSystem;
import fun.quasalix.vulpesdk.thirdparty.ThirdPartyMgr;

@RunWith(RobolectricTestRunner.class)
public class MainEntryTest {
    @Before
    public void setUp() throws Exception {
        // Without this reset, wrappers built by an earlier test would still be set, and the null
        // checks below would pass or fail depending on test order.
        GameRun.freshProcess(MainEntry.class, Device.class, GoogleLogin.class, PaymentSystem.class);
        BillingClient.resetForTests();
    }

    private static void signInResult() {
        // A successful sign-in result for id g1, name Ann and email a@x; the Unity message
        // expected from it joins the three with '|'.
        MainEntry.onActivityResult(9001, Activity.RESULT_OK, GoogleSignIn.createSignInResultIntent("g1", "Ann", "a@x"));
    }

    @Test
    public void googlePlayTurnsOnGoogleLoginPaymentReviewAndNotifications() {
        Activity activity = GameRun.enterGame().get();
        ThirdPartyMgr.InitAndroid(true);
        // The channel is googleplay here (DeviceTest reads it back), and Google login still works
        // below with a switch of 0, so the channel overrides the switch.
        MainEntry.onCreate(activity, 0, true);
        assertNotNull(MainEntry.localNotificationWrapper);
        signInResult();
        MainEntry.deviceWrapper.showStoreReview();
        GameRun.idle();
        assertTrue(GameRun.unityMessages().contains("VulpeSdkGoogleLoginListener OnLoginSuccess g1|Ann|a@x"));
        assertTrue(GameRun.unityMessages().contains("VulpeSdkDeviceListener OnReviewComplete review completed."));
        // The billing client's first logged call is startConnection, so payment setup began during
        // onCreate.
        assertTrue(ShadowLog.getLogsForTag("BillingStandIn").get(0).msg.startsWith("startConnection"));
    }

    @Test
    public void otherChannelTurnsOnNotificationsOnly() {
        // Set before enterGame so that the game activity and onCreate see xiaomi from the start.
        GameRun.useChannel("xiaomi");
        Activity activity = GameRun.enterGame().get();
        // With xiaomi set, Google login stays off below even with this switch value.
        MainEntry.onCreate(activity, 16843009L, true);
        signInResult();
        GameRun.idle();
        assertNull(MainEntry.googleLoginWrapper);
        assertNotNull(MainEntry.localNotificationWrapper);
        // The sign-in result is dropped: with no login wrapper, nothing turns it into a Unity
        // message.
        assertTrue(GameRun.unityMessages().isEmpty());
        assertTrue(ShadowLog.getLogsForTag("BillingStandIn").isEmpty());
    }

    @Test
    public void withNoChannelTheCallersSwitchStandsAndIsRedoneEachTime() {
        Activity activity = GameRun.enterGame().get();
        Application app = GameRun.app();
        // With PFChannel removed, the test expects onCreate to follow the caller's switch: 1 turns
        // Google login on and leaves notifications off.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("PFChannel");
        MainEntry.onCreate(activity, 1, true);
        assertNotNull(MainEntry.googleLoginWrapper);
        assertNull(MainEntry.localNotificationWrapper);
        // A second onCreate with 0 clears the login wrapper again, so the choice is made anew on
        // every call rather than kept from the first call.
        MainEntry.onCreate(activity, 0, true);
        assertNull(MainEntry.googleLoginWrapper);
    }

    @Test
    public void lifecycleIsSentInOrderOnlyAfterOnCreate() {
        Activity activity = GameRun.enterGame().get();
        // These calls come before onCreate and produce no messages; they are not queued for later
        // either, because the final list starts with the onStart sent after onCreate.
        MainEntry.onStart();
        MainEntry.onResume();
        GameRun.idle();
        assertTrue(GameRun.unityMessages().isEmpty());
        MainEntry.onCreate(activity, 0, true);
        MainEntry.onStart();
        MainEntry.onStop();
        MainEntry.onPause();
        MainEntry.onResume();
        MainEntry.onDestroy();
        GameRun.idle();
        String l = "VulpeSdkListener OutputInfo ";
        // The messages follow the call order exactly, even the stop-before-pause sequence used
        // here, so nothing is reordered or dropped.
        assertEquals(Arrays.asList(l + "onStart", l + "onStop", l + "onPause", l + "onResume", l + "onDestroy"),
                GameRun.unityMessages());
    }
}
