/*
 * Sign-in and sign-out are queued onto the game activity's UI thread, which needs SdkEnv to hold
 * the game activity first.
 */
package fun.quasalix.vulpesdk.login.google;

import android.content.Intent;

import fun.quasalix.vulpesdk.AndroidSdk;

/**
 * Instance facade over GoogleLogin's static methods; the actions are passed to AndroidSdk.run.
 */
public class GoogleLoginWrapper {
    private final GoogleLoginListener _listener;

    public GoogleLoginWrapper(GoogleLoginListener listener) {
        _listener = listener;
    }

    public void signInSilently() { AndroidSdk.run(GoogleLogin::signInSilently); }
    public void startSignInIntent() { AndroidSdk.run(GoogleLogin::startSignInIntent); }
    public void signOut() { AndroidSdk.run(GoogleLogin::signOut); }

    /**
     * Called directly rather than through AndroidSdk.run, so it runs on whatever thread delivers
     * the result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GoogleLogin.onActivityResult(requestCode, resultCode, data);
    }
}
