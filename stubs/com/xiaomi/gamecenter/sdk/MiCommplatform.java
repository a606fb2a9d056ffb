/*
 * Stand-in for the Xiaomi game centre SDK (not the real library): login gives an account derived from the
 * device and app, pay is unpaid (cancelled) unless a test approves it, order reports and exits are logged.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MiCommplatform {
    private static final String TAG = "MiCommplatform";

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NOT_AGREED = -102;
    public static final int CODE_PAY_FAILURE = -18003;
    public static final int CODE_PAY_CANCEL = -18004;
    public static final int CODE_ACTION_EXECUTING = -18006;
    public static final int CODE_EXIT_CONFIRMED = 10001;

    private static MiCommplatform sInstance;
    private static boolean sApproveNextPay = false;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mUserAgreed = false;
    private boolean mLoginRunning = false;
    private boolean mPayRunning = false;

    public static synchronized MiCommplatform getInstance() {
        if (sInstance == null) {
            sInstance = new MiCommplatform();
        }
        return sInstance;
    }

    /** For tests: the next miUniPay with a valid MiBuyInfo goes through (code 0) instead of being cancelled. */
    public static synchronized void approveNextPay() {
        sApproveNextPay = true;
    }

    /** For tests: forget the user agreement, running calls and any pay approval. */
    public static synchronized void reset() {
        sInstance = null;
        sApproveNextPay = false;
    }

    public void onUserAgreed(Activity activity) {
        mUserAgreed = true;
        Log.i(TAG, "onUserAgreed activity=" + (activity == null ? "null" : activity.getClass().getName()));
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (mLoginRunning) {
            Log.i(TAG, "miLogin code=" + CODE_ACTION_EXECUTING);
            post(() -> listener.finishLoginProcess(CODE_ACTION_EXECUTING, null));
            return;
        }
        if (!mUserAgreed || activity == null) {
            Log.i(TAG, "miLogin code=" + CODE_NOT_AGREED);
            post(() -> listener.finishLoginProcess(CODE_NOT_AGREED, null));
            return;
        }
        mLoginRunning = true;
        MiAccountInfo account = new MiAccountInfo(deriveUid(activity), UUID.randomUUID().toString());
        Log.i(TAG, "miLogin code=" + CODE_SUCCESS + " uid=" + account.getUid() + " sessionId=" + account.getSessionId());
        post(() -> {
            mLoginRunning = false;
            listener.finishLoginProcess(CODE_SUCCESS, account);
        });
    }

    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        int code;
        boolean finishesRun = false;
        if (mPayRunning) {
            code = CODE_ACTION_EXECUTING;
        } else if (!mUserAgreed) {
            code = CODE_NOT_AGREED;
        } else if (info == null || TextUtils.isEmpty(info.getCpOrderId())
                || (TextUtils.isEmpty(info.getProductCode()) && info.getAmount() <= 0)) {
            code = CODE_PAY_FAILURE;
        } else {
            synchronized (MiCommplatform.class) {
                code = sApproveNextPay ? CODE_SUCCESS : CODE_PAY_CANCEL;
                sApproveNextPay = false;
            }
            mPayRunning = true;
            finishesRun = true;
        }
        Log.i(TAG, "miUniPay " + info + " code=" + code);
        final int result = code;
        final boolean clearRunning = finishesRun;
        post(() -> {
            if (clearRunning) {
                mPayRunning = false;
            }
            listener.finishPayProcess(result);
        });
    }

    public void miReportOrder(MiReportOrder order) {
        Log.i(TAG, "miReportOrder cpOrderId=" + order.getCpOrderId() + " delivery=" + order.isDelivery()
                + " errMsg=" + order.getErrMsg());
    }

    public void miAppExit(Activity activity, OnExitListener listener) {
        Log.i(TAG, "miAppExit code=" + CODE_EXIT_CONFIRMED);
        post(() -> listener.onExit(CODE_EXIT_CONFIRMED));
    }

    private void post(Runnable r) {
        mMainHandler.post(r);
    }

    // A stable positive number from ANDROID_ID and the package name.
    private static String deriveUid(Activity activity) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = androidId + "/" + activity.getPackageName();
        long bits = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits();
        return Long.toString(bits & Long.MAX_VALUE);
    }
}
