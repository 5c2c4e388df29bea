/*
 * Tests the alarm-history screen opened from the main screen's alarm button: its alarm cards, the
 * report tab with filters and paging, and the IoT log tab. Cards nest RecyclerViews: a card holds
 * machines, and each machine holds section lists. card, machine and alarmRow walk that nesting by
 * adapter position and only reach rows already bound. Most tests first confirm the notice through
 * openAndConfirmNotice, which releases unread alarms with a 3600-second delay. They then act on
 * cards and read the alarms, reports and care_stops rows back from the server's tables. Dialogs
 * are reached as ShadowDialog's latest dialog, so each check must directly follow the tap that
 * opened it.
 */
package kr.co.cyvaren;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Activity.MainActivity;
import kr.co.cyvaren.Util.CustomView.AlarmListDialog;
import kr.co.cyvaren.Util.CustomView.AlarmRemoveListDialog;
import kr.co.cyvaren.Util.CustomView.MonitoringDialog;
import kr.co.cyvaren.Util.CustomView.NoticeDialog;
import kr.co.cyvaren.Util.CustomView.ReportDialog;
import kr.co.cyvaren.Util.CustomView.ReportModifyDialog;
import kr.co.cyvaren.Util.CustomView.ServiceDetailDialog;
import standin.Phone;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ApiServer.str;

/** Alarm history (기계 알림 내역), opened from the main screen's 알림 button: the alarm tab. */
@RunWith(RobolectricTestRunner.class)
public class MachineManagementTest {

    StandIns standIns;
    MainActivity main;
    FragmentActivity screen;
    /**
     * Set by openAlarmHistory; the IoT tab shows its log rows in this same list.
     */
    RecyclerView cards;

    @Before
    public void logIn() throws Exception {
        standIns = StandIns.start();
        main = Phone.logIn(Phone.launch(), "cyvaren", "1234");
        // Every test starts from a logged-in main screen whose tabs have loaded.
        Phone.waitForTabs(main);
    }

    @After
    public void stop() {
        standIns.close();
    }

    void openAlarmHistory() {
        main.findViewById(R.id.main_alarmLL).performClick();
        screen = Phone.follow(main);
        cards = screen.findViewById(R.id.alarm_listRV);
        // Waits for at least one card and a hidden progress bar.
        Phone.waitFor("the alarm cards", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0
                && !screen.findViewById(R.id.managementPB).isShown());
    }

    /** Opens the screen and confirms the notice, which releases every unread alarm for an hour. */
    void openAndConfirmNotice() {
        openAlarmHistory();
        Phone.waitFor("the notice", () -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_alert_confirmTV).performClick();
        // The release is seen on the server first, then the reloaded cards must show the 60-minute
        // recheck text.
        Phone.waitFor("the release", () -> "Y".equals(str(alarm("1"), "read_yn")));
        Phone.waitFor("the reloaded cards", () -> Phone.texts(screen).contains("60분 후 재확인"));
    }

    JsonObject alarm(String mcl) {
        return standIns.server.row("alarms", "mcl_idx", mcl);
    }

    /** The history, with the current alarm 1 seen on the phone (read) but not yet released. */
    void openAlarmHistoryWithAlarm1Read() {
        JsonObject a = alarm("1");
        // Setting read_yn and read_time before opening marks alarm 1 as seen, so no notice comes
        // up, as the thirty-minute test checks.
        a.addProperty("read_yn", "Y");
        a.addProperty("read_time", a.get("push_dt").getAsString());
        openAlarmHistory();
    }

    View card(int position) {
        // No scrolling here, so the position must already be bound.
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The card's first machine, with its sections. */
    View machine(View card) {
        return ((RecyclerView) card.findViewById(R.id.alarm_contentRV)).findViewHolderForAdapterPosition(0).itemView;
    }

    /** The first alarm row of a section list (e.g. current_listRV) of the card's first machine. */
    View alarmRow(View card, int sectionList) {
        RecyclerView section = machine(card).findViewById(sectionList);
        // Only position 0 is reached, the first alarm row of that section.
        return section.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void noticeReleasesUnreadAlarmsForAnHour() {
        openAlarmHistory();
        Phone.waitFor("the notice", () -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        // the unread breakdown alarm of 제2공장 is confirmed on load, without a delay
        Phone.waitFor("the service alarm confirmed", () -> "Y".equals(str(alarm("4"), "read_yn")));
        // The confirmed breakdown alarm gets no delay_time, and alarm 1 has none until the notice
        // is confirmed.
        assertNull(str(alarm("4"), "delay_time"));
        assertNull(str(alarm("1"), "delay_time"));

        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_alert_confirmTV).performClick();

        Phone.waitFor("the release", () -> "Y".equals(str(alarm("1"), "read_yn")));
        // Confirming sets a 3600-second delay and released_by "1" on alarm 1.
        assertEquals("3600", str(alarm("1"), "delay_time"));
        assertEquals("1", str(alarm("1"), "released_by"));
        Phone.waitFor("the reloaded cards", () -> Phone.texts(screen).contains("60분 후 재확인"));
        // The notice is dismissed after the reload.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cardReleasesItsAlarmsForThirtyMinutes() {
        // The current alarm was seen on the phone (read) but not yet released: no notice comes up.
        openAlarmHistoryWithAlarm1Read();
        assertFalse(ShadowDialog.getLatestDialog() instanceof NoticeDialog);

        // A report needs every alarm of the card released first.
        card(0).findViewById(R.id.reportLL).performClick();
        assertEquals("해제되지 않은 알람이 있습니다.\n알람을 해제 후 재시도 해주세요.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ReportDialog);

        card(0).findViewById(R.id.alarm_removeLL).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("재알람 시간 선택(분)", shadowOf(choice).getTitle().toString());
        shadowOf(choice).clickOnItem(0);

        // Item 0 of the choice is thirty minutes, stored as 1800 seconds.
        Phone.waitFor("the release", () -> "1800".equals(str(alarm("1"), "delay_time")));
        assertEquals("1", str(alarm("1"), "released_by"));
        Phone.waitFor("the reloaded card", () -> Phone.texts(screen).contains("30분 후 재확인"));

        // Nothing left to release on this card.
        card(0).findViewById(R.id.alarm_removeLL).performClick();
        assertEquals("해제 할 알람이 없습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sectionButtonsReleaseAndReportItsAlarms() {
        openAlarmHistoryWithAlarm1Read();

        // The section's release button uses the same minute choice as the card's.
        machine(card(0)).findViewById(R.id.current_alarm_removeLL).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Phone.waitFor("the release", () -> "1800".equals(str(alarm("1"), "delay_time")));
        Phone.waitFor("the reloaded card", () -> Phone.texts(screen).contains("30분 후 재확인"));

        // the section's report lists its current alarm and is filed for the card's branch and line
        machine(card(0)).findViewById(R.id.current_reportLL).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertTrue(dlg instanceof ReportDialog);
        // The section report lists only its one current alarm, where the card report lists two.
        assertEquals(1, ((RecyclerView) dlg.findViewById(R.id.dlg_reportRV)).getAdapter().getItemCount());
        ((EditText) dlg.findViewById(R.id.dlg_contentET)).setText("전류 센서 점검");
        dlg.findViewById(R.id.dlg_saveTV).performClick();
        Phone.waitFor("the saved report", () -> !dlg.isShowing());
        // Index 2 of the reports table is taken as the report just saved, and alarm 1's ar_idx
        // must point to it.
        assertEquals(str(standIns.server.table("reports").get(2).getAsJsonObject(), "ar_idx"), str(alarm("1"), "ar_idx"));
    }

    @Test
    public void cardReportIsSavedWithUpToFourPhotos() throws Exception {
        File pictures = screenPictures();
        // Four 8x8 PNGs placed in the app's external pictures folder before opening give the photo
        // add button four to pick.
        for (int i = 1; i <= 4; i++) writePng(new File(pictures, "site_" + i + ".png"));
        openAndConfirmNotice();

        card(0).findViewById(R.id.reportLL).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertTrue(dlg instanceof ReportDialog);
        // The worker field is prefilled; the shown work date is kept to compare with the saved
        // ar_work_date.
        assertEquals("김대리", ((EditText) dlg.findViewById(R.id.dlg_workerET)).getText().toString());
        String today = ((TextView) dlg.findViewById(R.id.dlg_work_dateTV)).getText().toString();
        // the card's current and pressure alarms
        assertEquals(2, ((RecyclerView) dlg.findViewById(R.id.dlg_reportRV)).getAdapter().getItemCount());

        // Neither content nor a quick label: refused.
        dlg.findViewById(R.id.dlg_saveTV).performClick();
        assertEquals("작업 내용을 입력하거나 선택하세요.", ShadowToast.getTextOfLatestToast());

        RecyclerView photos = dlg.findViewById(R.id.dlg_photoRV);
        dlg.findViewById(R.id.dlg_photo_addLL).performClick();
        Phone.waitFor("the picked photos", () -> photos.getAdapter().getItemCount() == 4);
        // A fifth add is refused with an alert, as four is the limit.
        dlg.findViewById(R.id.dlg_photo_addLL).performClick();
        assertEquals("사진은 최대 4장까지 등록가능합니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((RadioButton) dlg.findViewById(R.id.reportRB1)).setChecked(true);
        ((EditText) dlg.findViewById(R.id.dlg_contentET)).setText("전류 센서 배선 재정리");
        dlg.findViewById(R.id.dlg_saveTV).performClick();

        Phone.waitFor("the saved report", () -> !dlg.isShowing());
        assertEquals("작업일지를 등록했습니다.", ShadowToast.getTextOfLatestToast());
        JsonObject ar = standIns.server.table("reports").get(2).getAsJsonObject();
        // reportRB1, checked above, is saved as this quick label beside the typed content.
        assertEquals("(점검완료)", str(ar, "ar_content_quick"));
        assertEquals("전류 센서 배선 재정리", str(ar, "ar_content"));
        assertEquals(today, str(ar, "ar_work_date"));
        // cp_idx and mc_airline come from the card's branch and line.
        assertEquals("1", str(ar, "cp_idx"));
        assertEquals("기본값", str(ar, "mc_airline"));
        assertEquals(4, ar.getAsJsonArray("photos").size());
        // The card's released alarms now belong to the report.
        assertEquals(str(ar, "ar_idx"), str(alarm("1"), "ar_idx"));
        assertEquals(str(ar, "ar_idx"), str(alarm("2"), "ar_idx"));
        // Once linked to the report, the card no longer shows the 60-minute recheck.
        Phone.waitFor("the card without open alarms", () -> !Phone.texts(screen).contains("60분 후 재확인"));
    }

    @Test
    public void alarmDetailOpensMonitoringAtItsTime() throws Exception {
        // a PT100 (sensor 8) alarm of mc 1 beside its current alarm
        JsonObject pt100 = alarm("1").deepCopy();
        // The copy needs its own mcl_idx to be a separate alarm; sensor 8 places it in the
        // temperature section.
        pt100.addProperty("mcl_idx", "90");
        pt100.addProperty("sensor", "8");
        standIns.server.table("alarms").add(pt100);
        // and the oldest, an alarm without a sensor code
        JsonObject bare = alarm("1").deepCopy();
        bare.addProperty("mcl_idx", "91");
        bare.remove("sensor");
        // Its early push_dt makes it the last row of the time line, where it is read below.
        bare.addProperty("push_dt", "2020-01-01 00:00:00");
        standIns.server.table("alarms").add(bare);
        openAndConfirmNotice();
        alarmRow(card(0), R.id.current_listRV).findViewById(R.id.alarm_detailIV).performClick();
        Phone.waitFor("the monitoring dialog", () -> ShadowDialog.getLatestDialog() instanceof MonitoringDialog);
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertTrue(dlg.isShowing());
        Phone.waitFor("the readings", () -> !dlg.findViewById(R.id.monitorPB).isShown());
        // the current chart of that machine, around the alarm's push time
        assertEquals("전류", ((TextView) dlg.findViewById(R.id.value_typeTV)).getText().toString());
        String shown = ((TextView) dlg.findViewById(R.id.monitor_select_dateTV)).getText().toString();
        // Only the first ten characters, the date part of push_dt, are compared.
        assertEquals(str(alarm("1"), "push_dt").substring(0, 10), shown.substring(0, 10));
        dlg.dismiss();

        // the PT100 row opens the PT100 chart
        View row = alarmRow(card(0), R.id.temper_listRV);
        assertEquals("온도 PT100", Phone.text(row, R.id.alarm_sensorTV));
        row.findViewById(R.id.alarm_detailIV).performClick();
        // Waits for any dialog other than the first; chart_type is a private field, read by
        // reflection because the chart kind is not shown as text.
        Phone.waitFor("the PT100 chart", () -> ShadowDialog.getLatestDialog() != dlg);
        java.lang.reflect.Field chart = MonitoringDialog.class.getDeclaredField("chart_type");
        chart.setAccessible(true);
        assertEquals("temperaturePt", chart.get(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();

        // the time line's rows open nothing
        alarmRow(card(0), R.id.time_line_listRV).findViewById(R.id.alarm_detailIV).performClick();
        // The latest dialog is still the dismissed PT100 one, so isShowing false means the tap
        // opened nothing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the time line's row without a sensor code has nothing to open
        RecyclerView line = machine(card(0)).findViewById(R.id.time_line_listRV);
        View bareRow = line.findViewHolderForAdapterPosition(line.getAdapter().getItemCount() - 1).itemView;
        // The shown date is push_dt without its first two characters, the same cut the
        // removed-list test applies.
        assertEquals("20-01-01 00:00:00", Phone.text(bareRow, R.id.alarm_dateTV));
        // With no sensor code the detail icon is GONE, not merely disabled.
        assertEquals(View.GONE, bareRow.findViewById(R.id.alarm_detailIV).getVisibility());
    }

    @Test
    public void removedListShowsWhoReleasedWhat() {
        openAndConfirmNotice();
        card(0).findViewById(R.id.remove_listLL).performClick();
        Phone.waitFor("the removed list", () -> ShadowDialog.getLatestDialog() instanceof AlarmRemoveListDialog);
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertEquals("한빛정밀(주)", ((TextView) dlg.findViewById(R.id.pt_nameTV)).getText().toString());
        assertEquals("본사", ((TextView) dlg.findViewById(R.id.cp_nameTV)).getText().toString());
        RecyclerView rows = dlg.findViewById(R.id.dlg_remove_listRV);
        // mc 1's released alarms: 1 (just now), 2, 3, 7 and 8
        assertEquals(5, rows.getAdapter().getItemCount());
        // Uses this class's texts helper, so the dialog's labels come back in view order.
        List<String> shown = texts(dlg.getWindow().getDecorView());
        // In that order, the label right after alarm 1's shortened push time is its type.
        assertEquals("전류1", shown.get(shown.indexOf(str(alarm("1"), "push_dt").substring(2)) + 1));
        assertTrue(shown.contains("김대리"));
    }

    // ---- report tab ----

    RecyclerView openReportTab() {
        openAndConfirmNotice();
        screen.findViewById(R.id.report_tapTV).performClick();
        RecyclerView groups = screen.findViewById(R.id.report_listRV);
        // Waits for at least one group and a hidden progress bar.
        Phone.waitFor("the report groups", () -> groups.getAdapter().getItemCount() > 0 && !screen.findViewById(R.id.managementPB).isShown());
        return groups;
    }

    /** The rows (reports and service records) of one branch/line group. */
    RecyclerView reportRows(RecyclerView groups, int group) {
        // The group must already be bound at that position.
        return groups.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.report_contentRV);
    }

    String groupTitle(RecyclerView groups, int group) {
        View v = groups.findViewHolderForAdapterPosition(group).itemView;
        // Joins the branch and line labels with a space, as the paging and filter tests compare
        // them.
        return ((TextView) v.findViewById(R.id.cp_nameTV)).getText() + " " + ((TextView) v.findViewById(R.id.air_lineTV)).getText();
    }

    void select(int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
    }

    void pickMonth(int year, int month) {
        screen.findViewById(R.id.report_dateLL).performClick();
        // The DialogFragment's dialog exists only after the fragment is shown, so both the
        // fragment and its dialog are polled.
        Phone.waitFor("the month picker", () -> screen.getSupportFragmentManager().findFragmentByTag("YearMonthPickerTest") != null
                && ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("YearMonthPickerTest")).getDialog() != null);
        Dialog picker = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("YearMonthPickerTest")).getDialog();
        NumberPicker years = picker.findViewById(R.id.picker_year);
        // A negative year selects the picker's minimum, which the filter test shows as the
        // all-dates entry.
        years.setValue(year < 0 ? years.getMinValue() : year);
        ((NumberPicker) picker.findViewById(R.id.picker_month)).setValue(month);
        picker.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void reportTabPagesTenGroupsAtATime() {
        // ten more, older reports of 본사, each on its own line: twelve branch/line groups in all
        JsonObject first = standIns.server.table("reports").get(0).getAsJsonObject();
        for (int i = 1; i <= 10; i++) {
            JsonObject ar = first.deepCopy();
            // For i = 1 this gives ar_idx "101", line "L01" and the earliest date, so L01 sorts
            // last among the twelve groups.
            ar.addProperty("ar_idx", String.valueOf(100 + i));
            ar.addProperty("mc_airline", String.format("L%02d", i));
            ar.addProperty("ar_ins_dt", String.format("2024-01-%02d 09:00:00", i));
            ar.addProperty("ar_work_date", String.format("2024.01.%02d", i));
            standIns.server.table("reports").add(ar);
        }
        RecyclerView groups = openReportTab();
        assertEquals("본사 [ 기본값 ]", groupTitle(groups, 0));
        // Scrolling to position 9, the tenth group, fetches the next page and grows the list from
        // ten groups to twelve.
        groups.scrollToPosition(9);
        Phone.waitFor("the second page", () -> groups.getAdapter().getItemCount() == 12);
        Phone.waitFor("the last group", () -> {
            groups.scrollToPosition(11);
            return groups.findViewHolderForAdapterPosition(11) != null;
        });
        assertEquals("본사 [ L01 ]", groupTitle(groups, 11));
        assertEquals(12, groups.getAdapter().getItemCount());
    }

    @Test
    public void reportFiltersNarrowTheList() {
        RecyclerView groups = openReportTab();
        // Unfiltered, there are two groups and the first holds two rows.
        assertEquals(2, groups.getAdapter().getItemCount());
        assertEquals(2, reportRows(groups, 0).getAdapter().getItemCount());

        // Branch position 2 leaves one group; choosing a line then shows the model spinner with
        // the all entry and one model.
        select(R.id.cp_name_listSN, 2);
        Phone.waitFor("제2공장's reports", () -> groups.getAdapter().getItemCount() == 1 && groupTitle(groups, 0).equals("제2공장 [ B라인 ]"));
        select(R.id.cp_airlineSN, 2);
        Spinner models = screen.findViewById(R.id.mc_nameSN);
        Phone.waitFor("the model filter", () -> screen.findViewById(R.id.mc_nameLL).isShown() && models.getAdapter().getCount() == 2);
        assertEquals("기기 전체", models.getAdapter().getItem(0));
        select(R.id.mc_nameSN, 1);

        // The month holding the day six days before today; the test expects one group in it.
        LocalDate ar2Day = LocalDate.now().minusDays(6);
        pickMonth(ar2Day.getYear(), ar2Day.getMonthValue());
        Phone.waitFor("the month", () -> ((TextView) screen.findViewById(R.id.report_dateTV)).getText().toString()
                .equals(String.format("%d년 %02d 월", ar2Day.getYear(), ar2Day.getMonthValue())));
        Phone.waitFor("the filtered list", () -> !screen.findViewById(R.id.managementPB).isShown());
        assertEquals(1, groups.getAdapter().getItemCount());

        // A month with no reports empties the list and shows a toast.
        pickMonth(2021, 5);
        Phone.waitFor("an empty month", () -> groups.getAdapter().getItemCount() == 0);
        assertEquals("등록된 작업일지가 없습니다.", ShadowToast.getTextOfLatestToast());

        pickMonth(-1, 1);
        Phone.waitFor("all dates", () -> groups.getAdapter().getItemCount() == 1);
        assertEquals("날짜 전체", ((TextView) screen.findViewById(R.id.report_dateTV)).getText().toString());

        // Branch position 0 brings both groups back.
        select(R.id.cp_name_listSN, 0);
        Phone.waitFor("every branch", () -> groups.getAdapter().getItemCount() == 2);
    }

    @Test
    public void reportRowsOpenTheirDialogs() {
        RecyclerView groups = openReportTab();
        RecyclerView rows = reportRows(groups, 0);

        // report 1: the edit dialog loads it with its alarms and two photos, keeps its quick label and photos and saves the new text
        standIns.server.table("reports").get(0).getAsJsonObject().addProperty("ar_content_quick", "(A/S 요청)");
        standIns.server.table("reports").get(0).getAsJsonObject().getAsJsonArray("photos").add("ar_1_fan.jpg");
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reportIV).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertTrue(edit instanceof ReportModifyDialog);
        Phone.waitFor("the report", () -> ((TextView) edit.findViewById(R.id.dlg_workerTV)).getText().toString().equals("김대리"));
        // reportRB3 is checked for the quick label set above.
        assertTrue(((RadioButton) edit.findViewById(R.id.reportRB3)).isChecked());
        RecyclerView editAlarms = edit.findViewById(R.id.dlg_reportRV);
        Phone.waitFor("the report's alarms", () -> editAlarms.getAdapter().getItemCount() == 2);
        Phone.waitFor("the report's photos", () -> ((RecyclerView) edit.findViewById(R.id.dlg_photoRV)).getAdapter().getItemCount() == 2);
        ((EditText) edit.findViewById(R.id.dlg_contentET)).setText("쿨러 핀 청소, 팬 벨트 교체");
        edit.findViewById(R.id.dlg_saveTV).performClick();
        Phone.waitFor("the saved edit", () -> !edit.isShowing());
        assertEquals("작업일지를 수정했습니다.", ShadowToast.getTextOfLatestToast());
        JsonObject ar1 = standIns.server.table("reports").get(0).getAsJsonObject();
        assertEquals("쿨러 핀 청소, 팬 벨트 교체", str(ar1, "ar_content"));
        assertEquals("(A/S 요청)", str(ar1, "ar_content_quick"));
        // The edit records the logged-in id as ar_modify_id and keeps the quick label and both
        // photos.
        assertEquals("cyvaren", str(ar1, "ar_modify_id"));
        assertEquals(2, ar1.getAsJsonArray("photos").size());

        // report 1's alarms
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.alarm_listIV).performClick();
        Dialog alarms = ShadowDialog.getLatestDialog();
        assertTrue(alarms instanceof AlarmListDialog);
        RecyclerView alarmRows = alarms.findViewById(R.id.dlg_alarm_listRV);
        // The adapter is null until the dialog's list has loaded.
        Phone.waitFor("the report's alarms", () -> alarmRows.getAdapter() != null && alarmRows.getAdapter().getItemCount() == 2);
        assertEquals("본사", ((TextView) alarms.findViewById(R.id.cp_nameTV)).getText().toString());
        alarms.findViewById(R.id.dlg_closeTV).performClick();

        // work order 1: the service record
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.reportIV).performClick();
        Dialog service = ShadowDialog.getLatestDialog();
        assertTrue(service instanceof ServiceDetailDialog);
        Phone.waitFor("the service record", () -> ((TextView) service.findViewById(R.id.dlg_service_memoTV)).getText().toString().equals("(소음)(진동)"));
        assertEquals("본사", ((TextView) service.findViewById(R.id.dlg_service_companyTV)).getText().toString());
    }

    // ---- IoT tab ----

    @Test
    public void iotTabShowsTheOnOffLogNewestFirst() {
        openAndConfirmNotice();
        screen.findViewById(R.id.iot_tapTV).performClick();
        int n = standIns.server.table("onoff_logs").size();
        Phone.waitFor("the log", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == n);
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // The lambda needs an effectively final copy of i.
            int pos = i;
            Phone.waitFor("log row " + i, () -> {
                cards.scrollToPosition(pos);
                return cards.findViewHolderForAdapterPosition(pos) != null;
            });
            dates.add(((TextView) cards.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_log_dateTV)).getText().toString());
        }
        List<String> newestFirst = new ArrayList<>();
        standIns.server.table("onoff_logs").forEach(e -> newestFirst.add(str(e.getAsJsonObject(), "ins_dt")));
        // Sorting the raw ins_dt strings in reverse matches newest first only while they share one
        // fixed-width date-time format.
        newestFirst.sort(java.util.Comparator.reverseOrder());
        assertEquals(newestFirst, dates);
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Walks depth first in child order, keeping visible TextViews, subclasses included, with
        // non-empty text.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    File screenPictures() {
        File dir = main.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // mkdirs makes sure the folder exists before the PNGs are written into it.
        dir.mkdirs();
        return dir;
    }

    static void writePng(File f) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
