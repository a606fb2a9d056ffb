/*
 * Test helpers that put the app into a device-like state and drive it the way the system and a
 * user would. enterGame is the usual entry point. It launches the privacy activity, clicks the
 * dialog's agree button, then builds the game activity from the intent the privacy screen asked to
 * start, after startGame has seeded an ANDROID_ID and a package signature. freshProcess resets
 * static state between tests, idle drains the main looper, and unityMessages reads back what
 * reached the game through the "Unity" log tag.
 */
package fun.quasalix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import fun.quasalix.vulpesdk.thirdparty.ThirdPartyMgr;

/**
 * Runs the app as a device would: the installer's certificate, the launcher, the user's tap on
 * Agree, then the game activity started from the intent that the privacy gate sent.
 */
public final class GameRun {
    private GameRun() {
    }

    /**
     * Robolectric keeps the app's classes loaded between tests; a new process starts them empty.
     */
    public static void freshProcess(Class<?>... classes) throws Exception {
        // Only static, non-final fields are reset; final ones keep their class-init value. A
        // passed class must have no static non-final float, double, short, byte or char field,
        // because Field.set with null on those throws IllegalArgumentException.
        for (Class<?> cls : classes) {
            for (Field field : cls.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                    // Lets private static fields be cleared as well as public ones.
                    field.setAccessible(true);
                    Class<?> type = field.getType();
                    // Booleans become false, ints 0, longs 0L, and every reference null. For
                    // example, a static int set to 5 by an earlier test goes back to 0, and a
                    // static wrapper instance goes back to null, as after a cold start.
                    field.set(null, type == boolean.class ? false : type == int.class ? 0 : type == long.class ? (Object) 0L : null);
                }
            }
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        // Runs every task queued on the main looper right now; posted callbacks such as Unity
        // messages or a dialog click's effects only happen after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the PFChannel meta-data, then loads the channel as the Application does at start.
     */
    public static void useChannel(String channel) {
        Application app = app();
        // This is the mutable package entry Robolectric serves to getPackageManager, so the new
        // meta-data value is what later reads in this test see.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("PFChannel", channel);
        // Reloads the channel from the meta-data just set, in the same way the Application does at
        // start.
        ThirdPartyMgr.onApplicationCreate(app);
    }

    public static ActivityController<QuasalixPrivacyActivity> launch() {
        // setup() runs create, start, postCreate, resume and visible, so the privacy dialog is
        // already showing when this returns.
        return Robolectric.buildActivity(QuasalixPrivacyActivity.class).setup();
    }

    public static void tapDialogButton(int id) {
        // Clicks the view with this id in the most recently shown dialog; idle then runs whatever
        // the click posted, such as the request to start the next activity.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /**
     * The launcher, Agree, and the game activity, resumed.
     */
    public static ActivityController<QuasalixActivity> enterGame() {
        QuasalixPrivacyActivity privacy = launch().get();
        // tv_sure is the button this helper treats as Agree.
        tapDialogButton(fun.quasalix.vulpesdk.R.id.tv_sure);
        // Under Robolectric a started activity is only recorded, not launched, so the recorded
        // intent is taken and used to build the game activity; any extras it carries reach
        // QuasalixActivity.
        return startGame(shadowOf(privacy).getNextStartedActivity());
    }

    public static ActivityController<QuasalixActivity> startGame(Intent intent) {
        Application app = app();
        // A device always has an ANDROID_ID and the installed APK's certificate; Robolectric gives neither.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Installed on the app's own package entry before setup, so signature reads made while the
        // game activity starts find one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("308201a2a00302010202")};
        return Robolectric.buildActivity(QuasalixActivity.class, intent).setup();
    }

    /**
     * Each message that reached the game: "gameObject method message".
     */
    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        // Each LogItem under the Unity tag is one delivered message, kept in delivery order; tests
        // compare this list with contains or equals.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
