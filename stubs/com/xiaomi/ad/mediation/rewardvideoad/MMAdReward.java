/* Stand-in for the Xiaomi Mimo ads SDK (not the real library): the reward granted after a watched video. */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
    public final String adUnitId;
    public final boolean rewardVerify;

    public MMAdReward(String adUnitId, boolean rewardVerify) {
        this.adUnitId = adUnitId;
        this.rewardVerify = rewardVerify;
    }

    @Override
    public String toString() {
        return "MMAdReward{adUnitId=" + adUnitId + ", rewardVerify=" + rewardVerify + "}";
    }
}
