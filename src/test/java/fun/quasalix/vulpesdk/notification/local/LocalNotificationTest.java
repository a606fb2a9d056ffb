/*
 * Schedules a local notification through MainEntry and checks the job it leaves with the
 * JobScheduler. It then runs LocalNotificationJob by hand with that job's extras, to see the
 * notification that is posted. Finally it cancels the notification and checks that the job is
 * gone. The id 7 is used both as the job id and as the notification id, so the pending job and the
 * posted notification are both looked up by it.
 */
package fun.quasalix.vulpesdk.notification.local;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import fun.quasalix.GameRun;
import fun.quasalix.QuasalixActivity;
import fun.quasalix.vulpesdk.MainEntry;
import fun.quasalix.vulpesdk.R;
import fun.quasalix.vulpesdk.thirdparty.ThirdPartyMgr;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    @Test
    public void scheduledNotificationIsPostedByTheJobAndCancelled() {
        Activity a = GameRun.enterGame().get();
        ThirdPartyMgr.InitAndroid(true);
        MainEntry.onCreate(a, 0, true);
        assertTrue(MainEntry.localNotificationWrapper.scheduleNotification(7, "Energy full", "Come back and play", 60));
        JobScheduler scheduler = (JobScheduler) a.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = scheduler.getPendingJob(7);
        assertEquals(LocalNotificationJob.class.getName(), job.getService().getClassName());
        // The delay of 60 passed to scheduleNotification is expected to become a minimum latency
        // of 60 × 1000 = 60000 ms, so the delay is read as seconds.
        assertEquals(60000, job.getMinLatencyMillis());
        assertEquals("Energy full", job.getExtras().getString("NOTIFICATION_TITLE"));

        // Robolectric does not run the scheduled job by itself. So JobParameters is made without a
        // constructor and its extras field is set by reflection to the scheduled job's extras.
        // That way onStartJob reads the same title and text that scheduleNotification stored.
        JobParameters params = Shadow.newInstanceOf(JobParameters.class);
        ReflectionHelpers.setField(params, "extras", job.getExtras());
        Robolectric.buildService(LocalNotificationJob.class).create().get().onStartJob(params);
        Notification n = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
        assertEquals("Energy full", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back and play", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.app_icon_push, n.getSmallIcon().getResId());
        // Tapping the posted notification is expected to open QuasalixActivity.
        assertEquals(QuasalixActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // Cancelling by the same id is expected to remove the pending job as well.
        MainEntry.localNotificationWrapper.cancelNotification(7);
        assertNull(scheduler.getPendingJob(7));
    }
}
