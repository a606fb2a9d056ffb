/*
 * Signs a user in with Google Play games sign-in options and reports the results to a
 * GoogleLoginListener. init must succeed first, because it stores the activity, listener and
 * client in static fields that the other methods use without null checks. signInSilently tries a
 * silent sign-in and falls back to startSignInIntent, whose result comes back through
 * onActivityResult, so the host activity must forward its results there. Both successful paths end
 * in onConnected, which calls the listener's onLogin, and signOut reports its outcome through
 * onLogout.
 */
package fun.quasalix.vulpesdk.login.google;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import fun.quasalix.vulpesdk.common.SdkLog;

public class GoogleLogin {

    private static final String TAG = "GoogleLogin";

    /**
     * Request code passed to startActivityForResult and matched in onActivityResult, so results
     * with other codes are ignored here.
     */
    private static final int RC_SIGN_IN = 9001;

    private static Activity _activity;
    private static GoogleLoginListener _listener;
    private static GoogleSignInClient _googleSignInClient;

    /**
     * Returns false without touching any field when act is null. The listener isn't checked, and a
     * null one would throw later, when a result is reported.
     */
    public static boolean init(Activity act, GoogleLoginListener listener) {
        if(act == null) {
            SdkLog.d(TAG, "param activity is null.");
            return false;
        }
        _activity = act;
        _listener = listener;

        // Builds on the games sign-in defaults and also asks for the account id, which onConnected
        // logs.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestId()
                .build();

        _googleSignInClient = GoogleSignIn.getClient(_activity, signInOptions);

        return true;
    }

    public static void signInSilently() {
        SdkLog.d(TAG, "begin signInSilently");

        // With the activity-scoped overload, the callback is dropped if the activity stops before
        // the task completes.
        _googleSignInClient.silentSignIn().addOnCompleteListener(
                _activity,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            SdkLog.d(TAG, "signInSilently(): success");
                            onConnected(task.getResult());
                        } else {
                            SdkLog.d(TAG, "signInSilently(): failure" + task.getException());
                            // A failed silent attempt goes straight to the interactive sign-in
                            // screen instead of being reported; that outcome arrives via
                            // onActivityResult.
                            startSignInIntent();
                        }
                    }
                });
    }

    private static void onConnected(GoogleSignInAccount googleSignInAccount) {
        SdkLog.d(TAG, "onConnected(): connected to Google APIs");

        SdkLog.d(TAG, "DisplayName:" + googleSignInAccount.getDisplayName());
        SdkLog.d(TAG, "Id:" + googleSignInAccount.getId());
        SdkLog.d(TAG, "Email:" + googleSignInAccount.getEmail());

        // This is the only place a successful login is reported; failure is reported only from
        // onActivityResult, never from signInSilently.
        _listener.onLogin(true,  googleSignInAccount);
    }

    public static void signOut()
    {
        SdkLog.d(TAG, "signOut");

        _googleSignInClient.signOut()
                .addOnCompleteListener(
                        _activity,
                        new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (task.isSuccessful())
                                {
                                    SdkLog.d(TAG, "signOut(): success");
                                    _listener.onLogout(true);
                                }
                                else
                                {
                                    handleException(task.getException(), "signOut() failed!");
                                    _listener.onLogout(false);
                                }
                            }
                        });
    }

    private static void handleException(Exception e, String details) {
        int status = 0;

        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            status = apiException.getStatusCode();
        }


    }


    /*
        外部使用接口
     */
    public static void startSignInIntent() {
        SdkLog.d(TAG, "startSignInIntent");
        Intent intent = _googleSignInClient.getSignInIntent();
        _activity.startActivityForResult(intent, RC_SIGN_IN);
    }

    /**
     * Every request code except RC_SIGN_IN is ignored, so the host can forward all of its activity
     * results here.
     */
    public static void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode == RC_SIGN_IN) {
            SdkLog.d(TAG, "onActivityResult");
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            try {
                // getResult(ApiException.class) throws the task's ApiException when sign-in
                // failed, so a failure lands in the catch and reaches the listener as
                // onLogin(false, null).
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            } catch (ApiException apiException) {
                SdkLog.d(TAG, "onActivityResult exception :" + apiException.getMessage());

                _listener.onLogin(false, null);
            }
        }
    }
}
