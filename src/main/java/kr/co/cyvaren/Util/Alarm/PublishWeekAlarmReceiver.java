/*
 * Weekly counterpart of the monthly report receiver. When the weekly alarm fires, it sets the
 * week_report preference, arms the next weekly alarm, and posts a notification that opens Intro.
 * onReceive stores the context and builds main_intent before calling the two helpers, which depend
 * on both fields. period_week is 7, the same request code RebootReceiver uses for its weekly
 * PendingIntent. That keeps a single weekly alarm shared between a normal firing and a reschedule
 * after a reboot.
 */
package kr.co.cyvaren.Util.Alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;

import java.text.ParseException;

import kr.co.cyvaren.Activity.Intro;
import kr.co.cyvaren.MyApplication;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Common;

public class PublishWeekAlarmReceiver extends BroadcastReceiver {
    private Context context;
    private String channelId = "week_alarm";
    /**
     * Notification ID for weekly notices. Reusing 11117 overwrites the last weekly notification,
     * and keeping it apart from 11131 keeps weekly and monthly notices separate.
     */
    private int week_id = 11117;
    /**
     * Request code 7 has to stay equal to the literal 7 in RebootReceiver. If the two differ,
     * cancel in one class would not reach the alarm set by the other.
     */
    private int period_week = 7;
    Intent main_intent;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Common.getInstance().setPref(context, "week_report", true);
        main_intent = new Intent(context, Intro.class);
        main_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The report_publish extra is present only when MyApplication.myActivity is non-null when
        // the broadcast arrives.
        if (MyApplication.myActivity != null) {
            main_intent.putExtra("report_publish", "week");
        }

        setAlarmRepeat();
        sendNotification();
    }

    private void setAlarmRepeat() {
        // The next weekly alarm is scheduled only when this preference lookup, called with true as
        // its third argument, returns true.
        if(Common.getInstance().getPref(context, "week_report_publish", true)){
            Intent alarmIntent = new Intent(context, PublishWeekAlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, period_week, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            try {
                AlarmManager.AlarmClockInfo alarmInfo = new AlarmManager.AlarmClockInfo(Common.getInstance().getTimeForAlarm("week"), pendingIntent);
                // Cancelling first guarantees that scheduling the new time does not leave an
                // earlier weekly alarm queued beside it.
                alarmManager.cancel(pendingIntent);
                alarmManager.setAlarmClock(alarmInfo, pendingIntent);
            } catch (ParseException e) {
                // On a ParseException from Common the next weekly alarm is skipped, and weekly
                // notices stop until the alarm is set again elsewhere.
                e.printStackTrace();
            }
        }
    }

    private void sendNotification() {

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(main_intent);

        // This is an activity PendingIntent, so it stays distinct from the weekly broadcast
        // PendingIntent even though both use request code 7.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(period_week, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.mipmap.launcher)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setAutoCancel(true)
                        .setContentTitle("샘플앱")
                        .setContentText("주간 소비전력 레포트가 발행되었습니다. 확인하시겠습니까?")
                        .addAction(R.drawable.ic_sms, "확인", pendingIntent)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        NotificationChannel channel = new NotificationChannel(channelId,
                "Channel human readable title",
                NotificationManager.IMPORTANCE_DEFAULT);
        // Re-creating the week_alarm channel on each firing adds no duplicate, because the channel
        // ID is the same every time.
        notificationManager.createNotificationChannel(channel);
        notificationManager.notify(week_id /* ID of notification */, notificationBuilder.build());
    }

}
