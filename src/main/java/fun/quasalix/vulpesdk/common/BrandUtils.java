/*
 * Classifies the device by Build.MANUFACTURER alone and wraps the result in a SystemInfo. Its
 * constructor is package-private, so only this package creates one.
 */
package fun.quasalix.vulpesdk.common;

import android.os.Build;

/**
 * Tells which vendor system the device runs; Xiaomi devices run MIUI.
 */
public class BrandUtils {
    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_OTHER = "sys_other";

    public static class SystemInfo {
        private final String _os;

        SystemInfo(String os) {
            _os = os;
        }

        public String getOs() {
            return _os;
        }
    }

    public static SystemInfo getSystemInfo() {
        // The match ignores case, so "Xiaomi" and "XIAOMI" both give SYS_MIUI; any other maker, or
        // a null one, gives SYS_OTHER.
        return new SystemInfo("xiaomi".equalsIgnoreCase(Build.MANUFACTURER) ? SYS_MIUI : SYS_OTHER);
    }
}
