/*
 * Tests AdsMimo's rewarded video flow through load, play and reload. Each test clears the AdsMimo
 * and FacebookWrapper statics, resets MiMoNewSdk and enters the game. ThirdPartyMgr.InitAndroid
 * then starts the ad SDKs, and MiMo's init result only arrives once the main looper is idled.
 */
package fun.quasalix.vulpesdk.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import fun.quasalix.GameRun;
import fun.quasalix.QuasalixActivity;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.facebook.FacebookWrapper;
import fun.quasalix.vulpesdk.thirdparty.ThirdPartyMgr;

@RunWith(RobolectricTestRunner.class)
public class AdsMimoTest {
    /**
     * Every Unity message from this wrapper starts with this game object name followed by a space.
     */
    private static final String L = "VulpeSdkAdsMimoListener ";
    private QuasalixActivity activity;

    @Before
    public void setUp() throws Exception {
        GameRun.freshProcess(AdsMimo.class, FacebookWrapper.class);
        MiMoNewSdk.reset();
        activity = GameRun.enterGame().get();
    }

    @Test
    public void rewardedVideoLoadsPlaysThroughAndLoadsAgain() {
        SdkLog.setDebug(true);
        ThirdPartyMgr.InitAndroid(true);
        // Before the looper runs, SDK init has not completed, so both load and play are refused.
        assertFalse(AdsMimo.BeginLoadAd());
        assertFalse(AdsMimo.PlayAd());
        GameRun.idle();
        assertFalse(AdsMimo.PlayAd());
        // Once init has succeeded, the first load is accepted, and a second load while that one is
        // pending is refused.
        assertTrue(AdsMimo.BeginLoadAd());
        assertFalse(AdsMimo.BeginLoadAd());
        GameRun.idle();
        // The ad view takes the portrait screen's size (320 x 470 dp) as width x height.
        assertTrue(ShadowLog.getLogsForTag("MMAdRewardVideo").get(0).msg.contains(" view=320x470 "));
        // Play only succeeds after idle has delivered the load success.
        assertTrue(AdsMimo.PlayAd());
        GameRun.idle();
        // Playing uses up the ad: after it closes nothing is loaded, and a new load is accepted.
        assertFalse(AdsMimo.IsAnyAdLoaded());
        assertTrue(AdsMimo.BeginLoadAd());
        assertEquals(Arrays.asList(L + "OnSDKInitSuccess ", L + "OnLoadAdSuccess ", L + "OnAdStartPlay ",
                L + "OnAdPlayComplete ", L + "OnAdPlayRewardVerify ", L + "OnAdClose "), GameRun.unityMessages());
        // The other networks: no implementation in this build, and InitAndroid went on to Facebook.
        assertEquals(8, ShadowLog.getLogsForTag("AdFactory").size());
        assertTrue(FacebookWrapper.IsSDKActive());
    }

    @Test
    public void loadErrorReturnsToIdle() {
        ThirdPartyMgr.InitAndroid(true);
        GameRun.idle();
        // With the activity finished, the next load fails with an error whose code starts -203.
        // That error is message index 1, after the init success at index 0.
        activity.finish();
        assertTrue(AdsMimo.BeginLoadAd());
        GameRun.idle();
        assertTrue(GameRun.unityMessages().get(1).startsWith(L + "OnLoadAdError MMAdError{errorCode=-203"));
        // After the error the wrapper is idle again, so a new load is accepted.
        assertTrue(AdsMimo.BeginLoadAd());
    }

    @Test
    public void sdkOffMeansNoInit() {
        // With SDK_ADS_MIMO false in the app meta-data, InitAndroid does not start MiMo, so
        // nothing is logged under MiMoNewSdk and loads stay refused.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putBoolean("SDK_ADS_MIMO", false);
        ThirdPartyMgr.InitAndroid(true);
        GameRun.idle();
        assertTrue(ShadowLog.getLogsForTag("MiMoNewSdk").isEmpty());
        assertFalse(AdsMimo.BeginLoadAd());
    }
}
