/*
 * Tests ByteDanceLog's forwarding of game events to AppLog, checked through the AppLog log tag.
 * play() enters the game, runs InitAndroid and idles, so AppLog is initialised with the googleplay
 * channel. It then sends register, login and purchase events and two game_addiction calls.
 * sdkOffSendsNothing repeats this with SDK_BYTEDANCE_APPLOG set to false.
 */
package fun.quasalix.vulpesdk.bytedance.log;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.stream.Collectors;

import fun.quasalix.GameRun;
import fun.quasalix.vulpesdk.thirdparty.ThirdPartyMgr;

@RunWith(RobolectricTestRunner.class)
public class ByteDanceLogTest {
    @Before
    public void setUp() throws Exception {
        // Clears ByteDanceLog's statics so that an init from an earlier test does not carry over.
        GameRun.freshProcess(ByteDanceLog.class);
    }

    private static void play() {
        GameRun.enterGame();
        ThirdPartyMgr.InitAndroid(true);
        GameRun.idle();
        ByteDanceLog.onEventRegister("wechat", true);
        ByteDanceLog.onEventLogin("phone", false);
        ByteDanceLog.onEventPurchase("gem", "Gem Pack", "gem_1", 2, "alipay", "CNY", true, 600);
        // Pipe-separated key and value pairs: a|1|b|2|c yields {"a":"1","b":"2"}, and the trailing
        // key c, having no value, is dropped.
        ByteDanceLog.onGameAddiction("a|1|b|2|c");
        // A null string sends no event: the expected list ends with the single game_addiction
        // entry.
        ByteDanceLog.onGameAddiction(null);
    }

    @Test
    public void initThenEventsReachAppLog() {
        play();
        assertEquals(Arrays.asList("init appId=applog-app-id-placeholder channel=googleplay",
                "event register {\"method\":\"wechat\",\"is_success\":true}",
                "event log_in {\"method\":\"phone\",\"is_success\":false}",
                "event purchase {\"content_type\":\"gem\",\"content_name\":\"Gem Pack\",\"content_id\":\"gem_1\","
                        + "\"content_number\":2,\"payment_channel\":\"alipay\",\"currency\":\"CNY\","
                        + "\"is_success\":true,\"currency_amount\":600}",
                "event game_addiction {\"a\":\"1\",\"b\":\"2\"}"),
                ShadowLog.getLogsForTag("AppLog").stream().map(l -> l.msg).collect(Collectors.toList()));
    }

    @Test
    public void sdkOffSendsNothing() {
        Application app = GameRun.app();
        // Set before play() because the flag must be in place when InitAndroid runs.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("SDK_BYTEDANCE_APPLOG", false);
        play();
        assertTrue(ShadowLog.getLogsForTag("AppLog").isEmpty());
    }
}
