/*
 * Drives the report publish settings screen and checks that saving writes the per-machine settings
 * to the machines rows, sets the week and month publish preferences, and arms or cancels the
 * AlarmManager alarms that wake PublishWeekAlarmReceiver and PublishMonthAlarmReceiver. armed
 * finds those alarms through the receiver class named in each alarm's PendingIntent. The other
 * tests fire the armed alarms to check the notification, the re-arm and the chain the notification
 * opens from Intro to the report, and send a boot broadcast to check that only the enabled reports
 * are armed again.
 */
package kr.co.cyvaren;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Activity.Intro;
import kr.co.cyvaren.Activity.MainActivity;
import kr.co.cyvaren.Util.Alarm.PublishMonthAlarmReceiver;
import kr.co.cyvaren.Util.Alarm.PublishWeekAlarmReceiver;
import kr.co.cyvaren.Util.Common;
import standin.Phone;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Report publishing settings, the publish alarms they arm, and what the alarms do when they fire. */
@RunWith(RobolectricTestRunner.class)
public class ReportPublishSettingTest {

    StandIns standIns;
    /**
     * Returned by grantPermissions and kept for system services and preferences.
     */
    Application app;
    MainActivity main;

    @Before
    public void logIn() throws Exception {
        standIns = StandIns.start();
        app = Phone.grantPermissions();
        main = Phone.logIn(Phone.launch(), "cyvaren", "1234");
    }

    @After
    public void stop() {
        standIns.close();
    }

    /**
     * value2 selects which partner's machines load: 1 loads the tab list here, and 2 in the save
     * test has no IoT machines.
     */
    FragmentActivity openSettings() {
        Intent intent = new Intent(main, FragmentActivity.class);
        intent.putExtra("title", "소비전력 레포트 발행 설정");
        intent.putExtra("type", "report_publish_setting");
        intent.putExtra("value1", "1");
        intent.putExtra("value2", "1");
        FragmentActivity settings = Phone.open(intent);
        RecyclerView machines = settings.findViewById(R.id.report_publish_listRV);
        Phone.waitFor("the machines", () -> machines.getChildCount() > 0);
        return settings;
    }

    JsonObject machine(String mcIdx) {
        return standIns.server.row("machines", "mc_idx", mcIdx);
    }

    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The armed alarms, by the receiver they wake. */
    List<ShadowAlarmManager.ScheduledAlarm> armed(Class<?> receiver) {
        List<ShadowAlarmManager.ScheduledAlarm> out = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms())
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) out.add(a);
        return out;
    }

    @Test
    public void savingSettingsArmsOrCancelsTheAlarms() throws Exception {
        FragmentActivity settings = openSettings();
        RecyclerView tabs = settings.findViewById(R.id.company_list_tabRV);
        assertEquals(2, tabs.getAdapter().getItemCount());
        assertEquals("[ 본사 ]", ((TextView) settings.findViewById(R.id.cp_nameTV)).getText().toString());
        // The base charge field opens with 110, and a save writes whatever it holds to rp_charge.
        assertEquals("110", ((EditText) settings.findViewById(R.id.basic_chargeET)).getText().toString());
        RecyclerView machines = settings.findViewById(R.id.report_publish_listRV);
        assertEquals(1, machines.getAdapter().getItemCount());   // mc 3 on 본사 has no IoT
        View mc1 = machines.getChildAt(0);
        assertTrue(((android.widget.RadioButton) mc1.findViewById(R.id.publish_yRBtn)).isChecked());
        assertTrue(((android.widget.RadioButton) mc1.findViewById(R.id.publish_weekRBtn)).isChecked());

        // 본사: the weekly report of mc 1 off, base charge 130 -> only mc 2's monthly report is left
        ((EditText) settings.findViewById(R.id.basic_chargeET)).setText("130");
        mc1.findViewById(R.id.publish_nRBtn).performClick();
        settings.findViewById(R.id.report_publish_saveTV).performClick();
        // Only mc 2's monthly alarm is left armed, and the weekly one is cancelled once no machine
        // publishes weekly.
        Phone.waitFor("the monthly alarm", () -> armed(PublishMonthAlarmReceiver.class).size() == 1);
        assertEquals("N", machine("1").get("rp_yn").getAsString());
        assertEquals("130", machine("1").get("rp_charge").getAsString());
        assertTrue(armed(PublishWeekAlarmReceiver.class).isEmpty());
        // The trigger time is the one Common computes for "month", so the alarm is armed for that
        // exact moment.
        assertEquals(Common.getInstance().getTimeForAlarm("month"), armed(PublishMonthAlarmReceiver.class).get(0).getTriggerAtMs());
        // Both reads pass a default of true, so the false result proves the weekly flag was
        // written.
        assertTrue(Common.getInstance().getPref(app, "month_report_publish", true));
        assertFalse(Common.getInstance().getPref(app, "week_report_publish", true));

        // 제2공장: mc 2 to weekly -> the weekly alarm is armed and the monthly one cancelled
        tabs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_tap_listLL).performClick();
        assertEquals("[ 제2공장 ]", ((TextView) settings.findViewById(R.id.cp_nameTV)).getText().toString());
        // The airline label is wrapped in brackets and spaces, which are stripped before
        // comparing.
        Phone.waitFor("mc 2", () -> machines.getChildCount() == 1 && "B라인".equals(
                ((TextView) machines.getChildAt(0).findViewById(R.id.mc_airlineTV)).getText().toString().replaceAll("[\\[\\] ]", "")));
        machines.getChildAt(0).findViewById(R.id.publish_weekRBtn).performClick();
        settings.findViewById(R.id.report_publish_saveTV).performClick();
        Phone.waitFor("the weekly alarm", () -> armed(PublishWeekAlarmReceiver.class).size() == 1);
        // The row change is stored, and the monthly alarm is cancelled because no machine
        // publishes monthly any more.
        assertEquals("week", machine("2").get("rp_period").getAsString());
        assertTrue(armed(PublishMonthAlarmReceiver.class).isEmpty());
        assertEquals(Common.getInstance().getTimeForAlarm("week"), armed(PublishWeekAlarmReceiver.class).get(0).getTriggerAtMs());
        assertTrue(Common.getInstance().getPref(app, "week_report_publish", true));
        assertFalse(Common.getInstance().getPref(app, "month_report_publish", true));

        // a partner without IoT machines: nothing loads, and save sends nothing
        FragmentActivity none = Phone.open(new Intent(main, FragmentActivity.class).putExtra("title", "소비전력 레포트 발행 설정")
                .putExtra("type", "report_publish_setting").putExtra("value1", "1").putExtra("value2", "2"));
        Phone.waitFor("the refusal", () -> "IoT가 등록된 기기가 없습니다.".equals(Phone.toast()));
        none.findViewById(R.id.report_publish_saveTV).performClick();
        // Idling 500 ms gives any save time to run. The weekly alarm count stays at 1.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(1, armed(PublishWeekAlarmReceiver.class).size());

        // a save whose reply comes after the screen is left is still stored
        ActivityController<FragmentActivity> left = Robolectric.buildActivity(FragmentActivity.class, settings.getIntent()).setup();
        Phone.waitFor("the machines", () -> ((RecyclerView) left.get().findViewById(R.id.report_publish_listRV)).getChildCount() > 0);
        ((EditText) left.get().findViewById(R.id.basic_chargeET)).setText("140");
        // No looper work runs between the click and the destroy, so the reply to the save is
        // handled only after the screen is gone.
        synchronized (standIns.server) {
            left.get().findViewById(R.id.report_publish_saveTV).performClick();
            left.pause().stop().destroy();
        }
        Phone.waitFor("the late save", () -> "140".equals(machine("1").get("rp_charge").getAsString()));
        // Lets the remaining work finish before stop closes standIns.
        Phone.settle();
    }

    @Test
    public void firedAlarmNotifiesRearmsAndItsNotificationOpensTheReport() {
        FragmentActivity settings = openSettings();
        // Saving the unchanged settings arms both alarms: weekly for mc 1 and monthly for mc 2.
        settings.findViewById(R.id.report_publish_saveTV).performClick();   // mc 1 weekly, mc 2 monthly
        Phone.waitFor("both alarms", () -> armed(PublishWeekAlarmReceiver.class).size() == 1 && armed(PublishMonthAlarmReceiver.class).size() == 1);

        alarms().fireAlarm(armed(PublishWeekAlarmReceiver.class).get(0));
        // The weekly and monthly receivers post under their own notification ids, 11117 and 11131.
        Phone.waitFor("the weekly notification", () -> shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(11117) != null);
        alarms().fireAlarm(armed(PublishMonthAlarmReceiver.class).get(0));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Phone.waitFor("the monthly notification", () -> shadowOf(nm).getNotification(11131) != null);
        assertTrue(Common.getInstance().getPref(app, "week_report", true));
        assertTrue(Common.getInstance().getPref(app, "month_report", true));
        // The fired alarms are armed again, so each receiver still has exactly one.
        assertEquals(1, armed(PublishWeekAlarmReceiver.class).size());    // re-armed for next week
        assertEquals(1, armed(PublishMonthAlarmReceiver.class).size());

        Notification weekly = shadowOf(nm).getNotification(11117);
        assertEquals("주간 소비전력 레포트가 발행되었습니다. 확인하시겠습니까?", shadowOf(weekly).getContentText().toString());
        Intent[] opened = shadowOf(weekly.contentIntent).getSavedIntents();
        // The notification may launch a stack of intents. The last one is the activity that ends
        // up on top.
        Intent toIntro = opened[opened.length - 1];
        assertEquals(Intro.class.getName(), toIntro.getComponent().getClassName());
        assertEquals("week", toIntro.getStringExtra("report_publish"));

        // the notification opens Intro, which logs in with the saved account and goes straight to the report
        Intro intro = Phone.open(toIntro);
        // Intro follows on to MainActivity using the account saved at login, and MainActivity
        // opens the report screen with the period from the notification's extra.
        MainActivity next = Phone.follow(intro);
        FragmentActivity report = Phone.follow(next);
        assertEquals("report_publish", report.getIntent().getStringExtra("type"));
        assertEquals("week", report.getIntent().getStringExtra("value1"));
        RecyclerView pages = report.findViewById(R.id.publish_reportRV);
        Phone.waitFor("the weekly report", () -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 1);
        // Opening the report removes the weekly notification.
        assertNull(shadowOf(nm).getNotification(11117));
    }

    @Test
    public void rebootRearmsTheReportsThatAreOn() {
        // Only the weekly flag is set, so after the boot broadcast only the weekly alarm is armed.
        Common.getInstance().setPref(app, "week_report_publish", true);
        // The package is set on the intent so the broadcast reaches this app's own receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        Phone.waitFor("the weekly alarm", () -> armed(PublishWeekAlarmReceiver.class).size() == 1);
        assertTrue(armed(PublishMonthAlarmReceiver.class).isEmpty());
    }
}
