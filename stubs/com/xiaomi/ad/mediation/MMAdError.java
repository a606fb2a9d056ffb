/* Stand-in for the Xiaomi Mimo ads SDK (not the real library): an error code with a message. */
package com.xiaomi.ad.mediation;

public class MMAdError {
    public static final int INIT_BAD_ARGUMENT = -100;
    public static final int LOAD_NOT_INITIALIZED = -200;
    public static final int LOAD_NOT_CREATED = -201;
    public static final int LOAD_NO_AD_UNIT_ID = -202;
    public static final int LOAD_BAD_ACTIVITY = -203;
    public static final int SHOW_ALREADY_SHOWN = -300;
    public static final int SHOW_DESTROYED = -301;
    public static final int SHOW_BAD_ACTIVITY = -302;

    public final int errorCode;
    public final String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MMAdError{errorCode=" + errorCode + ", errorMessage='" + errorMessage + "'}";
    }
}
