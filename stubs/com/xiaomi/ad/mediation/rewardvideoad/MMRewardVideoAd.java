/*
 * Stand-in for the Xiaomi Mimo ads SDK (not the real library): a loaded reward video that plays through once
 * (shown, complete, reward, closed); showing it again or after destroy() is an error.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    private static final String TAG = "MMRewardVideoAd";

    private final String mAdUnitId;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private RewardVideoAdInteractionListener mListener;
    private boolean mShown = false;
    private boolean mDestroyed = false;

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    MMRewardVideoAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showAd(Activity activity) {
        MMAdError error = null;
        if (mDestroyed) {
            error = new MMAdError(MMAdError.SHOW_DESTROYED, "ad was destroyed");
        } else if (mShown) {
            error = new MMAdError(MMAdError.SHOW_ALREADY_SHOWN, "ad was already shown");
        } else if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            error = new MMAdError(MMAdError.SHOW_BAD_ACTIVITY, "no live activity to show the ad");
        }
        if (error != null) {
            Log.i(TAG, "showAd adUnitId=" + mAdUnitId + " error=" + error);
            MMAdError result = error;
            post(l -> l.onAdError(this, result));
            return;
        }

        mShown = true;
        MMAdReward reward = new MMAdReward(mAdUnitId, true);
        Log.i(TAG, "showAd adUnitId=" + mAdUnitId + " played " + reward);
        post(l -> l.onAdShown(this));
        post(l -> l.onAdVideoComplete(this));
        post(l -> l.onAdReward(this, reward));
        post(l -> l.onAdClosed(this));
    }

    public void destroy() {
        mDestroyed = true;
        Log.i(TAG, "destroy adUnitId=" + mAdUnitId);
    }

    private interface Callback {
        void call(RewardVideoAdInteractionListener listener);
    }

    private void post(Callback callback) {
        mMainHandler.post(() -> {
            RewardVideoAdInteractionListener listener = mListener;
            if (listener != null) {
                callback.call(listener);
            }
        });
    }
}
