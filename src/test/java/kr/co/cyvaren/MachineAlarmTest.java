/*
 * Tests the machine alarm list (FragmentActivity type "machine_alarm") opened after logging in as
 * the seeded member. Its three tabs are fed from the server's alarms table (report_yn "N" for
 * outstanding, "Y" for completed) and from onoff_logs. count and waitForRows compare the adapter
 * size with those tables. Snooze tests pick a minute option from the dialog, then read delay_time
 * in seconds and the care_stops rows back from the server.
 */
package kr.co.cyvaren;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Activity.MainActivity;
import standin.Phone;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ApiServer.str;

/** The machine alarm list (type "machine_alarm"): outstanding, completed and IoT-log tabs, snoozing. */
@RunWith(RobolectricTestRunner.class)
public class MachineAlarmTest {

    StandIns standIns;
    FragmentActivity screen;
    RecyclerView rows;

    @Before
    public void openAlarmList() throws Exception {
        standIns = StandIns.start();
        MainActivity main = Phone.logIn(Phone.launch(), "cyvaren", "1234");
        Intent intent = new Intent(main, FragmentActivity.class);
        intent.putExtra("title", "기계 알림");
        intent.putExtra("type", "machine_alarm");
        screen = Phone.open(intent);
        rows = screen.findViewById(R.id.machine_alarmRV);
        // Setup returns only once the outstanding tab has loaded, so every test starts on it.
        waitForRows(count("N"));
    }

    /** The partner's alarms with that report_yn (every seeded alarm is 한빛정밀's). */
    int count(String reportYn) {
        int n = 0;
        for (JsonElement e : standIns.server.table("alarms"))
            if (reportYn.equals(str(e.getAsJsonObject(), "report_yn"))) n++;
        return n;
    }

    @After
    public void stop() {
        standIns.close();
    }

    void waitForRows(int n) {
        // Also requiring the progress bar hidden keeps a list that merely has the right size
        // during a reload from passing.
        Phone.waitFor(n + " rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == n
                && !screen.findViewById(R.id.machine_alarmPB).isShown());
    }

    View rowView(int position) {
        // RecyclerView binds only rows in view, so it scrolls and polls until the holder for that
        // position exists.
        Phone.waitFor("row " + position, () -> {
            rows.scrollToPosition(position);
            return rows.findViewHolderForAdapterPosition(position) != null;
        });
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tabsLoadOutstandingCompletedAndLog() {
        // outstanding: alarms 1, 5, 2 and 4, newest first; the breakdown alarm 4 is confirmed on load
        assertTrue(rowView(0).findViewById(R.id.item_alarm_stopTV).isShown());
        Phone.waitFor("the breakdown alarm confirmed", () -> "Y".equals(str(standIns.server.row("alarms", "mcl_idx", "4"), "read_yn")));

        screen.findViewById(R.id.complete_reportTV).performClick();
        waitForRows(count("Y"));
        assertTrue(rowView(0).findViewById(R.id.report_statusTV).isShown());
        // The release-all button is hidden on the completed tab.
        assertFalse(screen.findViewById(R.id.all_alarm_removeLL).isShown());

        screen.findViewById(R.id.iot_logTV).performClick();
        waitForRows(standIns.server.table("onoff_logs").size());

        // a machine without a lower current threshold still lists its current alarm
        standIns.server.row("machines", "mc_idx", "1").remove("mc_current1_down");
        screen.findViewById(R.id.outstanding_reportTV).performClick();
        waitForRows(count("N"));
        assertEquals("전류1", Phone.text(rowView(0), R.id.item_alarm_typeTV));
    }

    @Test
    public void snoozingOneAlarmUpdatesTheList() {
        rowView(0).findViewById(R.id.item_alarm_stopTV).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("재알람 시간 선택(분)", shadowOf(choice).getTitle().toString());
        shadowOf(choice).clickOnItem(1); // 5 minutes

        // Five minutes are stored as 300 seconds, and the push stop keeps the alarm's device mac
        // and sensor.
        Phone.waitFor("the snooze", () -> "300".equals(str(standIns.server.row("alarms", "mcl_idx", "1"), "delay_time")));
        JsonObject stop = standIns.server.row("care_stops", "mcl_idx", "1");
        assertEquals("A4CF12F00001", str(stop, "mac"));
        assertEquals("1", str(stop, "sensor"));
        Phone.waitFor("the reloaded row", () -> "성공했습니다.".equals(ShadowToast.getTextOfLatestToast())
                && !rowView(0).findViewById(R.id.item_alarm_stopTV).isShown());

        // nothing unread is left
        screen.findViewById(R.id.all_alarm_removeLL).performClick();
        // With nothing unread left, release-all only shows this toast and opens no choice.
        assertEquals("이미 알람이 전부 해제되었습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void snoozingAllStopsEveryUnreadAlarmsPush() {
        screen.findViewById(R.id.all_alarm_removeLL).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // 10 minutes

        // Item 2 (ten minutes) is stored as 600 seconds.
        Phone.waitFor("the snooze", () -> "600".equals(str(standIns.server.row("alarms", "mcl_idx", "1"), "delay_time")));
        // a push stop for each alarm that was unread when the list last loaded
        Phone.waitFor("the push stop", () -> standIns.server.row("care_stops", "sensor", "1") != null);
        assertEquals("A4CF12F00001", str(standIns.server.row("care_stops", "sensor", "1"), "mac"));
        assertEquals("성공했습니다.", ShadowToast.getTextOfLatestToast());
        Phone.waitFor("the reloaded row", () -> !rowView(0).findViewById(R.id.item_alarm_stopTV).isShown());
        // After the reload the outstanding count still matches the table, so snoozing leaves the
        // alarms outstanding.
        assertEquals(count("N"), rows.getAdapter().getItemCount());
    }
}
