/*
 * Stand-in for Google Sign-In (not the real library): remembers the last chosen account in the
 * app's SharedPreferences and turns the account picker's result intent into a sign-in Task.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GoogleSignIn {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_REQUEST_ID = "com.google.android.gms.auth.EXTRA_REQUEST_ID";
    static final String EXTRA_CALLER_PACKAGE = "com.google.android.gms.auth.EXTRA_CALLER_PACKAGE";
    static final String EXTRA_ACCOUNT_ID = "com.google.android.gms.auth.EXTRA_ACCOUNT_ID";
    static final String EXTRA_DISPLAY_NAME = "com.google.android.gms.auth.EXTRA_DISPLAY_NAME";
    static final String EXTRA_EMAIL = "com.google.android.gms.auth.EXTRA_EMAIL";

    static final int SIGN_IN_REQUIRED = 4;
    static final int SIGN_IN_CANCELLED = 12501;

    private static final String PREFS = "gms_google_sign_in";
    private static final String KEY_ID = "id";
    private static final String KEY_DISPLAY_NAME = "displayName";
    private static final String KEY_EMAIL = "email";

    // getSignedInAccountFromIntent has no context parameter, so the last getClient's is kept.
    private static Context sAppContext;
    private static GoogleSignInOptions sOptions;

    private GoogleSignIn() {
    }

    @NonNull
    public static GoogleSignInClient getClient(@NonNull Activity activity, @NonNull GoogleSignInOptions options) {
        Context appContext = activity.getApplicationContext();
        synchronized (GoogleSignIn.class) {
            sAppContext = appContext;
            sOptions = options;
        }
        return new GoogleSignInClient(appContext, options);
    }

    /**
     * Completed at once: an intent carrying an account gives that account (and remembers it as
     * signed in); a null intent or one without an account fails with ApiException 12501.
     */
    @NonNull
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(@Nullable Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        // Reads the account only from these string extras, so a result intent from the Google
        // account picker, which carries a parcelled account and status, ends here as a cancelled
        // sign-in.
        String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_ID);
        if (TextUtils.isEmpty(id)) {
            source.setException(new ApiException(SIGN_IN_CANCELLED, "Sign in cancelled"));
            return source.getTask();
        }
        GoogleSignInAccount account = new GoogleSignInAccount(id,
                data.getStringExtra(EXTRA_DISPLAY_NAME), data.getStringExtra(EXTRA_EMAIL));
        Context context;
        GoogleSignInOptions options;
        synchronized (GoogleSignIn.class) {
            context = sAppContext;
            options = sOptions;
        }
        if (context != null) {
            saveAccount(context, account);
        }
        source.setResult(forOptions(account, options));
        return source.getTask();
    }

    /**
     * For tests: builds what the account picker returns when the user picks the account
     * (id, displayName, email); deliver it to the activity's onActivityResult. A null/empty id
     * makes it a "cancelled" result.
     */
    @NonNull
    public static Intent createSignInResultIntent(@Nullable String id, @Nullable String displayName,
                                                  @Nullable String email) {
        Intent result = new Intent(ACTION_SIGN_IN);
        result.putExtra(EXTRA_ACCOUNT_ID, id);
        result.putExtra(EXTRA_DISPLAY_NAME, displayName);
        result.putExtra(EXTRA_EMAIL, email);
        return result;
    }

    static GoogleSignInAccount forOptions(GoogleSignInAccount account, GoogleSignInOptions options) {
        if (options == null || options.idRequested) {
            return account;
        }
        return new GoogleSignInAccount(null, account.getDisplayName(), account.getEmail());
    }

    static void saveAccount(Context context, GoogleSignInAccount account) {
        prefs(context).edit()
                .putString(KEY_ID, account.getId())
                .putString(KEY_DISPLAY_NAME, account.getDisplayName())
                .putString(KEY_EMAIL, account.getEmail())
                .apply();
    }

    @Nullable
    static GoogleSignInAccount loadAccount(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            return null;
        }
        return new GoogleSignInAccount(id, prefs.getString(KEY_DISPLAY_NAME, null),
                prefs.getString(KEY_EMAIL, null));
    }

    static void clearAccount(Context context) {
        prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
