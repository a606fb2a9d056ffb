/*
 * Walks FacebookWrapper through one session: login, app events, share and logout, checked through
 * LoginManager, AccessToken and the FacebookAppEvents log tag. Login and share start activities
 * for a result on the game activity. The test answers each with receiveResult and idles so that
 * the wrapper's callbacks send Unity messages. The token from login is reused to check the share
 * message.
 */
package fun.quasalix.vulpesdk.facebook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import fun.quasalix.GameRun;
import fun.quasalix.vulpesdk.thirdparty.ThirdPartyMgr;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    @Test
    public void loginEventsShareAndLogout() throws Exception {
        // Clears FacebookWrapper statics so that IsSDKActive reflects only this test's
        // InitAndroid.
        GameRun.freshProcess(FacebookWrapper.class);
        ShadowActivity game = shadowOf(GameRun.enterGame().get());
        ThirdPartyMgr.InitAndroid(true);
        assertTrue(FacebookWrapper.IsSDKActive());

        // Permissions are passed as one '|'-separated string and split into the list the login
        // intent carries.
        FacebookWrapper.Login("public_profile|email");
        ShadowActivity.IntentForResult login = game.getNextStartedActivityForResult();
        List<String> asked = login.intent.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS);
        assertEquals(Arrays.asList("public_profile", "email"), asked);
        // receiveResult hands the result back with this request code, which is how it reaches the
        // SDK's login handling.
        assertEquals(64206, login.requestCode);
        game.receiveResult(login.intent, Activity.RESULT_OK, LoginManager.createLoginResultIntent(asked));
        GameRun.idle();
        AccessToken token = AccessToken.getCurrentAccessToken();
        // The login success message carries the user id and the token joined by '|'.
        assertTrue(GameRun.unityMessages().contains(
                "VulpeSdkFacebookListener OnLoginSuccess " + token.getUserId() + "|" + token.getToken()));

        FacebookWrapper.LogPurchase(4.99f, "USD");
        FacebookWrapper.LogAppEvent("level_up");
        FacebookWrapper.LogAppEventString("level_up", "mode", "hard");
        FacebookWrapper.LogAppEventFloat("score", "value", 12.5f);
        // Each call logs one line; the String and Float variants add a single-entry parameter map.
        assertEquals(Arrays.asList("purchase 4.99 USD", "event level_up", "event level_up {mode=hard}",
                "event score {value=12.5}"),
                ShadowLog.getLogsForTag("FacebookAppEvents").stream().map(l -> l.msg).collect(Collectors.toList()));

        FacebookWrapper.Share("https://example.com/game", "Play with me", "#quasalix");
        Intent share = game.getNextStartedActivityForResult().intent;
        game.receiveResult(share, Activity.RESULT_OK, new Intent());
        GameRun.idle();
        List<String> messages = GameRun.unityMessages();
        // The share success message is the user id, an underscore, then a part the test does not
        // fix, so only the prefix is checked; it is the last message sent.
        assertTrue(messages.get(messages.size() - 1).startsWith("VulpeSdkFacebookListener OnShareSuccess " + token.getUserId() + "_"));

        FacebookWrapper.LogOut();
        // LogOut clears the current access token.
        assertNull(AccessToken.getCurrentAccessToken());
    }
}
