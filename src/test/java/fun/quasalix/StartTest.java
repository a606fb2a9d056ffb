/*
 * Checks the basic start path. After Agree the game activity's window is showing, and once
 * MainEntry.onCreate has been given that activity, onResume reaches the game as a Unity message
 * after idle, and GetGameActivity returns the same activity.
 */
package fun.quasalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fun.quasalix.vulpesdk.MainEntry;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void agreedPrivacyLeadsToTheGameWhichHearsOnResume() {
        QuasalixActivity activity = GameRun.enterGame().get();
        assertTrue(activity.getWindow().getDecorView().isShown());

        MainEntry.onCreate(activity, 0, true);
        MainEntry.onResume();
        GameRun.idle();

        assertTrue(GameRun.unityMessages().contains("VulpeSdkListener OutputInfo onResume"));
        assertEquals(activity, MainEntry.GetGameActivity());
    }
}
