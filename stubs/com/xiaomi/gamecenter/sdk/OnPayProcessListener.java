/* Stand-in for the Xiaomi game centre SDK (not the real library): payment result callback. */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
