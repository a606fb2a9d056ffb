/*
 * The notification's id, title and text travel in the job's extras under fixed keys, and
 * LocalNotificationJob must read the same keys. Scheduling and cancelling both use the application
 * context from SdkEnv, so SdkEnv must hold the game activity before either call.
 */
package fun.quasalix.vulpesdk.notification.local;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;

/**
 * Schedules each local notification as a JobScheduler job, under the notification's id, that runs
 * LocalNotificationJob after the delay. Scheduling an id again replaces the pending one.
 */
public class LocalNotificationWrapper {
    private static final String TAG = "LocalNotification";

    private JobScheduler getJobScheduler() {
        return (JobScheduler) SdkEnv.getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    public boolean scheduleNotification(int id, String title, String contents, int delaySeconds) {
        PersistableBundle extras = new PersistableBundle();
        extras.putInt("NOTIFICATION_ID", id);
        extras.putString("NOTIFICATION_TITLE", title);
        extras.putString("NOTIFICATION_CONTENTS", contents);

        // Latency is in milliseconds: delaySeconds 90 gives 90000. The 1000L makes the product a
        // long, so a large delay does not overflow int.
        JobInfo jobInfo = new JobInfo.Builder(id, new ComponentName(SdkEnv.getContext(), LocalNotificationJob.class))
                .setMinimumLatency(delaySeconds * 1000L)
                .setExtras(extras)
                .build();
        int result = getJobScheduler().schedule(jobInfo);
        SdkLog.d(TAG, "scheduleNotification id:" + id + " delay:" + delaySeconds + " result:" + result);
        // schedule returns RESULT_SUCCESS or RESULT_FAILURE, and only success gives true.
        return result == JobScheduler.RESULT_SUCCESS;
    }

    public void cancelNotification(int id) {
        SdkLog.d(TAG, "cancelNotification id:" + id);
        // Cancels by the id that scheduleNotification used as the job id.
        getJobScheduler().cancel(id);
    }
}
