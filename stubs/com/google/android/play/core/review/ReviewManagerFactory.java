/*
 * Stand-in for Play Core in-app review (not the real library): requestReviewFlow grants a numbered
 * ReviewInfo; launchReviewFlow logs one line under "PlayReview" and completes (fails for a null
 * ReviewInfo or a finishing activity). Both complete on the main thread.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskCompletionSource;

public class ReviewManagerFactory {
    private static final String TAG = "PlayReview";

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        return new StandInReviewManager(context.getApplicationContext().getPackageName());
    }

    private static final class StandInReviewManager implements ReviewManager {
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());
        private final String mPackageName;
        private int mRequests;

        StandInReviewManager(String packageName) {
            mPackageName = packageName;
        }

        @Override
        public Task<ReviewInfo> requestReviewFlow() {
            TaskCompletionSource<ReviewInfo> source = new TaskCompletionSource<>();
            mMainHandler.post(() -> source.setResult(new ReviewInfo(mPackageName, ++mRequests)));
            return source.getTask();
        }

        @Override
        public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
            TaskCompletionSource<Void> source = new TaskCompletionSource<>();
            mMainHandler.post(() -> {
                if (reviewInfo == null) {
                    source.setException(new IllegalArgumentException("reviewInfo is null"));
                } else if (activity == null || activity.isFinishing()) {
                    source.setException(new IllegalStateException("activity is null or finishing"));
                } else {
                    Log.i(TAG, "launchReviewFlow package=" + reviewInfo.packageName
                            + " request=" + reviewInfo.requestNumber
                            + " activity=" + activity.getClass().getSimpleName());
                    source.setResult(null);
                }
            });
            return source.getTask();
        }
    }
}
