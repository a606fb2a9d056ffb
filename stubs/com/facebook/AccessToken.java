/*
 * Stand-in for the Facebook SDK (not the real library): a login's token, user id and granted
 * permissions, plus the current token of the app.
 */
package com.facebook;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class AccessToken {
    private static AccessToken _current;

    private final String _token;
    private final String _applicationId;
    private final String _userId;
    private final Set<String> _permissions;

    public AccessToken(String token, String applicationId, String userId, Set<String> permissions) {
        _token = token;
        _applicationId = applicationId;
        _userId = userId;
        _permissions = Collections.unmodifiableSet(new LinkedHashSet<>(permissions));
    }

    public static AccessToken getCurrentAccessToken() {
        return _current;
    }

    /**
     * Only sets a static field here, whereas the Facebook SDK also caches the token in storage and
     * notifies AccessTokenTracker listeners.
     */
    public static void setCurrentAccessToken(AccessToken token) {
        _current = token;
    }

    public String getToken() { return _token; }

    public String getApplicationId() { return _applicationId; }

    public String getUserId() { return _userId; }

    public Set<String> getPermissions() { return _permissions; }
}
