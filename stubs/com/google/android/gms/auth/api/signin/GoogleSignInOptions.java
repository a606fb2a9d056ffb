/* Stand-in for Google Sign-In (not the real library): sign-in options; only "request the account id" has an effect. */
package com.google.android.gms.auth.api.signin;

import androidx.annotation.NonNull;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(false);

    final boolean idRequested;

    private GoogleSignInOptions(boolean idRequested) {
        this.idRequested = idRequested;
    }

    public static final class Builder {
        private boolean mIdRequested;

        public Builder(@NonNull GoogleSignInOptions base) {
            mIdRequested = base.idRequested;
        }

        @NonNull
        public Builder requestId() {
            mIdRequested = true;
            return this;
        }

        @NonNull
        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(mIdRequested);
        }
    }
}
