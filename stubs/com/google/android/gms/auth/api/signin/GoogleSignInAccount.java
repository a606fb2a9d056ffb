/* Stand-in for Google Sign-In (not the real library): the signed-in Google account (id, display name, email). */
package com.google.android.gms.auth.api.signin;

import androidx.annotation.Nullable;

public class GoogleSignInAccount {
    private final String mId;
    private final String mDisplayName;
    private final String mEmail;

    GoogleSignInAccount(String id, String displayName, String email) {
        mId = id;
        mDisplayName = displayName;
        mEmail = email;
    }

    /** Null unless the options used requested the id (GoogleSignInOptions.Builder.requestId()). */
    @Nullable
    public String getId() {
        return mId;
    }

    @Nullable
    public String getDisplayName() {
        return mDisplayName;
    }

    @Nullable
    public String getEmail() {
        return mEmail;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{id=" + mId + ", displayName=" + mDisplayName + ", email=" + mEmail + "}";
    }
}
