/* Stand-in for the Xiaomi game centre SDK (not the real library): exit dialog result callback. */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListener {
    void onExit(int code);
}
