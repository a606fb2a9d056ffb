/*
 * Stand-in for the Facebook SDK (not the real library): a successful login's token and the
 * permissions granted and denied by it.
 */
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

public class LoginResult {
    private final AccessToken _accessToken;
    private final Set<String> _granted;
    private final Set<String> _denied;

    public LoginResult(AccessToken accessToken, Set<String> recentlyGrantedPermissions,
                       Set<String> recentlyDeniedPermissions) {
        _accessToken = accessToken;
        _granted = recentlyGrantedPermissions;
        _denied = recentlyDeniedPermissions;
    }

    public AccessToken getAccessToken() { return _accessToken; }

    public Set<String> getRecentlyGrantedPermissions() { return _granted; }

    public Set<String> getRecentlyDeniedPermissions() { return _denied; }
}
