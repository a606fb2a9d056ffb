/* Stand-in for the Xiaomi Mimo ads SDK (not the real library): SDK init options. */
package com.xiaomi.ad.mediation.mimonew;

public class MIMOAdSdkConfig {
    private final boolean mDebug;
    private final boolean mStaging;

    private MIMOAdSdkConfig(Builder builder) {
        mDebug = builder.mDebug;
        mStaging = builder.mStaging;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public boolean isStaging() {
        return mStaging;
    }

    public static class Builder {
        private boolean mDebug;
        private boolean mStaging;

        public Builder setDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public Builder setStaging(boolean staging) {
            mStaging = staging;
            return this;
        }

        public MIMOAdSdkConfig build() {
            return new MIMOAdSdkConfig(this);
        }
    }
}
