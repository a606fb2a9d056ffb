/*
 * Turns Google sign-in and sign-out outcomes into Unity messages on one game object.
 */
package fun.quasalix.vulpesdk.login.google;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import fun.quasalix.vulpesdk.common.MsgSender;

/**
 * A successful login sends "id|displayName|email".
 */
public class GoogleLoginListener {
    private final MsgSender _msgSender = new MsgSender("VulpeSdkGoogleLoginListener");

    public void onLogin(boolean success, GoogleSignInAccount account) {
        // A success with no account counts as a failure; every failure sends an empty payload.
        if (success && account != null) {
            // A null field is written as "null", so an account with no email gives "id|name|null".
            _msgSender.send("OnLoginSuccess", account.getId() + "|" + account.getDisplayName() + "|" + account.getEmail());
        } else {
            _msgSender.send("OnLoginFailed", "");
        }
    }

    public void onLogout(boolean success) {
        _msgSender.send(success ? "OnLogoutSuccess" : "OnLogoutFailed", "");
    }
}
