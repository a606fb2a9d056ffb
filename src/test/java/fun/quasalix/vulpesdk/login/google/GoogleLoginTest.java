/*
 * Drives the Google login wrapper through MainEntry on a Robolectric activity and reads each
 * outcome from the Unity messages that GameRun records. A silent sign-in is expected to open a
 * sign-in screen for result, with request code 9001. Answering that screen cancelled reports a
 * login failure. Answering it accepted reports the id, name and email joined by bars. A second
 * silent sign-in is expected to report the same success again, and sign-out then reports its own
 * message.
 */
package fun.quasalix.vulpesdk.login.google;

import static fun.quasalix.GameRun.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.List;

import fun.quasalix.GameRun;
import fun.quasalix.QuasalixActivity;
import fun.quasalix.vulpesdk.MainEntry;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest {
    @Test
    public void silentSignInFallsBackToTheSignInIntentThenSignsOut() {
        QuasalixActivity activity = GameRun.enterGame().get();
        MainEntry.onCreate(activity, 0, true);
        ShadowActivity game = shadowOf(activity);
        // Every listener message is this prefix, then the event name and a space, then its
        // arguments, so an event with no arguments ends in a space.
        String l = "VulpeSdkGoogleLoginListener ";

        MainEntry.googleLoginWrapper.signInSilently();
        idle();
        ShadowActivity.IntentForResult asked = game.getNextStartedActivityForResult();
        assertEquals(9001, asked.requestCode);
        game.receiveResult(asked.intent, Activity.RESULT_CANCELED, GoogleSignIn.createSignInResultIntent(null, null, null));
        assertEquals(l + "OnLoginFailed ", last());
        game.receiveResult(asked.intent, Activity.RESULT_OK, GoogleSignIn.createSignInResultIntent("g-7", "Ann", "ann@mail.test"));
        String ok = l + "OnLoginSuccess g-7|Ann|ann@mail.test";
        assertEquals(ok, last());

        MainEntry.googleLoginWrapper.signInSilently();
        idle();
        // Counting exactly two copies of the success, rather than reading the last message, shows
        // that the second silent sign-in added exactly one more success.
        assertEquals(2, Collections.frequency(GameRun.unityMessages(), ok));
        MainEntry.googleLoginWrapper.signOut();
        idle();
        assertEquals(l + "OnLogoutSuccess ", last());
    }

    /**
     * Throws IndexOutOfBoundsException when no Unity message has been recorded yet.
     */
    private static String last() {
        List<String> m = GameRun.unityMessages();
        return m.get(m.size() - 1);
    }
}
