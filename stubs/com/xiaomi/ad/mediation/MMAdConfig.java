/* Stand-in for the Xiaomi Mimo ads SDK (not the real library): request options for an ad load. */
package com.xiaomi.ad.mediation;

import android.app.Activity;

public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageHeight;
    public int imageWidth;
    public int viewWidth;
    public int viewHeight;

    private Activity mRewardVideoActivity;

    public void setRewardVideoActivity(Activity activity) {
        mRewardVideoActivity = activity;
    }

    public Activity getRewardVideoActivity() {
        return mRewardVideoActivity;
    }
}
