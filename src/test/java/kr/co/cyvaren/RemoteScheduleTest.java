/*
 * Drives the schedule screen that the first machine card opens after login, and checks what it
 * shows against the relay_schedules table, the machines row and the device state held by standIns.
 * Each test starts from logIn and ends with stop, which closes standIns. openSchedule follows the
 * card to the list screen. addDialog, selectDay, pickTime and pin then work the newest dialog
 * through ShadowDialog.getLatestDialog, so each must come right after the click that opens that
 * dialog. The last tests build AddScheduleDialog and ModifyScheduleDialog directly with a prepared
 * list and a callback, and set their NumberPickers instead of going through a TimePickerDialog.
 */
package kr.co.cyvaren;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Activity.MainActivity;
import kr.co.cyvaren.Data.Product.RelayData;
import kr.co.cyvaren.Util.CustomView.AddScheduleDialog;
import kr.co.cyvaren.Util.CustomView.MyCanvas;
import kr.co.cyvaren.Util.CustomView.ModifyScheduleDialog;
import standin.Device;
import standin.Phone;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Phone.text;
import static standin.Phone.toast;

/** Remote-run schedules from the card's schedule button: the list, editing and saving, the on/off switch, the timetable and the schedule dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RemoteScheduleTest {

    /**
     * Key into standIns.devices for the device behind card 0; tests read its state() map for the
     * per-day slot values and the mode.
     */
    static final String MAC = "A4CF12F00001";
    /**
     * The toast expected when the chosen start day already holds five schedules; both full-day
     * checks compare against it.
     */
    static final String FULL_DAY = "하루에 최대 다섯개의 스케줄 등록이 가능합니다.\n새로운 스케줄을 추가하려면 기존 스케줄을 삭제 후 진행해주세요.";

    /**
     * Set in logIn and shared by every test; cards is the branch tab's machine list that
     * openSchedule taps into.
     */
    StandIns standIns;
    MainActivity main;
    RecyclerView cards;

    /** Logs in as cyvaren and opens the 본사 tab, whose first card is mc 1 (schedule on). */
    @Before
    public void logIn() throws Exception {
        standIns = StandIns.start();
        main = Phone.logIn(Phone.launch(), "cyvaren", "1234");
        cards = Phone.openBranchTab(main, 1);
    }

    @After
    public void stop() {
        standIns.close();
    }

    /**
     * Looks up one machines row by mc_idx; tests read mc_schedule_yn and schedule_list from it
     * after a switch or a save.
     */
    JsonObject machine(String mcIdx) {
        return standIns.server.row("machines", "mc_idx", mcIdx);
    }

    /** The stored schedules of mc 1 as "day start-day end memo". */
    List<String> stored() {
        // Walks the table in insertion order and keeps only the rows of mc 1, so a newly saved
        // entry shows up last, after the seeded ones.
        List<String> out = new ArrayList<>();
        for (JsonElement e : standIns.server.table("relay_schedules")) {
            JsonObject x = e.getAsJsonObject();
            if (x.get("mc_idx").getAsString().equals("1"))
                out.add(x.get("rs_start_day").getAsString() + " " + x.get("rs_start_time").getAsString() + "-"
                        + x.get("rs_end_day").getAsString() + " " + x.get("rs_end_time").getAsString());
        }
        return out;
    }

    /** Taps the card's schedule button once the card has its live readings, and opens the schedule screen. */
    FragmentActivity openSchedule() {
        // Adapter position 0 is the first card of the opened tab; its view holder must already be
        // laid out, which logIn's tab opening provides.
        View card = cards.findViewHolderForAdapterPosition(0).itemView;
        Phone.waitFor("the card's live readings", () ->
                shadowOf(((ImageView) card.findViewById(R.id.content_liveIV)).getDrawable()).getCreatedFromResId() == R.drawable.icon_iot);
        card.findViewById(R.id.machine_scheduleLL).performClick();
        FragmentActivity screen = Phone.follow(main);
        // One FragmentActivity class hosts several screens chosen by the "type" extra:
        // relay_schedule is this list, and relay_schedule2 is the timetable opened later.
        assertEquals("relay_schedule", screen.getIntent().getStringExtra("type"));
        RecyclerView list = screen.findViewById(R.id.relay_scheduleRV);
        // Two waits: the first waits for data to arrive, and the second waits until every adapter
        // item has a child view, because rows reads child views and would otherwise miss entries.
        Phone.waitFor("the schedules", () -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        Phone.waitFor("the list to settle", () -> list.getChildCount() == list.getAdapter().getItemCount());
        return screen;
    }

    /** The rows the list shows, as "day start ~ day end". */
    static List<String> rows(FragmentActivity screen) {
        // Reads the laid-out child views rather than the adapter data, so it reports what the user
        // sees, in screen order.
        RecyclerView list = screen.findViewById(R.id.relay_scheduleRV);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(text(row, R.id.start_dayTV) + " " + text(row, R.id.start_timeTV) + " ~ " + text(row, R.id.end_dayTV) + " " + text(row, R.id.end_timeTV));
        }
        return out;
    }

    /**
     * Runs every task pending on the paused main looper. Clicks, dialog shows and spinner
     * selections post work that assertions depend on.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The trigger opens a TimePickerDialog that is taken as the newest dialog. The cast fails if
     * the trigger opened anything else. Pressing its positive button fires the time-set listener
     * as a real tap would.
     */
    static void pickTime(Dialog dialog, int trigger, int hour, int minute) {
        dialog.findViewById(trigger).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Spinner positions are days starting from Sunday: 0 shows 일, 2 shows 화 and 6 shows 토. Stored
     * rs_start_day values use the same numbers, so 1 is Monday and 5 is Friday. The idle lets any
     * selection listener, such as the full-day check, run before the caller asserts.
     */
    static void selectDay(Dialog dialog, int spinner, int day) {
        ((Spinner) dialog.findViewById(spinner)).setSelection(day);
        idle();
    }

    /** Opens the add dialog of the edit mode. */
    static Dialog addDialog(FragmentActivity screen) {
        // Only works after schedule_editLL has switched the screen into edit mode. The idle lets
        // the dialog finish its posted setup, such as the initial spinner selection.
        screen.findViewById(R.id.schedule_addLL).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        return dialog;
    }

    /**
     * Fills and confirms whichever dialog is newest, so it must directly follow the
     * schedule_activeLL click that asks for the PIN.
     */
    void pin(String pin) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.machine_pw_passwordET)).setText(pin);
        dialog.findViewById(R.id.machine_pw_okTV).performClick();
    }

    // ---- the schedule screen ----

    @Test
    public void editAddDeleteAndSaveSendsSlotsToDeviceThenStores() {
        // The seeded list holds three entries, for Monday, Wednesday and Friday, and the switch
        // starts in the on state.
        FragmentActivity screen = openSchedule();
        assertEquals(List.of("월 08:00 ~ 월 18:00", "수 08:00 ~ 수 18:00", "금 07:30 ~ 금 12:00"), rows(screen));
        assertEquals("스케쥴 운전", text(screen.getWindow().getDecorView(), R.id.schedule_activeTV));
        assertEquals(6815858, standIns.devices.get(MAC).state().get("wed_1").getAsInt());   // the device starts with the seeded slots

        // Edit mode exposes the add button, the per-row delete icons and the save button.
        screen.findViewById(R.id.schedule_editLL).performClick();
        Dialog add = addDialog(screen);
        // Position 2 is Tuesday, so the new row lands between Monday and Wednesday in the list.
        selectDay(add, R.id.start_daySN, 2);
        pickTime(add, R.id.startLL, 9, 0);
        pickTime(add, R.id.endLL, 12, 0);
        ((EditText) add.findViewById(R.id.schedule_memoET)).setText("화요일 오전");
        add.findViewById(R.id.add_scheduleTV).performClick();
        assertFalse(add.isShowing());
        idle();
        // The list shows entries in day order rather than in the order they were added.
        assertEquals(List.of("월 08:00 ~ 월 18:00", "화 09:00 ~ 화 12:00", "수 08:00 ~ 수 18:00", "금 07:30 ~ 금 12:00"), rows(screen));

        // delete Wednesday (rs 2)
        RecyclerView list = screen.findViewById(R.id.relay_scheduleRV);
        // After the insert the children are Mon, Tue, Wed, Fri, so child 2 is Wednesday (rs 2).
        list.getChildAt(2).findViewById(R.id.closeIV).performClick();
        idle();
        assertEquals(List.of("월 08:00 ~ 월 18:00", "화 09:00 ~ 화 12:00", "금 07:30 ~ 금 12:00"), rows(screen));
        // Adding and deleting only change the screen's list. The server still holds the three
        // seeded rows until save.
        assertEquals(3, stored().size());

        screen.findViewById(R.id.schedule_saveTV).performClick();
        // Save is done once the save button is hidden again, which means edit mode has ended.
        Phone.waitFor("the saved list", () -> !screen.findViewById(R.id.schedule_saveTV).isShown());
        // Wednesday's row is gone and Tuesday's new row is stored after the seeded ones.
        assertEquals(List.of("1 08:00-1 18:00", "5 07:30-5 12:00", "2 09:00-2 12:00"), stored());
        assertEquals(List.of("월 08:00 ~ 월 18:00", "화 09:00 ~ 화 12:00", "금 07:30 ~ 금 12:00"), rows(screen));
        JsonObject device = standIns.devices.get(MAC).state();
        assertEquals(2621490, device.get("mon_1").getAsInt());
        assertEquals(4784204, device.get("tue_1").getAsInt());
        // A removed or unused slot reads -1: Wednesday's first slot after the delete, and Monday's
        // second slot, which never held an entry.
        assertEquals(-1, device.get("wed_1").getAsInt());
        assertEquals(514261164, device.get("fri_1").getAsInt());
        assertEquals(-1, device.get("mon_2").getAsInt());
        // schedule_list joins the slot values with ", ". The 35 values match 7 days of five slots
        // each. Index 10 equals tue_1, which fits day-major order from Sunday: Tuesday is day 2,
        // and 2 × 5 = 10.
        String[] slots = machine("1").get("schedule_list").getAsString().split(", ");
        assertEquals(35, slots.length);
        assertEquals("4784204", slots[10]);
    }

    /**
     * Adds four extra Monday rows, from 20:00-20:30 through 23:00-23:30. With rs 1 they make five,
     * which fills Monday, and the list grows to 7 entries.
     */
    @Test
    public void addDialogRefusesFullDayEmptyOrReversedRangeAndOverlap() {
        // Monday already has rs 1; four more make it full
        JsonArray table = standIns.server.table("relay_schedules");
        for (int i = 0; i < 4; i++) {
            JsonObject x = new JsonObject();
            x.addProperty("rs_idx", String.valueOf(10 + i));
            x.addProperty("mc_idx", "1");
            x.addProperty("rs_start_day", "1");
            x.addProperty("rs_start_time", "2" + i + ":00");
            x.addProperty("rs_end_day", "1");
            x.addProperty("rs_end_time", "2" + i + ":30");
            table.add(x);
        }
        FragmentActivity screen = openSchedule();
        screen.findViewById(R.id.schedule_editLL).performClick();
        Dialog add = addDialog(screen);
        Spinner startDay = add.findViewById(R.id.start_daySN);
        // The dialog opens at position 0 (Sunday), since Sunday still has room.
        assertEquals(0, startDay.getSelectedItemPosition());
        // Choosing the full Monday is refused with the full-day toast, and the spinner goes back
        // to its previous day.
        selectDay(add, R.id.start_daySN, 1);
        assertEquals(FULL_DAY, toast());
        assertEquals(0, startDay.getSelectedItemPosition());

        selectDay(add, R.id.start_daySN, 3);
        // Picking a start day also moves the end day spinner to the same day.
        assertEquals(3, ((Spinner) add.findViewById(R.id.end_daySN)).getSelectedItemPosition());
        pickTime(add, R.id.startLL, 19, 0);
        add.findViewById(R.id.add_scheduleTV).performClick();
        // Only a start time has been picked, so the add is refused as having no range.
        assertEquals("기계를 동작할 구간을 설정해주세요.", toast());
        pickTime(add, R.id.endLL, 18, 30);
        add.findViewById(R.id.add_scheduleTV).performClick();
        // An end of 18:30 before a start of 19:00 on the same day is refused as reversed.
        assertEquals("끝나는 시간이 시작 시간보다 이전일 수 없습니다.", toast());
        // Wednesday 08:00-18:00 is rs 2
        pickTime(add, R.id.startLL, 17, 0);
        pickTime(add, R.id.endLL, 19, 0);
        add.findViewById(R.id.add_scheduleTV).performClick();
        // 17:00-19:00 on Wednesday overlaps rs 2's 08:00-18:00. The dialog stays open and nothing
        // is added.
        assertEquals("기존에 저장한 스케줄과 겹치는 구간이 있습니다.", toast());
        assertTrue(add.isShowing());
        assertEquals(7, ((RecyclerView) screen.findViewById(R.id.relay_scheduleRV)).getAdapter().getItemCount());

        // Starting one minute after rs 2 ends (18:01 against 18:00) counts as no overlap, so the
        // entry is added and the count rises from 7 to 8.
        pickTime(add, R.id.startLL, 18, 1);
        pickTime(add, R.id.endLL, 19, 0);
        add.findViewById(R.id.add_scheduleTV).performClick();
        assertFalse(add.isShowing());
        assertEquals(8, ((RecyclerView) screen.findViewById(R.id.relay_scheduleRV)).getAdapter().getItemCount());
    }

    @Test
    public void entryPastSaturdayNightIsAddedWhenItOverlapsNothing() {
        FragmentActivity screen = openSchedule();
        screen.findViewById(R.id.schedule_editLL).performClick();
        Dialog add = addDialog(screen);
        // Start Saturday (6) and end Sunday (0): the range runs past the last day of the week and
        // wraps to its start.
        selectDay(add, R.id.start_daySN, 6);
        selectDay(add, R.id.end_daySN, 0);
        pickTime(add, R.id.startLL, 23, 0);
        pickTime(add, R.id.endLL, 4, 30);
        add.findViewById(R.id.add_scheduleTV).performClick();
        assertFalse(add.isShowing());
        idle();
        // The wrapping entry is listed last, under its Saturday start.
        assertEquals(List.of("월 08:00 ~ 월 18:00", "수 08:00 ~ 수 18:00", "금 07:30 ~ 금 12:00", "토 23:00 ~ 일 04:30"), rows(screen));

        // Sunday 02:00-03:00 lies inside it; Tuesday 09:00-12:00 does not
        add = addDialog(screen);
        // The new dialog starts on Sunday. Sunday 02:00-03:00 falls inside the wrapped part of
        // Saturday 23:00 to Sunday 04:30, so the add is refused.
        pickTime(add, R.id.startLL, 2, 0);
        pickTime(add, R.id.endLL, 3, 0);
        add.findViewById(R.id.add_scheduleTV).performClick();
        assertEquals("기존에 저장한 스케줄과 겹치는 구간이 있습니다.", toast());
        selectDay(add, R.id.start_daySN, 2);
        pickTime(add, R.id.startLL, 9, 0);
        pickTime(add, R.id.endLL, 12, 0);
        add.findViewById(R.id.add_scheduleTV).performClick();
        assertFalse(add.isShowing());

        // the dialog without an opener: the same entry against a Monday one
        List<HashMap<String, String>> got = new ArrayList<>();
        // The callback collects each accepted entry's map. The list holds only a Monday entry, so
        // the same wrapping range should be accepted.
        AddScheduleDialog dialog = new AddScheduleDialog(main, new Handler(Looper.getMainLooper()),
                new ArrayList<>(List.of(relay("1", "1", "08:00", "1", "18:00"))), got::add);
        dialog.show();
        idle();
        selectDay(dialog, R.id.start_daySN, 6);
        selectDay(dialog, R.id.end_daySN, 0);
        // The directly built dialog reads its NumberPickers, so setTime is used here instead of
        // pickTime.
        setTime(dialog, R.id.start_timeNP, R.id.start_minNP, 23, 0);
        setTime(dialog, R.id.end_timeNP, R.id.end_minNP, 4, 30);
        dialog.findViewById(R.id.add_scheduleTV).performClick();
        assertEquals(1, got.size());
    }

    @Test
    public void onOffSwitchAsksPinThenDeviceThenRecords() {
        FragmentActivity screen = openSchedule();
        View root = screen.getWindow().getDecorView();
        // Each switch press first asks for the PIN through the dialog that pin fills.
        screen.findViewById(R.id.schedule_activeLL).performClick();
        pin("0000");
        assertEquals("비밀번호가 일치하지 않습니다.", toast());
        // A wrong PIN leaves the device in mode "2", the mode paired with the on label here.
        assertEquals("2", standIns.devices.get(MAC).state().get("mode").getAsString());

        screen.findViewById(R.id.schedule_activeLL).performClick();
        pin("1234");
        Phone.waitFor("the switch to turn off", () -> text(root, R.id.schedule_activeTV).equals("스케쥴 정지"));
        // Turning off sets the device to mode "3" and then records N in mc_schedule_yn.
        assertEquals("3", standIns.devices.get(MAC).state().get("mode").getAsString());
        assertEquals("N", machine("1").get("mc_schedule_yn").getAsString());
        // The switch is enabled again after the round trip, so it can be pressed a second time.
        assertTrue(screen.findViewById(R.id.schedule_activeLL).isEnabled());

        screen.findViewById(R.id.schedule_activeLL).performClick();
        pin("1234");
        Phone.waitFor("the switch to turn on", () -> text(root, R.id.schedule_activeTV).equals("스케쥴 운전"));
        assertEquals("2", standIns.devices.get(MAC).state().get("mode").getAsString());
        assertEquals("Y", machine("1").get("mc_schedule_yn").getAsString());
    }

    @Test
    public void silentDeviceFailsSwitchAndSaveAndTheRetryWorks() {
        Device device = standIns.devices.get(MAC);
        FragmentActivity screen = openSchedule();
        View root = screen.getWindow().getDecorView();
        // A silent device gives no answers, so the switch request fails after waiting.
        device.setSilent(true);
        screen.findViewById(R.id.schedule_activeLL).performClick();
        pin("1234");
        Phone.waitFor("the failure toast", () -> toast() != null && toast().startsWith("스케쥴 저장에 실패"));
        assertEquals("스케쥴 저장에 실패했습니다.\nIoT 기기의 인터넷 연결을 확인해주세요.", toast());
        // On failure the label and mc_schedule_yn both stay on: nothing is recorded unless the
        // device answered.
        assertEquals("스케쥴 운전", text(root, R.id.schedule_activeTV));
        assertEquals("Y", machine("1").get("mc_schedule_yn").getAsString());

        // back online: the switch still turns the schedule off
        device.setSilent(false);
        // The failed attempt leaves the switch usable, which lets the retry below go through.
        assertTrue(screen.findViewById(R.id.schedule_activeLL).isEnabled());
        screen.findViewById(R.id.schedule_activeLL).performClick();
        pin("1234");
        Phone.waitFor("the switch to turn off", () -> text(root, R.id.schedule_activeTV).equals("스케쥴 정지"));
        assertEquals("3", device.state().get("mode").getAsString());
        assertEquals("N", machine("1").get("mc_schedule_yn").getAsString());

        // a save the device does not answer, then the same save again
        screen.findViewById(R.id.schedule_editLL).performClick();
        Dialog add = addDialog(screen);
        selectDay(add, R.id.start_daySN, 2);
        pickTime(add, R.id.startLL, 9, 0);
        pickTime(add, R.id.endLL, 12, 0);
        add.findViewById(R.id.add_scheduleTV).performClick();
        // The device is silenced after the add but before save, so only the save step fails.
        device.setSilent(true);
        screen.findViewById(R.id.schedule_saveTV).performClick();
        Phone.waitFor("the failure toast", () -> toast().startsWith("스케쥴 등록에 실패"));
        assertEquals("스케쥴 등록에 실패했습니다.\nIoT 기기의 인터넷 연결을 확인해주세요.", toast());
        // Neither the server rows nor the device's Tuesday slot changed when the device did not
        // answer.
        assertEquals(3, stored().size());
        assertEquals(-1, device.state().get("tue_1").getAsInt());

        device.setSilent(false);
        // The list still holds the unsaved Tuesday entry, so pressing save again sends the same
        // list.
        screen.findViewById(R.id.schedule_saveTV).performClick();
        Phone.waitFor("the saved list", () -> !screen.findViewById(R.id.schedule_saveTV).isShown());
        // No delete happened in this test, so all three seeded rows remain, and Tuesday is
        // appended after them.
        assertEquals(List.of("1 08:00-1 18:00", "3 08:00-3 18:00", "5 07:30-5 12:00", "2 09:00-2 12:00"), stored());
        assertEquals(4784204, device.state().get("tue_1").getAsInt());
    }

    // ---- the timetable ----

    @Test
    public void timetableDrawsTheWeekAndTappingABlockShowsItsDetail() {
        FragmentActivity screen = openSchedule();
        // Opens the weekly timetable screen, whose Sunday frame holds the MyCanvas drawing.
        screen.findViewById(R.id.schedule_modeLL).performClick();
        FragmentActivity table = Phone.follow(screen);
        assertEquals("relay_schedule2", table.getIntent().getStringExtra("type"));
        ViewGroup frame = table.findViewById(R.id.sunFL);
        MyCanvas canvas = (MyCanvas) frame.getChildAt(0);
        // The sizes below need a laid-out canvas, so the test waits for a nonzero width.
        Phone.waitFor("the timetable laid out", () -> canvas.getWidth() > 0);

        // a 36 dp hour column, a 30 dp day header, then 7 day columns and 24 hour rows
        float density = table.getResources().getDisplayMetrics().density;
        // For example, with density 2 and a width of 1000 px, colW = (1000 - 72) / 7 ≈ 132.6 px.
        // Column 5 is Friday (Sunday is 0), and 5.5 columns puts the tap at its middle.
        float colW = (canvas.getWidth() - 36 * density) / 7;
        // 10 × hourH past the 30 dp header is the top edge of the 10:00 row, which lies inside
        // 07:30-12:00.
        float hourH = (canvas.getHeight() - 30 * density) / 24;
        // Friday (column 5) 07:30-12:00: tap at 10:00
        tap(canvas, 36 * density + 5.5f * colW, 30 * density + 10 * hourH);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertNotNull(detail);
        assertTrue(detail.isShowing());
        assertEquals("금", text(detail.getWindow().getDecorView(), R.id.start_dayTV));
        assertEquals("07:30", text(detail.getWindow().getDecorView(), R.id.start_timeTV));
        assertEquals("금", text(detail.getWindow().getDecorView(), R.id.end_dayTV));
        assertEquals("12:00", text(detail.getWindow().getDecorView(), R.id.end_timeTV));
        // 07:30 to 12:00 is 270 minutes, shown as 4 hours 30 minutes.
        assertEquals("4시간 30분\n가동", text(detail.getWindow().getDecorView(), R.id.time_periodTV));
        assertEquals("금요일 오전", text(detail.getWindow().getDecorView(), R.id.schedule_memoTV));
        detail.findViewById(R.id.closeTV).performClick();
        assertFalse(detail.isShowing());

        // Tuesday has nothing
        tap(canvas, 36 * density + 2.5f * colW, 30 * density + 10 * hourH);
        // No new dialog opens on an empty cell, so the newest dialog is still the closed detail,
        // and isShowing is false.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Sends a full down and up pair 50 ms apart at one point through the view's own touch
     * dispatch, then idles so that a dialog shown from the tap is up before the caller asserts.
     */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    // ---- the dialogs without an opener ----

    /** A stored schedule, as the server sends it. */
    static RelayData relay(String idx, String sd, String st, String ed, String et) {
        // Builds the entry through Gson, so the fields are filled from the same JSON keys the
        // server rows use. mc_idx and the memo are left out.
        JsonObject x = new JsonObject();
        x.addProperty("rs_idx", idx);
        x.addProperty("rs_start_day", sd);
        x.addProperty("rs_start_time", st);
        x.addProperty("rs_end_day", ed);
        x.addProperty("rs_end_time", et);
        return new Gson().fromJson(x, RelayData.class);
    }

    /**
     * NumberPicker.setValue does not notify the value-change listener, so this only works where
     * the dialog reads the pickers when its add button is pressed.
     */
    static void setTime(Dialog dialog, int hourPicker, int minPicker, int hour, int minute) {
        ((NumberPicker) dialog.findViewById(hourPicker)).setValue(hour);
        ((NumberPicker) dialog.findViewById(minPicker)).setValue(minute);
    }

    @Test
    public void addScheduleDialogChecksAndReturnsItsMap() {
        ArrayList<RelayData> list = new ArrayList<>();
        // Five Sunday entries, 00:00-00:30 through 04:00-04:30, fill Sunday. A Monday 08:00-18:00
        // entry is added for the overlap check.
        for (int i = 0; i < 5; i++)
            list.add(relay(String.valueOf(i + 1), "0", "0" + i + ":00", "0", "0" + i + ":30"));
        list.add(relay("6", "1", "08:00", "1", "18:00"));
        List<HashMap<String, String>> got = new ArrayList<>();
        AddScheduleDialog dialog = new AddScheduleDialog(main, new Handler(Looper.getMainLooper()), list, got::add);
        dialog.show();
        idle();
        Spinner startDay = dialog.findViewById(R.id.start_daySN);
        // With Sunday full the dialog opens on Monday (1), unlike the screen case where Sunday had
        // room.
        assertEquals(1, startDay.getSelectedItemPosition());
        selectDay(dialog, R.id.start_daySN, 0);
        assertEquals(FULL_DAY, toast());
        assertEquals(1, startDay.getSelectedItemPosition());

        setTime(dialog, R.id.start_timeNP, R.id.start_minNP, 9, 0);
        setTime(dialog, R.id.end_timeNP, R.id.end_minNP, 9, 0);
        dialog.findViewById(R.id.add_scheduleTV).performClick();
        // A start equal to the end (09:00 to 09:00) counts as no range.
        assertEquals("기계를 동작할 구간을 설정해주세요.", toast());
        setTime(dialog, R.id.end_timeNP, R.id.end_minNP, 7, 0);
        dialog.findViewById(R.id.add_scheduleTV).performClick();
        assertEquals("끝나는 시간이 시작 시간보다 이전일 수 없습니다.", toast());
        setTime(dialog, R.id.end_timeNP, R.id.end_minNP, 19, 0);
        dialog.findViewById(R.id.add_scheduleTV).performClick();
        // Monday 09:00-19:00 overlaps entry 6's 08:00-18:00.
        assertEquals("기존에 저장한 스케줄과 겹치는 구간이 있습니다.", toast());
        assertTrue(got.isEmpty());

        selectDay(dialog, R.id.start_daySN, 2);
        setTime(dialog, R.id.start_timeNP, R.id.start_minNP, 9, 5);
        setTime(dialog, R.id.end_timeNP, R.id.end_minNP, 13, 30);
        ((EditText) dialog.findViewById(R.id.schedule_memoET)).setText("점검 후 가동");
        dialog.findViewById(R.id.add_scheduleTV).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, got.size());
        // The callback map holds day positions and zero-padded two-digit hour and minute strings,
        // for example 9:05 becomes "09" and "05", along with the memo text.
        HashMap<String, String> expected = new HashMap<>();
        expected.put("rs_start_day", "2");
        expected.put("rs_end_day", "2");
        expected.put("rs_start_hour", "09");
        expected.put("rs_start_min", "05");
        expected.put("rs_end_hour", "13");
        expected.put("rs_end_min", "30");
        expected.put("rs_memo", "점검 후 가동");
        assertEquals(expected, got.get(0));
    }

    @Test
    public void modifyScheduleDialogChecksAndReturnsTheNewListAndTheReplacedEntry() {
        ArrayList<RelayData> list = new ArrayList<>();
        list.add(relay("1", "1", "08:00", "1", "18:00"));
        list.add(relay("2", "3", "08:00", "3", "18:00"));
        // Entry 3 wraps from Saturday 23:00 to Sunday 04:30 and is used below to check overlap
        // across the end of the week.
        list.add(relay("3", "6", "23:00", "0", "04:30"));
        List<HashMap<String, ArrayList<RelayData>>> lists = new ArrayList<>();
        List<HashMap<String, RelayData>> replaced = new ArrayList<>();
        // The dialog gets the whole list, the entry being edited and its position. Its callback
        // receives the new list under "relay" and the original entry under "modify_data".
        ModifyScheduleDialog dialog = new ModifyScheduleDialog(main, new Handler(Looper.getMainLooper()), list, list.get(0), 0,
                (data, m_data) -> { lists.add(data); replaced.add(m_data); });
        dialog.show();
        idle();
        assertEquals("스케줄 수정", text(dialog.getWindow().getDecorView(), R.id.schedule_dlg_titleTV));
        // The pickers open with the edited entry's Monday 08:00-18:00.
        assertEquals(1, ((Spinner) dialog.findViewById(R.id.start_daySN)).getSelectedItemPosition());
        assertEquals(8, ((NumberPicker) dialog.findViewById(R.id.start_timeNP)).getValue());
        assertEquals(18, ((NumberPicker) dialog.findViewById(R.id.end_timeNP)).getValue());

        setTime(dialog, R.id.end_timeNP, R.id.end_minNP, 7, 0);
        dialog.findViewById(R.id.add_scheduleTV).performClick();
        assertEquals("끝나는 시간이 시작 시간보다 이전일 수 없습니다.", toast());
        selectDay(dialog, R.id.start_daySN, 3);
        setTime(dialog, R.id.start_timeNP, R.id.start_minNP, 6, 0);
        setTime(dialog, R.id.end_timeNP, R.id.end_minNP, 9, 0);
        dialog.findViewById(R.id.add_scheduleTV).performClick();
        // Wednesday 06:00-09:00 overlaps rs 2's 08:00-18:00.
        assertEquals("기존에 저장한 스케줄과 겹치는 구간이 있습니다.", toast());
        // Sunday 02:00-03:00 lies inside Saturday 23:00 to Sunday 04:30
        selectDay(dialog, R.id.start_daySN, 0);
        setTime(dialog, R.id.start_timeNP, R.id.start_minNP, 2, 0);
        setTime(dialog, R.id.end_timeNP, R.id.end_minNP, 3, 0);
        dialog.findViewById(R.id.add_scheduleTV).performClick();
        assertEquals("기존에 저장한 스케줄과 겹치는 구간이 있습니다.", toast());
        assertTrue(lists.isEmpty());

        selectDay(dialog, R.id.start_daySN, 3);
        setTime(dialog, R.id.start_timeNP, R.id.start_minNP, 6, 0);
        setTime(dialog, R.id.end_timeNP, R.id.end_minNP, 7, 30);
        // Wednesday 06:00-07:30 ends before rs 2 starts, so the edit is accepted.
        dialog.findViewById(R.id.add_scheduleTV).performClick();
        assertFalse(dialog.isShowing());
        ArrayList<RelayData> result = lists.get(0).get("relay");
        // The list keeps three entries: the edited one is replaced rather than added, it comes
        // first, and rs 2 comes second.
        assertEquals(3, result.size());
        assertEquals("3 06:00-3 07:30", result.get(0).getRsStartDay() + " " + result.get(0).getRsStartTime() + "-"
                + result.get(0).getRsEndDay() + " " + result.get(0).getRsEndTime());
        assertEquals("2", result.get(1).getRsIdx());
        // The replaced entry is handed back unchanged as rs 1.
        assertEquals("1", replaced.get(0).get("modify_data").getRsIdx());
    }

    @Test
    public void modifyScheduleDialogKeepsTheListWhenCancelledAndTheEndDayOfAnOvernightEntry() {
        ArrayList<RelayData> list = new ArrayList<>();
        list.add(relay("1", "1", "22:00", "2", "02:00"));
        list.add(relay("2", "3", "08:00", "3", "18:00"));
        List<HashMap<String, ArrayList<RelayData>>> lists = new ArrayList<>();
        ModifyScheduleDialog dialog = new ModifyScheduleDialog(main, new Handler(Looper.getMainLooper()), list, list.get(0), 0,
                (data, m_data) -> lists.add(data));
        dialog.show();
        idle();
        // The end day spinner is set from the entry's end day (2), not copied from its start day
        // (1).
        assertEquals(2, ((Spinner) dialog.findViewById(R.id.end_daySN)).getSelectedItemPosition());
        dialog.cancel();
        // Cancelling neither calls the callback nor shrinks the list that was passed in.
        assertEquals(2, list.size());

        dialog = new ModifyScheduleDialog(main, new Handler(Looper.getMainLooper()), list, list.get(0), 0,
                (data, m_data) -> lists.add(data));
        dialog.show();
        idle();
        // Confirming the unchanged values is accepted even though they match entry 1 itself, so
        // the overlap check leaves out the entry being edited.
        dialog.findViewById(R.id.add_scheduleTV).performClick();
        assertFalse(dialog.isShowing());
        RelayData saved = lists.get(0).get("relay").get(0);
        assertEquals("1 22:00-2 02:00", saved.getRsStartDay() + " " + saved.getRsStartTime() + "-" + saved.getRsEndDay() + " " + saved.getRsEndTime());
    }
}
