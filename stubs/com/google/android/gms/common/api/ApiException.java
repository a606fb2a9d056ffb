/* Stand-in for Google Play services ApiException (not the real library): a failure carrying a status code. */
package com.google.android.gms.common.api;

import androidx.annotation.NonNull;

public class ApiException extends Exception {
    private final int mStatusCode;

    /**
     * Takes the code and message directly, whereas the Play services ApiException is built from a
     * Status object.
     */
    public ApiException(int statusCode, @NonNull String statusMessage) {
        super(statusCode + ": " + statusMessage);
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
