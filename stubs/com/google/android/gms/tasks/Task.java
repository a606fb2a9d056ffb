/*
 * Stand-in for Google Play services Tasks (not the real library): holds a result or an exception
 * once completed; listeners are posted to the main thread, also when added after completion.
 */
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> mPending = new ArrayList<>();
    private boolean mComplete;
    private TResult mResult;
    private Exception mException;

    Task() {
    }

    public synchronized boolean isComplete() {
        return mComplete;
    }

    public synchronized boolean isSuccessful() {
        return mComplete && mException == null;
    }

    public synchronized Exception getException() {
        return mException;
    }

    public synchronized TResult getResult() {
        if (!mComplete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (mException != null) {
            // Wraps the failure in a plain RuntimeException, whereas Play services throws
            // RuntimeExecutionException, so code that catches that type does not catch it here.
            throw new RuntimeException(mException);
        }
        return mResult;
    }

    public synchronized <X extends Throwable> TResult getResult(@NonNull Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(mException)) {
            throw exceptionType.cast(mException);
        }
        return getResult();
    }

    /** The listener is dropped if the activity is finishing or destroyed when the result arrives. */
    @NonNull
    public Task<TResult> addOnCompleteListener(@NonNull Activity activity,
                                               @NonNull OnCompleteListener<TResult> listener) {
        Runnable call = () -> {
            // Here the call is dropped only when the activity is finishing or destroyed, whereas
            // Play services removes the listener as soon as the activity stops.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            listener.onComplete(this);
        };
        synchronized (this) {
            if (mComplete) {
                mMainHandler.post(call);
            } else {
                mPending.add(call);
            }
        }
        return this;
    }

    synchronized boolean complete(TResult result, Exception exception) {
        if (mComplete) {
            return false;
        }
        mComplete = true;
        mResult = result;
        mException = exception;
        for (Runnable call : mPending) {
            mMainHandler.post(call);
        }
        mPending.clear();
        return true;
    }
}
