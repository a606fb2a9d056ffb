/*
 * Process-wide setup that runs once per process, before any activity of the app is created.
 */
package fun.quasalix;

import android.app.Application;

import fun.quasalix.vulpesdk.ActivityManager;
import fun.quasalix.vulpesdk.thirdparty.ThirdPartyMgr;

/**
 * Registers the activity tracker and loads the channel implementation before any activity starts.
 */
public class QuasalixApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Registered on the application itself, so every activity of the process is seen, the
        // privacy activity included.
        ActivityManager.Register(this);
        ThirdPartyMgr.onApplicationCreate(this);
    }
}
