/*
 * Drives rewarded-video ads through the Xiaomi mediation SDK, created by name through AdFactory.
 * Init starts the SDK asynchronously, and IsInitial turns true only in the success callback.
 * BeginLoadAd then requests one ad and PlayAd shows it, with _currSDKState enforcing the order
 * Idle or AdFinished, then LoadingAd, then AdLoadedWaitForPlay, then AdPlaying. Load errors, play
 * errors and closing the ad all return to Idle through FinishAdPass. Each outcome is reported to
 * the host as a named message on _mimoMsg. Callbacks that change state hand their work to
 * AndroidSdk.run first.
 */
package fun.quasalix.vulpesdk.ads.impl;

import android.util.DisplayMetrics;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import fun.quasalix.vulpesdk.AndroidSdk;
import fun.quasalix.vulpesdk.R;
import fun.quasalix.vulpesdk.ads.AdBase;
import fun.quasalix.vulpesdk.ads.AdsUtils;
import fun.quasalix.vulpesdk.common.MsgSender;
import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;

public class XiaomiImpl extends AdBase
{
    private static final String TAG = "AdsMimo";

    /**
     * False until the SDK reports success. After a failed init it stays false, so loads and plays
     * are refused and Init can be called again.
     */
    private boolean IsInitial = false;
    /**
     * The ad that is loaded or being shown. A non-null value is what IsAnyAdLoaded checks.
     */
    private MMRewardVideoAd _currRewardVideoAd = null;
    private AdsUtils.AdsState _currSDKState = AdsUtils.AdsState.Idle;
    private MsgSender _mimoMsg = new MsgSender("VulpeSdkAdsMimoListener");

    @Override
    public void Init() {
        // The support check comes before the IsInitial guard, so an unsupported build returns on
        // every call without touching the SDK.
        if (!Utils.IsSdkSupport(SdkEnv.getContext(), "SDK_ADS_MIMO")) {
            SdkLog.d(TAG, "Not supported.");
            return;
        }
        SdkLog.d(TAG, "Init SDK_ADS_MIMO sdk outer");

        // Only a completed init stops a repeat. IsInitial is set in the success callback, so a
        // second call made while the first is still pending starts the SDK again.
        if (IsInitial) {
            return;
        }

        MiMoNewSdk.init(SdkEnv.getContext(), SdkEnv.getContext().getString(R.string.mimo_app_id), SdkEnv.getContext().getString(R.string.mimo_app_name), new MIMOAdSdkConfig.Builder()
                .setDebug(false)
                .setStaging(false)
                .build(), new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                AndroidSdk.run(() -> {
                    SdkLog.d(TAG, "mimo ad config init success");
                    _mimoMsg.send("OnSDKInitSuccess", "");
                    // Set inside the posted task, after the success message has been sent.
                    IsInitial = true;
                });
            }

            @Override
            public void onFailed(int code) {
                AndroidSdk.run(() -> {
                    _mimoMsg.send("OnSDKInitFailed", Integer.toString(code));
                    SdkLog.d(TAG, "mimo ad config init failed");
                });
            }
        });
    }

    @Override
    public boolean IsInitSuccess() {
        return IsInitial;
    }

    @Override
    public boolean BeginLoadAd() {
        if (!IsInitial) {
            return false;
        }
        // A second request while an ad is loading, loaded or playing is refused with false. Only
        // Idle and AdFinished accept a new load.
        if ((_currSDKState != AdsUtils.AdsState.Idle) && (_currSDKState != AdsUtils.AdsState.AdFinished)) {
            SdkLog.d(TAG, " BeginLoadAd State false");
            return false;
        }
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        // The image size is fixed at 1080 by 1920 regardless of the screen; only the view size
        // below follows the display.
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;

        DisplayMetrics metric = new DisplayMetrics();
        SdkEnv.gameActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int height = metric.heightPixels;
        int width = metric.widthPixels;
        // The view size comes from the game activity's default display in pixels. It is converted
        // with Utils.ConvertPixelsToDp and truncated to int.
        int realHeight = (int) Utils.ConvertPixelsToDp(SdkEnv.getContext(), height);
        int realWidth = (int) Utils.ConvertPixelsToDp(SdkEnv.getContext(), width);
        adConfig.viewWidth = realWidth;
        adConfig.viewHeight = realHeight;
        adConfig.setRewardVideoActivity(SdkEnv.gameActivity());

        MMAdRewardVideo rewardVideoAd = new MMAdRewardVideo(SdkEnv.getContext(), SdkEnv.getContext().getString(R.string.mimo_ad_reward_id));
        rewardVideoAd.onCreate();
        rewardVideoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd rewardVideoAd) {
                AndroidSdk.run(() -> {
                    // A success callback with a null ad is treated like a load failure and
                    // reported with the text "MMAdError.LOAD_NO_AD".
                    if (rewardVideoAd != null) {
                        _currRewardVideoAd = rewardVideoAd;
                        _currSDKState = AdsUtils.AdsState.AdLoadedWaitForPlay;

                        _mimoMsg.send("OnLoadAdSuccess", "");

                        SdkLog.d(TAG, "ad loaded success.");
                    } else {
                        FinishAdPass();
                        _mimoMsg.send("OnLoadAdError", "MMAdError.LOAD_NO_AD");
                        SdkLog.e(TAG, "ad loaded failed: MMAdError.LOAD_NO_AD");
                    }
                });
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                AndroidSdk.run(() -> {
                    FinishAdPass();
                    _mimoMsg.send("OnLoadAdError", mmAdError.toString());
                    SdkLog.e(TAG, "ad loaded failed:" + mmAdError);
                });

            }
        });


        // True means only that the request was issued. The result arrives later as OnLoadAdSuccess
        // or OnLoadAdError.
        _currSDKState = AdsUtils.AdsState.LoadingAd;
        return true;
    }

    @Override
    public boolean PlayAd() {
        // IsAnyAdLoaded also requires IsInitial, so this check refuses both an uninitialised SDK
        // and a missing ad.
        if (!IsAnyAdLoaded()) {
            return false;
        }
        // 只有在 LoadAdDone 后才能进入 PlayAd

        if (_currSDKState != AdsUtils.AdsState.AdLoadedWaitForPlay) {
            return false;
        }

        MMRewardVideoAd.RewardVideoAdInteractionListener adInterListener = new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                // This callback, like complete, reward and skip, only sends a message and leaves
                // the state unchanged. Only onAdError and onAdClosed end the pass.
                _mimoMsg.send("OnAdStartPlay", "");
            }

            @Override
            public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                AndroidSdk.run(() -> {
                    _mimoMsg.send("OnAdPlayError", mmAdError.toString());
                    FinishAdPass();
                });
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                _mimoMsg.send("OnAdPlayComplete", "");
            }

            @Override
            public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                _mimoMsg.send("OnAdPlayRewardVerify", "");
            }

            @Override
            public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {

            }

            @Override
            public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                AndroidSdk.run(() -> {
                    _mimoMsg.send("OnAdClose", "");
                    // Closing resets the state to Idle and drops the ad, so the next BeginLoadAd
                    // is accepted.
                    FinishAdPass();
                });
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                _mimoMsg.send("OnAdPlaySkipped", "");
            }
        };

        _currRewardVideoAd.setInteractionListener(adInterListener);
        _currRewardVideoAd.showAd(SdkEnv.gameActivity());
        // The state stays AdPlaying until onAdError or onAdClosed resets it.
        _currSDKState = AdsUtils.AdsState.AdPlaying;
        return true;
    }

    @Override
    public void Deinit() {
        // Destroys only the ad currently held. IsInitial and the state are left as they are.
        if (!IsInitial)
            return;
        if (_currRewardVideoAd == null)
            return;
        _currRewardVideoAd.destroy();
    }


    /**
     * Puts the instance back in the state where BeginLoadAd accepts a new request and
     * IsAnyAdLoaded reports false.
     */
    private void FinishAdPass() {
        _currSDKState = AdsUtils.AdsState.Idle;
        _currRewardVideoAd = null;
    }


    @Override
    public boolean IsAnyAdLoaded() {
        return IsInitial && (_currRewardVideoAd != null);
    }
}
