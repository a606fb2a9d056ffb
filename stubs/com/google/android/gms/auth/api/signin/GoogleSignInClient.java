/*
 * Stand-in for Google Sign-In (not the real library): silent sign-in returns the account remembered
 * by GoogleSignIn (or fails with status 4), signOut forgets it; both complete on the main thread.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class GoogleSignInClient {
    private final Context mAppContext;
    private final GoogleSignInOptions mOptions;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    GoogleSignInClient(Context appContext, GoogleSignInOptions options) {
        mAppContext = appContext;
        mOptions = options;
    }

    @NonNull
    public Intent getSignInIntent() {
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
        intent.putExtra(GoogleSignIn.EXTRA_REQUEST_ID, mOptions.idRequested);
        intent.putExtra(GoogleSignIn.EXTRA_CALLER_PACKAGE, mAppContext.getPackageName());
        return intent;
    }

    @NonNull
    public Task<GoogleSignInAccount> silentSignIn() {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        // Always completes on a later main-thread message and reads only this app's
        // SharedPreferences, whereas Google Sign-In can complete at once from its cache or refresh
        // the account through Google's servers.
        mMainHandler.post(() -> {
            GoogleSignInAccount account = GoogleSignIn.loadAccount(mAppContext);
            if (account == null) {
                source.setException(new ApiException(GoogleSignIn.SIGN_IN_REQUIRED, "Sign in required"));
            } else {
                source.setResult(GoogleSignIn.forOptions(account, mOptions));
            }
        });
        return source.getTask();
    }

    @NonNull
    public Task<Void> signOut() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        mMainHandler.post(() -> {
            GoogleSignIn.clearAccount(mAppContext);
            source.setResult(null);
        });
        return source.getTask();
    }
}
