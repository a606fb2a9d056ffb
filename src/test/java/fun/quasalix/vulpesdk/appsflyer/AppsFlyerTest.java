/*
 * Tests AppsFlyerWrapper from init through event logging, reading the SDK's INFO-level lines under
 * the AppsFlyer tag. init sets the customer user id and starts the SDK. After idle, conversion
 * data is available, and the game has received the init and conversion messages. The event calls
 * then map game values onto the SDK's af_ event names and keys.
 */
package fun.quasalix.vulpesdk.appsflyer;

import static org.junit.Assert.*;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.stream.Collectors;

import fun.quasalix.GameRun;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerTest {
    @Test
    public void initStartsTheSdkThenEventsReachIt() throws Exception {
        GameRun.freshProcess(AppsFlyer.class);
        GameRun.enterGame();
        AppsFlyerWrapper.init(true, "user-42");
        GameRun.idle();
        String data = AppsFlyerWrapper.getConversionData();
        // Conversion data is a series of key=value pairs, each ending in '|'. The is_first_launch
        // value is not fixed, so only the two ends are checked.
        assertTrue(data, data.startsWith("af_status=Organic|is_first_launch=") && data.endsWith("|"));
        assertEquals(Arrays.asList("VulpeSdkAppsFlyerListener OnInitStartSuccess ",
                "VulpeSdkAppsFlyerListener OnConversionDataSuccess " + data), GameRun.unityMessages());
        AppsFlyerWrapper.levelAchieved(3, 1200);
        AppsFlyerWrapper.taskCompletion("tutorial_1", true);
        AppsFlyerWrapper.purchase(1.99f, "USD", 1, "gem_pack", "o-1", "r-1");
        AppsFlyerWrapper.logEvent("tutorial_done", "step=3");
        // An empty extra-data string still sends the event, with null values.
        AppsFlyerWrapper.logEvent("tutorial_done", "");
        // An empty event name sends nothing; the expected list below has no entry for this call.
        AppsFlyerWrapper.logEvent("", "step=3");
        // The list begins with the setup lines in the order init makes them, and af_login comes
        // right after start, before any event this test sends.
        assertEquals(Arrays.asList("setCustomerUserId user-42", "setDebugLog true", "init key=af-dev-key-placeholder",
                "start key=af-dev-key-placeholder customerUserId=user-42", "event af_login null",
                "event af_level_achieved {af_level=3, af_score=1200}",
                "event af_tutorial_completion {af_success=true, af_tutorial_id=tutorial_1}",
                "event af_purchase {af_currency=USD, af_revenue=1.99, af_order_id=o-1, af_receipt_id=r-1, "
                        + "af_content_id=gem_pack, af_quantity=1}",
                "event tutorial_done {EXT_DATA=step=3}", "event tutorial_done null"),
                ShadowLog.getLogsForTag("AppsFlyer").stream().filter(l -> l.type == Log.INFO).map(l -> l.msg)
                        .collect(Collectors.toList()));
    }
}
