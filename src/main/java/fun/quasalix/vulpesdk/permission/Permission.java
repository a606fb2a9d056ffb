/*
 * Keeps the activity from init for permission checks and relays each request result to the game,
 * one permission at a time.
 */
package fun.quasalix.vulpesdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import fun.quasalix.vulpesdk.common.MsgSender;

/**
 * The game requests permissions itself; each result comes back here from the game activity and
 * is sent to the game as "requestCode|permission|result" (0 granted, -1 denied).
 */
public class Permission {
    private static Activity _activity;
    private static final MsgSender _msgSender = new MsgSender("VulpeSdkPermissionListener");

    public static void init(Activity activity) {
        _activity = activity;
    }

    public static boolean hasPermission(String permission) {
        // Needs init to have run first, because the check is made against the activity stored
        // there.
        return ContextCompat.checkSelfPermission(_activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        // Stops at the shorter array. For example, code 7 with CAMERA denied and VIBRATE granted
        // sends "7|android.permission.CAMERA|-1" and then "7|android.permission.VIBRATE|0".
        for (int i = 0; i < permissions.length && i < results.length; i++) {
            _msgSender.send("OnRequestPermissionResult", requestCode + "|" + permissions[i] + "|" + results[i]);
        }
    }
}
