/*
 * Stand-in for the Xiaomi Mimo ads SDK (not the real library): loads a reward video for an ad unit when the
 * SDK is initialised and the config names a live activity; otherwise reports why the load failed.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMAdRewardVideo {
    private static final String TAG = "MMAdRewardVideo";

    private final String mAdUnitId;
    private boolean mCreated = false;

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    public MMAdRewardVideo(Context context, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void onCreate() {
        mCreated = true;
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        MMAdError error = null;
        Activity activity = config == null ? null : config.getRewardVideoActivity();
        if (!MiMoNewSdk.isInitialized()) {
            error = new MMAdError(MMAdError.LOAD_NOT_INITIALIZED, "SDK not initialised");
        } else if (!mCreated) {
            error = new MMAdError(MMAdError.LOAD_NOT_CREATED, "onCreate() was not called");
        } else if (TextUtils.isEmpty(mAdUnitId)) {
            error = new MMAdError(MMAdError.LOAD_NO_AD_UNIT_ID, "empty ad unit id");
        } else if (activity == null) {
            error = new MMAdError(MMAdError.LOAD_BAD_ACTIVITY, "no reward video activity set");
        } else if (activity.isFinishing() || activity.isDestroyed()) {
            error = new MMAdError(MMAdError.LOAD_BAD_ACTIVITY, "reward video activity is finishing or destroyed");
        }

        Handler handler = new Handler(Looper.getMainLooper());
        if (error != null) {
            Log.i(TAG, "load adUnitId=" + mAdUnitId + " error=" + error);
            MMAdError result = error;
            handler.post(() -> listener.onRewardVideoAdLoadError(result));
        } else {
            MMRewardVideoAd ad = new MMRewardVideoAd(mAdUnitId);
            Log.i(TAG, "load adUnitId=" + mAdUnitId + " view=" + config.viewWidth + "x" + config.viewHeight + " loaded");
            handler.post(() -> listener.onRewardVideoAdLoaded(ad));
        }
    }
}
