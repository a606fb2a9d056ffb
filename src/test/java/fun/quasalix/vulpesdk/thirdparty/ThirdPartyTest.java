/*
 * Checks ThirdPartyMgr's start-up and its channel hooks, then the Xiaomi channel through
 * XiaomiWrapper. MiCommplatform and the other SDKs are observed only through their log lines and
 * the Unity messages GameRun records. setUp calls GameRun.freshProcess with Device, AdsMimo and
 * XiaomiImpl and resets MiCommplatform, so each test reads log positions and message lists from
 * its own start.
 */
package fun.quasalix.vulpesdk.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

import fun.quasalix.GameRun;
import fun.quasalix.vulpesdk.ads.AdsMimo;
import fun.quasalix.vulpesdk.device.Device;
import fun.quasalix.vulpesdk.thirdparty.xiaomi.XiaomiImpl;
import fun.quasalix.vulpesdk.thirdparty.xiaomi.XiaomiWrapper;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyTest {
    @Before
    public void setUp() throws Exception {
        GameRun.freshProcess(Device.class, AdsMimo.class, XiaomiImpl.class);
        MiCommplatform.reset();
    }

    /**
     * Returns the i-th line logged under the MiCommplatform tag. The Xiaomi test reads these lines
     * by position, so the indexes shift if any call logs more or fewer lines.
     */
    private static String miLog(int i) {
        return ShadowLog.getLogsForTag("MiCommplatform").get(i).msg;
    }

    @Test
    public void initAndroidInitialisesEverythingThenDeviceIsPrepared() {
        GameRun.enterGame();
        ThirdPartyMgr.InitAndroid(true);
        GameRun.idle();
        // After InitAndroid and one run of the looper, the device is expected to be prepared, with
        // a fixed udid under Robolectric.
        assertTrue(Device.getDevicePrepared());
        assertEquals("9774d56d682e549c", Device.getUdid());
        assertTrue(ShadowLog.getLogsForTag("AppLog").get(0).msg.startsWith("init"));
        assertTrue(ShadowLog.getLogsForTag("MiMoNewSdk").get(0).msg.startsWith("init"));
    }

    @Test
    public void googlePlayHasNoChannelImplSoHooksDoNothingAndEarlyStepsSucceed() {
        // The activity is taken through pause, stop and destroy first. After that, the result and
        // new-intent hooks must still run without throwing when there is no channel
        // implementation.
        GameRun.enterGame().pause().stop().destroy();
        ThirdPartyMgr.onActivityResult(1, 0, null);
        ThirdPartyMgr.onNewIntent(new Intent());
        assertNull(XiaomiImpl.GetInstance());
        assertEquals("googleplay", ThirdPartyMgr.GetChannelName());
        assertFalse(ThirdPartyMgr.NeedInteractiveLogin());
        assertFalse(ThirdPartyMgr.NeedBeforeInit());
        StringBuilder done = new StringBuilder();
        // With no channel implementation, each early step is expected to call its callback at once
        // and in call order, which builds "iul".
        ThirdPartyMgr.onEarlyInit(() -> done.append("i"));
        ThirdPartyMgr.onEarlyCheckUpgrade(() -> done.append("u"));
        ThirdPartyMgr.onEarlyLogin(() -> done.append("l"));
        assertEquals("iul", done.toString());
    }

    @Test
    public void xiaomiChannelLogsInPaysConsumesAndExits() {
        // The channel is chosen before the game activity is entered, so GetChannelName reports
        // xiaomi.
        GameRun.useChannel("xiaomi");
        GameRun.enterGame();
        assertEquals("xiaomi", ThirdPartyMgr.GetChannelName());
        XiaomiWrapper.Init();
        assertEquals("onUserAgreed activity=fun.quasalix.QuasalixActivity", miLog(0));
        XiaomiWrapper.Login();
        GameRun.idle();
        String m = "VulpeSDKXiaomi ";
        String login = miLog(1);
        // The login message carries the uid and session id from the login log line, joined by a
        // bar. The regex takes them from that line, so the test never needs to know their values.
        assertEquals(m + "OnLoginSuccess " + login.replaceFirst(".* uid=(.*) sessionId=(.*)", "$1|$2"),
                GameRun.unityMessages().get(0));
        // Each pay is made twice. The first call has no approval and is expected to end cancelled;
        // the second follows approveNextPay and is expected to succeed.
        XiaomiWrapper.Pay("order-1", "gem_pack", 2, "user-9");
        GameRun.idle();
        MiCommplatform.approveNextPay();
        XiaomiWrapper.Pay("order-1", "gem_pack", 2, "user-9");
        GameRun.idle();
        XiaomiWrapper.PayInAmountOfMoney("order-2", 600, "user-9");
        GameRun.idle();
        MiCommplatform.approveNextPay();
        XiaomiWrapper.PayInAmountOfMoney("order-2", 600, "user-9");
        GameRun.idle();
        XiaomiWrapper.ConsumePurchase("order-1");
        // With one log line for each earlier call (onUserAgreed, the login and the four pays), the
        // report for order-1 is expected at index 6.
        assertEquals("miReportOrder cpOrderId=order-1 delivery=true errMsg=发货成功", miLog(6));
        XiaomiWrapper.Exit();
        GameRun.idle();
        List<String> got = GameRun.unityMessages();
        // Message 0 is the login. The rest must match the cancelled and successful pays in order,
        // then the exit.
        assertEquals(Arrays.asList(m + "OnPayCanceled order-1", m + "OnPaySuccess order-1", m + "OnPayCanceled order-2",
                m + "OnPaySuccess order-2", m + "SDKExitApplicationFinish "), got.subList(1, got.size()));
    }

    @Test
    public void xiaomiBeforeInitIgnoresLoginAndExitsAtOnce() {
        GameRun.useChannel("xiaomi");
        GameRun.enterGame();
        // Init was never called, so Login is expected to do nothing. Exit posts its finish message
        // at once, before any idle() runs, and nothing reaches MiCommplatform even after the
        // looper runs.
        XiaomiWrapper.Login();
        XiaomiWrapper.Exit();
        assertEquals(Arrays.asList("VulpeSDKXiaomi SDKExitApplicationFinish "), GameRun.unityMessages());
        GameRun.idle();
        assertTrue(ShadowLog.getLogsForTag("MiCommplatform").isEmpty());
    }
}
