/*
 * Instance-method front for the static Vibrator.vibrate, passing seconds unchanged.
 */
package fun.quasalix.vulpesdk.vibrate;

public class VibratorWrapper {
    public void vibrate(float seconds) {
        Vibrator.vibrate(seconds);
    }
}
