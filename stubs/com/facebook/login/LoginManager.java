/*
 * Stand-in for the Facebook SDK (not the real library): starts the Facebook login screen for
 * result (request code 64206) and turns its result into a LoginResult whose access token is
 * derived from the app and the granted permissions.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class LoginManager {
    /** The action of the login screen's intent; its extra carries the requested permissions. */
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final String EXTRA_PERMISSIONS = "com.facebook.login.PERMISSIONS";
    /** The login screen's result extra with the permissions the user granted. */
    public static final String EXTRA_GRANTED_PERMISSIONS = "com.facebook.login.GRANTED_PERMISSIONS";

    private static final LoginManager INSTANCE = new LoginManager();

    private final Handler _main = new Handler(Looper.getMainLooper());
    private FacebookCallback<LoginResult> _callback;
    private Set<String> _requested = Collections.emptySet();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * For tests and runs: the result intent Facebook's login screen returns when the user grants
     * these permissions.
     */
    public static Intent createLoginResultIntent(Collection<String> grantedPermissions) {
        return new Intent().putStringArrayListExtra(EXTRA_GRANTED_PERMISSIONS,
                new ArrayList<>(grantedPermissions));
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        _callback = callback;
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                this::onActivityResult);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (!FacebookSdk.isInitialized()) {
            postError("The SDK has not been initialized");
            return;
        }
        _requested = new LinkedHashSet<>(permissions);
        Intent intent = new Intent(ACTION_LOGIN)
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        try {
            // Needs an installed activity that answers the com.facebook.login.LOGIN action,
            // whereas the Facebook SDK starts its own FacebookActivity or a browser.
            activity.startActivityForResult(intent, CallbackManagerImpl.LOGIN_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            postError("Log in attempt failed: no login activity");
        }
    }

    public void logOut() {
        // Only clears the current token, whereas the Facebook SDK's logOut also clears the current
        // Profile.
        AccessToken.setCurrentAccessToken(null);
    }

    private void onActivityResult(int resultCode, Intent data) {
        FacebookCallback<LoginResult> callback = _callback;
        Set<String> requested = _requested;
        _requested = Collections.emptySet();
        if (resultCode == Activity.RESULT_CANCELED) {
            _main.post(callback::onCancel);
            return;
        }
        List<String> grantedList = data == null ? null : data.getStringArrayListExtra(EXTRA_GRANTED_PERMISSIONS);
        if (resultCode != Activity.RESULT_OK || grantedList == null || !FacebookSdk.isInitialized()) {
            postError("Log in failed, result code " + resultCode);
            return;
        }

        Set<String> granted = new LinkedHashSet<>(grantedList);
        Set<String> denied = new LinkedHashSet<>(requested);
        denied.removeAll(granted);
        AccessToken token = createToken(FacebookSdk.getApplicationContext(), granted);
        AccessToken.setCurrentAccessToken(token);
        LoginResult result = new LoginResult(token, granted, denied);
        _main.post(() -> callback.onSuccess(result));
    }

    /** The user id comes from the app; the token from the app, the user and the permissions. */
    private static AccessToken createToken(Context context, Set<String> granted) {
        // The user id and token are computed here from the package name and permissions, so every
        // login of one app gets the same user id, whereas the Facebook SDK gets both from
        // Facebook's servers.
        String app = context.getPackageName();
        long bits = UUID.nameUUIDFromBytes((app + "|user").getBytes(StandardCharsets.UTF_8))
                .getMostSignificantBits() & Long.MAX_VALUE;
        String userId = String.valueOf(1000000000000000L + bits % 9000000000000000L);
        List<String> sorted = new ArrayList<>(granted);
        Collections.sort(sorted);
        String seed = app + "|" + userId + "|" + String.join(",", sorted);
        String token = "EAA" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        return new AccessToken(token, app, userId, granted);
    }

    private void postError(String message) {
        FacebookCallback<LoginResult> callback = _callback;
        if (callback != null) {
            _main.post(() -> callback.onError(new FacebookException(message)));
        }
    }
}
