/*
 * A JobService that posts one local notification each time a job runs, built from the job's extras
 * NOTIFICATION_ID, NOTIFICATION_TITLE and NOTIFICATION_CONTENTS. The notification manager, and
 * from Android O a high-importance channel, are created lazily on first use. The notification is
 * posted on that channel, and tapping it opens the app's QuasalixActivity. All the work happens
 * synchronously in onStartJob.
 */
package fun.quasalix.vulpesdk.notification.local;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import fun.quasalix.vulpesdk.R;

public class LocalNotificationJob extends JobService {

    /**
     * Cached by getNotificationManager; stays null until the first job runs.
     */
    private NotificationManager notificationManager = null;

    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            // Notification channels exist only from Android O. This channel id must match the one
            // given to NotificationCompat.Builder below, or the notification won't be shown on
            // those versions.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(
                            new NotificationChannel("CHANNEL_ID", "CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH));
            }
        }
        return notificationManager;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // A missing NOTIFICATION_ID extra reads as 0, so jobs without one replace each other's
        // notification.
        getNotificationManager().notify(
                params.getExtras().getInt("NOTIFICATION_ID"),
                getNotification(params.getExtras().getString("NOTIFICATION_TITLE"),
                params.getExtras().getString("NOTIFICATION_CONTENTS"),
                System.currentTimeMillis()));

        // Returning false tells the scheduler the work is already finished, since notify ran
        // synchronously above.
        return false;
    }

    private PendingIntent getPendingIntent() {
        Intent intent = new Intent();
        String packageName = getPackageName();
        intent.setClassName(packageName, "fun.quasalix.QuasalixActivity");
        // SINGLE_TOP with CLEAR_TOP brings an existing instance of the activity to the front
        // instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        //用PendingIntent来将Intent给包装起来
        PendingIntent pIntent;
        // From Android 12 (S) a PendingIntent needs an explicit mutability flag; FLAG_MUTABLE is
        // the one given here.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one
            // PendingIntent that is updated in place.
            pIntent = PendingIntent.getActivity(this, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            pIntent = PendingIntent.getActivity(this, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pIntent;
    }

    /**
     * setAutoCancel dismisses the notification when it is tapped. On Android O and later, the
     * lights, sound and vibration come from the channel rather than from these builder settings.
     */
    private Notification getNotification(String title, String contents, long postTime) {

        return new NotificationCompat.Builder(this, "CHANNEL_ID")
                .setContentTitle(title) //设置标题
                .setContentText(contents) //消息内容
                .setContentIntent(getPendingIntent())
                .setSmallIcon(R.mipmap.app_icon_push)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon))
                .setWhen(postTime) //发送时间
                .setLights(Color.RED, 1000, 500) //设置指示灯
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
                .build();

    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false means a stopped job isn't rescheduled.
        return false;
    }
}
