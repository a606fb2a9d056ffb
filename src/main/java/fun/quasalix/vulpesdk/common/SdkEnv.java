/*
 * A single static activity slot shared by the SDK; both accessors read whatever was set last.
 */
package fun.quasalix.vulpesdk.common;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the game activity that QuasalixActivity hands over in onCreate.
 */
public class SdkEnv {
    private static Activity _gameActivity;

    public static void onCreate(Activity activity) {
        _gameActivity = activity;
    }

    public static Activity gameActivity() {
        return _gameActivity;
    }

    public static Context getContext() {
        // Throws NullPointerException if called before onCreate, because _gameActivity is still
        // null then.
        return _gameActivity.getApplicationContext();
    }
}
