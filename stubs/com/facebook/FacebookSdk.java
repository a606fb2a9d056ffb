/*
 * Stand-in for the Facebook SDK (not the real library): remembers the application context that
 * the other stand-in classes work on.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context _context;

    public static void sdkInitialize(Context context) {
        _context = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return _context != null;
    }

    public static Context getApplicationContext() {
        // Gives null before sdkInitialize here, whereas the Facebook SDK throws when it is not
        // initialized.
        return _context;
    }
}
