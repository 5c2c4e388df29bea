/*
 * Robolectric tests of push handling, which call the messaging service's onMessageReceived on a
 * separate thread with data maps shaped like the server's pushes. Each test checks the effects:
 * notifications posted, the title and branch kept on MyApplication.alarm_thread, activities
 * started, and open screens reloading. logIn runs before each test. It logs in, waits until the
 * branch alarm settings are saved, sets up the service and clears alarm_thread. stop stops any
 * alarm thread a push created and then closes the fixture. Prefs changed mid-test decide which
 * later pushes ring.
 */
package kr.co.cyvaren;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Activity.Intro;
import kr.co.cyvaren.Activity.MainActivity;
import kr.co.cyvaren.Activity.PopupActivity;
import kr.co.cyvaren.Util.Common;
import kr.co.cyvaren.Util.Firebase.MyFirebaseMessagingService;
import standin.Phone;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes as FCM delivers them: onMessageReceived on a worker thread, with the server's data. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Two alarm pushes for branches cp_idx 1 and 2 and one service push for branch 2; cp_idx is
     * also the pref key the prefs test removes to mute a branch.
     */
    static final Map<String, String> ALARM_BRANCH_1 = Map.of("title", "기계 알람", "type", "alarm", "cp_idx", "1",
            "mc_iot_mac", "A4CF12F00001", "sensor", "2", "message", "본사 A4CF12F00001 전류2 초과 (61.0A)");
    static final Map<String, String> ALARM_BRANCH_2 = Map.of("title", "기계 알람", "type", "alarm", "cp_idx", "2",
            "mc_iot_mac", "A4CF12F00002", "sensor", "4", "message", "제2공장 A4CF12F00002 압력1 초과 (9.1Bar)");
    static final Map<String, String> SERVICE = Map.of("title", "서비스 접수", "type", "service", "cp_idx", "2",
            "message", "제2공장 기계 고장으로 서비스가 접수되었습니다.");

    StandIns standIns;
    ActivityController<MainActivity> main;
    MyFirebaseMessagingService service;
    NotificationManager notifications;

    /**
     * The wait for saved_alarm_setting, default false, keeps pushes from arriving before the
     * branch prefs they are filtered by exist.
     */
    @Before
    public void logIn() throws Exception {
        standIns = StandIns.start();
        Intro intro = Phone.launch();
        Phone.submit(intro, "cyvaren", "1234");
        main = Phone.mainScreen(intro);
        Phone.waitFor("the branch tabs", () -> Common.getInstance().getPref(MyApplication.context, "saved_alarm_setting", false));
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cleared so each test's assertions read only the thread its own pushes set, and stop
        // stops only that one.
        MyApplication.alarm_thread = null;
    }

    @After
    public void stop() {
        if (MyApplication.alarm_thread != null) MyApplication.alarm_thread.stopForever();
        standIns.close();
    }

    /**
     * The worker thread matches how FCM calls the service off the main thread; join makes push
     * return after onMessageReceived ends, so assertions right after see its direct effects.
     */
    void push(Map<String, String> data) throws InterruptedException {
        Thread fcm = new Thread(() -> service.onMessageReceived(new RemoteMessage(data)));
        fcm.start();
        fcm.join();
    }

    /**
     * Each call removes the returned intent from the application's record; null means nothing more
     * was started.
     */
    Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void alarmWhileAwayPostsRingsAndOpensThePopup() throws Exception {
        // Pausing and stopping main puts the app in the background, the case where an alarm also
        // opens the popup.
        main.pause().stop();   // the home button
        push(ALARM_BRANCH_1);

        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("기계 알람", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals(ALARM_BRANCH_1.get("message"), shadowOf(shown.get(0)).getContentText().toString());
        assertEquals("기계 알람", MyApplication.alarm_thread.get_alarmThread_title());
        assertEquals("1", MyApplication.alarm_thread.get_alarmThread_cpIdx());

        Intent popupIntent = nextActivity();
        assertEquals(PopupActivity.class.getName(), popupIntent.getComponent().getClassName());
        PopupActivity popup = Phone.open(popupIntent);
        assertTrue(Phone.texts(popup).contains(ALARM_BRANCH_1.get("message")));
        popup.findViewById(R.id.ok).performClick();
        // Tapping OK on the popup starts Intro and finishes the popup.
        assertEquals(Intro.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(popup.isFinishing());
    }

    /**
     * Notification counts are cumulative across the test: 1 after the first alarm, still 1 after
     * the muted branch, 2 after the service push, and still 2 after both pushes that were turned
     * off.
     */
    @Test
    public void thePrefsDecideWhichPushesRing() throws Exception {
        // On the main screen an allowed alarm rings without the popup.
        push(ALARM_BRANCH_1);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals("1", MyApplication.alarm_thread.get_alarmThread_cpIdx());
        // With main in the foreground, no popup activity is started.
        assertNull(nextActivity());

        // Branch 2 turned off in my page: its alarms stay silent, service pushes still come.
        Common.getInstance().delPref(MyApplication.context, "2");
        push(ALARM_BRANCH_2);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // alarm_thread still holds branch 1, so the muted branch-2 alarm never reached it.
        assertEquals("1", MyApplication.alarm_thread.get_alarmThread_cpIdx());
        push(SERVICE);
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
        assertEquals("서비스 접수", MyApplication.alarm_thread.get_alarmThread_title());

        // Machine alarms off: no branch rings; service notices off: no service push either.
        Common.getInstance().setPref(MyApplication.context, "alarm_noti_x", true);
        push(ALARM_BRANCH_1);
        Common.getInstance().setPref(MyApplication.context, "noti_x", true);
        push(SERVICE);
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
        assertNull(nextActivity());
    }

    /** The server records an unread current alarm of machine 1 (then pushes it). */
    void recordAlarm() {
        JsonObject alarm = new JsonObject();
        alarm.addProperty("mcl_idx", "9");
        alarm.addProperty("mc_idx", "1");
        alarm.addProperty("mc_iot_mac", "A4CF12F00001");
        alarm.addProperty("sensor", "2");
        alarm.addProperty("sensor_value", "61.0");
        alarm.addProperty("max_sensor_value", "55");
        alarm.addProperty("push_dt", "2030-01-01 09:00:00");
        alarm.addProperty("read_yn", "N");
        alarm.addProperty("report_yn", "N");
        standIns.server.table("alarms").add(alarm);
    }

    @Test
    public void aPushReloadsTheOpenAlarmScreen() throws Exception {
        main.get().findViewById(R.id.main_alarmLL).performClick();
        FragmentActivity alarms = Phone.follow(main.get());
        // Before the push, the list shows the existing 58.4 A alarm and not the new one.
        Phone.waitFor("the alarm list", () -> Phone.texts(alarms).contains("58.4 A"));
        assertFalse(Phone.texts(alarms).contains("61.0 A"));

        recordAlarm();
        push(ALARM_BRANCH_1);
        Phone.waitFor("the new alarm on screen", () -> Phone.texts(alarms).containsAll(List.of("전류 2", "61.0 A")));
    }

    @Test
    public void aPushReloadsTheMainScreensBadge() throws Exception {
        // The badge starts at 2; one more unread row (read_yn N) should raise it to 3 after the
        // push.
        Phone.waitFor("the badge", () -> Phone.text(main.get(), R.id.alarm_countTV).equals("2"));
        recordAlarm();
        push(ALARM_BRANCH_1);
        Phone.waitFor("the new alarm counted", () -> Phone.text(main.get(), R.id.alarm_countTV).equals("3"));
    }

    @Test
    public void onNewTokenKeepsTheToken() {
        // The new token is kept in the token pref.
        service.onNewToken("fcm-token-2");
        assertEquals("fcm-token-2", Common.getInstance().getPref(MyApplication.context, "token"));
    }
}
