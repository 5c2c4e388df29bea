/*
 * Restores the weekly and monthly report alarms after the device finishes booting, since alarms
 * set with AlarmManager do not survive a reboot. For each report it rebuilds the same broadcast
 * PendingIntent the receiver itself uses and cancels any existing alarm. When that report's
 * publish preference returns true, it schedules the next time from Common.
 */
package kr.co.cyvaren.Util.Alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.text.ParseException;

import kr.co.cyvaren.Util.Common;

public class RebootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any action other than BOOT_COMPLETED is ignored.
        if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The literal 7 must equal PublishWeekAlarmReceiver.period_week so this PendingIntent
            // matches the one that receiver re-arms.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,7, new Intent(context, PublishWeekAlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The cancel runs before the preference check, so a disabled weekly report ends up
            // with no alarm at all.
            alarmManager.cancel(pendingIntent);
            if(Common.getInstance().getPref(context, "week_report_publish", true)){
                try {
                    AlarmManager.AlarmClockInfo alarmInfo = new AlarmManager.AlarmClockInfo(Common.getInstance().getTimeForAlarm("week"), pendingIntent);
                    alarmManager.cancel(pendingIntent);
                    alarmManager.setAlarmClock(alarmInfo, pendingIntent);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The literal 31 must equal PublishMonthAlarmReceiver.period_month for the monthly
            // alarm to be matched and replaced.
            pendingIntent = PendingIntent.getBroadcast(context,31, new Intent(context, PublishMonthAlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(pendingIntent);
            // Same pattern as the weekly block: the alarm is armed only when month_report_publish
            // returns true, and a ParseException leaves it unscheduled.
            if(Common.getInstance().getPref(context, "month_report_publish", true)){
                try {
                    AlarmManager.AlarmClockInfo alarmInfo = new AlarmManager.AlarmClockInfo(Common.getInstance().getTimeForAlarm("month"), pendingIntent);
                    alarmManager.cancel(pendingIntent);
                    alarmManager.setAlarmClock(alarmInfo, pendingIntent);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
