/*
 * Tracks which activity is currently in the foreground so other code can look it up. Register
 * hooks application-wide lifecycle callbacks: each resume event stores the resumed activity
 * through SetCurrentActivity, and every other callback only logs. The stored reference is weak and
 * guarded by one shared lock, so readers get either the last resumed activity or null. Register
 * must run before lookups mean anything, and GetCurrentTopActivity returns null until the first
 * resume.
 */
package fun.quasalix.vulpesdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import fun.quasalix.QuasalixActivity;
import fun.quasalix.vulpesdk.common.SdkLog;

import java.lang.ref.WeakReference;

public class ActivityManager
{
    /**
     * Single monitor shared by the setter and the getter, so replacing and reading
     * CurrentTopActivity never interleave.
     */
    private static final Object ActivityUpdateLock = new Object();
    /**
     * Held weakly so that remembering the last resumed activity does not keep it alive after it is
     * destroyed; null until the first resume.
     */
    private static WeakReference<Activity> CurrentTopActivity;

    public static void Register(Application app)
    {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
        {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState)
            {
                SdkLog.d("[ActivityManager] onActivityCreated " + activity.getClass().getName());
            }

            @Override
            public void onActivityStarted(Activity activity)
            {
                SdkLog.d("[ActivityManager] onActivityStarted " + activity.getClass().getName());
            }

            @Override
            public void onActivityResumed(Activity activity)
            {
                SdkLog.d("[ActivityManager] onActivityResumed " + activity.getClass().getName());
                // Resume is the only event that updates the top activity. Pause, stop and destroy
                // leave the old reference in place until the weak reference clears.
                SetCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity)
            {
                SdkLog.d("[ActivityManager] onActivityPaused " + activity.getClass().getName());
            }

            @Override
            public void onActivityStopped(Activity activity)
            {
                SdkLog.d("[ActivityManager] onActivityStopped " + activity.getClass().getName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState)
            {
                SdkLog.d("[ActivityManager] onActivitySaveInstanceState " + activity.getClass().getName());
            }

            @Override
            public void onActivityDestroyed(Activity activity)
            {
                SdkLog.d("[ActivityManager] onActivityDestroyed " + activity.getClass().getName());
            }
        });
    }

    public static Activity GetCurrentTopActivity()
    {
        synchronized (ActivityUpdateLock)
        {
            // Null here has two causes: nothing has been resumed yet, or the last resumed activity
            // has been garbage collected.
            return (CurrentTopActivity != null) ? CurrentTopActivity.get() : null;
        }
    }
    
    public static boolean IsGameActivityAtTop()
    {
        Activity topActivity = GetCurrentTopActivity();
        // This is an exact class match, so a subclass of QuasalixActivity does not count as the
        // game activity.
        return topActivity != null && topActivity.getClass() == QuasalixActivity.class;
    }


    public static void SetCurrentActivity(Activity activity)
    {
        synchronized (ActivityUpdateLock)
        {
            CurrentTopActivity = new WeakReference<>(activity);
        }
    }

}
