/*
 * Drives the whole app once, end to end, printing instead of asserting: the launcher and the Agree
 * tap, then the SDK calls a game's scripts make. The main looper is drained after each group of
 * calls so that queued Unity messages reach the console. Nothing is checked; the test is a
 * runnable walkthrough of the normal start order.
 */
package fun.quasalix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import fun.quasalix.vulpesdk.MainEntry;
import fun.quasalix.vulpesdk.appsflyer.AppsFlyerWrapper;
import fun.quasalix.vulpesdk.thirdparty.ThirdPartyMgr;

/**
 * The start: the app on the Android host (Robolectric), as a user and the game's scripts drive it.
 * Every Unity message that reaches the game shows on the console as "I/Unity: gameObject method message".
 * Run: mvn -B test -Dtest=GameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() {
        // Sends Robolectric's captured log output to stdout; without this the Unity messages stay
        // inside ShadowLog and nothing is printed.
        ShadowLog.stream = System.out;

        // The user launches the app and taps Agree in the privacy dialog; the game activity starts.
        QuasalixActivity activity = GameRun.enterGame().get();

        // The game's scripts, in the order a game makes the calls.
        ThirdPartyMgr.InitAndroid(true);
        MainEntry.onCreate(activity, 0, true);
        MainEntry.onResume();
        // Runs what the calls above queued on the main looper, so their Unity messages print
        // before the device queries below.
        GameRun.idle();

        // deviceWrapper is read only after MainEntry.onCreate has run, the same point at which
        // DeviceTest reads it.
        System.out.println("udid: " + MainEntry.deviceWrapper.getUdid() + ", country: " + MainEntry.deviceWrapper.getCountryCode());
        MainEntry.deviceWrapper.showStoreReview();
        AppsFlyerWrapper.init(true, "player-1");
        AppsFlyerWrapper.levelAchieved(3, 1200);
        GameRun.idle();
    }
}
