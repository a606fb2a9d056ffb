/*
 * Stand-in for the AppsFlyer SDK (not the real library): the listener told whether start succeeded.
 */
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String message);
}
