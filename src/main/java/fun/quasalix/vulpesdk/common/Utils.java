/*
 * Static helpers for reading the app's manifest meta-data, converting pixels to dp and reading an
 * asset as text. Both meta-data readers go through getApplicationMetaData, which turns a failed
 * lookup into null, so the callers fall back to null or false instead of throwing.
 */
package fun.quasalix.vulpesdk.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Utils {
    private static final String TAG = "Utils";

    /**
     * Looks up this app's own package with GET_META_DATA. metaData is itself null when the
     * manifest declares none, which the callers also handle.
     */
    private static Bundle getApplicationMetaData(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            SdkLog.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * The application's string meta-data of that name, or null when it is absent.
     */
    public static String GetMetaData(Context context, String name) {
        Bundle metaData = getApplicationMetaData(context);
        // getString also gives null when the key holds a value that is not a string.
        return metaData == null ? null : metaData.getString(name);
    }

    /**
     * The application's boolean meta-data of that name; an absent one reads as false.
     */
    public static boolean IsSdkSupport(Context context, String name) {
        Bundle metaData = getApplicationMetaData(context);
        return metaData != null && metaData.getBoolean(name, false);
    }

    public static boolean IsNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static float ConvertPixelsToDp(Context context, float px) {
        // densityDpi / 160 is the density scale: at 480 dpi the scale is 3, so 300 px gives 100
        // dp.
        return px / ((float) context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * The asset's text, or null when it can't be read.
     */
    public static String LoadAssetFile(Context context, String name) {
        // try-with-resources closes the stream whether reading succeeds or fails.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads in chunks of up to 4096 bytes until read returns -1, collecting the whole
            // asset first.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding only after all bytes have arrived keeps a multi-byte UTF-8 character that
            // spans two chunks intact.
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            SdkLog.e(TAG, "LoadAssetFile " + name + ": " + e.getMessage());
            return null;
        }
    }
}
