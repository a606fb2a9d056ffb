/*
 * Stand-in for the MSA OAID SDK (not the real library): after a valid PEM certificate, InitSdk hands the
 * listener an OAID derived from ANDROID_ID and the package name; without one it reports "not supported".
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {
    private static final String TAG = "MdidSdkHelper";

    public static final int INIT_OK = 0;
    public static final int INIT_ERROR_CERT = 1001;
    public static final String PERMISSION_OAID = "com.bun.miitmdid.permission.READ_OAID";

    private static final String PEM_BEGIN = "-----BEGIN CERTIFICATE-----";
    private static final String PEM_END = "-----END CERTIFICATE-----";

    private static volatile boolean sCertOk = false;
    private static volatile long sTimeoutMs = 0L;

    public static boolean InitCert(Context context, String certPem) {
        boolean ok = false;
        if (certPem != null) {
            int begin = certPem.indexOf(PEM_BEGIN);
            int end = certPem.indexOf(PEM_END);
            // This only checks that the begin marker comes before the end marker with something
            // between, whereas the SDK checks the certificate itself, so a PEM it would reject
            // still passes here.
            ok = begin >= 0 && end > begin + PEM_BEGIN.length();
        }
        sCertOk = ok;
        Log.i(TAG, "InitCert length=" + (certPem == null ? 0 : certPem.length()) + " ok=" + ok);
        return ok;
    }

    public static void setGlobalTimeout(long timeoutMs) {
        sTimeoutMs = timeoutMs;
        Log.i(TAG, "setGlobalTimeout " + timeoutMs);
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        Supplier supplier;
        int code;
        if (sCertOk && context != null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String seed = androidId + context.getPackageName();
            // A name-based UUID of ANDROID_ID plus the package name, so it differs per app, while
            // a real OAID comes from the device's own service and is the same for all apps on it.
            supplier = new Supplier(true, UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
            code = INIT_OK;
        } else {
            supplier = new Supplier(false, "");
            code = INIT_ERROR_CERT;
        }
        Log.i(TAG, "InitSdk code=" + code + " timeoutMs=" + sTimeoutMs + " oaid=" + supplier.getOAID());
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSupport(supplier));
        }
        return code;
    }

    public static void requestOAIDPermission(Context context, IPermissionCallbackListener listener) {
        Log.i(TAG, "requestOAIDPermission granted=" + PERMISSION_OAID);
        // Always granted at once without asking, so onDenied and onAskAgain are never called here,
        // while the SDK may prompt the user on a device.
        new Handler(Looper.getMainLooper()).post(() -> listener.onGranted(new String[] {PERMISSION_OAID}));
    }

    /** For tests: forget the certificate and timeout, as before any InitCert. */
    public static void reset() {
        sCertOk = false;
        sTimeoutMs = 0L;
    }

    private static class Supplier implements IdSupplier {
        private final boolean mSupported;
        private final String mOaid;

        Supplier(boolean supported, String oaid) {
            mSupported = supported;
            mOaid = oaid;
        }

        @Override
        public boolean isSupported() {
            return mSupported;
        }

        @Override
        public boolean isLimited() {
            return false;
        }

        @Override
        public boolean isSupportRequestOAIDPermission() {
            return mSupported;
        }

        @Override
        public String getOAID() {
            return mOaid;
        }
    }
}
