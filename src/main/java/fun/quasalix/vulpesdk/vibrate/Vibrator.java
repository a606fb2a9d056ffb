package fun.quasalix.vulpesdk.vibrate;

import android.app.Activity;
import android.app.Service;
import android.os.Build;
import android.os.VibrationEffect;

import fun.quasalix.vulpesdk.common.SdkLog;

public class Vibrator {
    private static android.os.Vibrator _vibrator;
    public static boolean init(Activity activity) {
        _vibrator = (android.os.Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        return true;
    }

    /**
     * Seconds become whole milliseconds, truncated: 0.25 gives 250; under one millisecond (0.0005
     * gives 0) does nothing. init must have run, or _vibrator is null.
     */
    public static void vibrate(float seconds) {
        SdkLog.d("vibrate:" + seconds);

        int milliseconds = (int)(seconds * 1000);
        if (milliseconds <= 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            _vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            _vibrator.vibrate(milliseconds);
        }
    }
}
