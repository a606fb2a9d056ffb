/*
 * Stand-in for the Facebook SDK (not the real library): routes activity results to the login or
 * share callback registered for their request code.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    /** True when the request code belongs to a registered Facebook callback. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
