/* Stand-in for the Xiaomi Mimo ads SDK (not the real library): SDK init result callback. */
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
