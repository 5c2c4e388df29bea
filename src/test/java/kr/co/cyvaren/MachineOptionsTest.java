/*
 * Drives the app's machine option screens under Robolectric against the StandIns server and
 * devices, which are started before each test and closed after it. Each test logs in, opens branch
 * tab 1 and taps the option button on its first card, mc 1. The three option screens are separate
 * FragmentActivity launches chosen by the "type" intent extra, so each tab tap finishes one
 * activity and the test follows the next. Saves are checked twice: once in the device state kept
 * under MAC, and once in the server's machines row for mc 1.
 */
package kr.co.cyvaren;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Activity.MainActivity;
import kr.co.cyvaren.Util.CustomView.MaxSettingDialog;
import standin.Device;
import standin.Phone;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.Phone.toast;
import static standin.Phone.type;

/** Machine options from the card's option button: the machine and interlock tabs, the IoT alarm options and the max dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MachineOptionsTest {

    /**
     * MAC of the device behind mc 1. It is expected on the machine and interlock screens, and it
     * keys standIns.devices.
     */
    static final String MAC = "A4CF12F00001";

    /**
     * Recreated for every test and shared by all helpers. The devices and server row the
     * assertions read come from it.
     */
    StandIns standIns;
    MainActivity main;
    /**
     * Cards of branch tab 1. Adapter position 0 is the mc 1 card.
     */
    RecyclerView cards;

    /** Logs in as cyvaren and opens the 본사 tab, whose first card is mc 1. */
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

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Reads the server's machines row whose mc_idx matches, so a test sees what a save actually
     * stored rather than what the screen shows.
     */
    JsonObject machine(String mcIdx) {
        return standIns.server.row("machines", "mc_idx", mcIdx);
    }

    FragmentActivity openMachineOptions() {
        // The option button sits inside card 0's item view, so the view holder must already be
        // bound. That is why logIn opens the tab first.
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content_optionLL).performClick();
        FragmentActivity screen = Phone.follow(main);
        assertEquals("option_machine", screen.getIntent().getStringExtra("type"));
        // The hidden progress bar marks the end of the machine load. Reading fields before that
        // would see empty views.
        Phone.waitFor("the machine", () -> !screen.findViewById(R.id.optionPB).isShown());
        return screen;
    }

    /** Taps a tab: the screen closes and the tab's screen opens in its place. */
    static FragmentActivity tab(FragmentActivity from, int tabId) {
        from.findViewById(tabId).performClick();
        // Each tab tap finishes its own screen, so only one options screen exists at a time and
        // follow picks up its replacement.
        assertTrue(from.isFinishing());
        return Phone.follow(from);
    }

    static FragmentActivity loadedIoT(FragmentActivity iot) {
        // Waits for the device's values first and then for the progress bar. A filled field alone
        // does not mean the form has stopped updating.
        Phone.waitFor("the device's options", () -> text(iot, R.id.option_ct1_upET).length() > 0);
        Phone.waitFor("the form to settle", () -> !iot.findViewById(R.id.optionPB).isShown());
        return iot;
    }

    /** Types one key at a time, through the field's input filters. */
    static void keyIn(EditText field, String keys) {
        // Clearing first keeps an old value from counting against the filter's digit limits.
        // Appending each char separately runs the Editable's input filters on every keystroke, as
        // typing would.
        field.getText().clear();
        for (char c : keys.toCharArray())
            field.getText().append(String.valueOf(c));
    }

    // ---- jobs ----

    @Test
    public void optionButtonShowsMachineAndTabsJoinTheThreeScreens() {
        FragmentActivity machineTab = openMachineOptions();
        List<String> shown = Phone.texts(machineTab);
        // The texts are collected from the whole screen, so the check holds wherever each value is
        // laid out.
        assertTrue(shown.toString(), shown.containsAll(List.of("기계 옵션설정", "스크류 압축기 SA-37", "SA37-2301-015", MAC, "Q240001",
                "2023-01-15", "1520", "2000", "37", "0.5", "0.2", "기본값")));
        assertEquals(R.id.option_remote_yRBtn, ((RadioGroup) machineTab.findViewById(R.id.option_remoteRG)).getCheckedRadioButtonId());
        assertEquals(R.id.option_air_leak_yRBtn, ((RadioGroup) machineTab.findViewById(R.id.option_air_leakRG)).getCheckedRadioButtonId());

        // Exercises each tab in turn: machine to interlock, interlock to IoT, IoT back to
        // interlock, then interlock back to machine.
        FragmentActivity interlock = tab(machineTab, R.id.option_interlock_settingTV);
        assertEquals("option_interlock", interlock.getIntent().getStringExtra("type"));
        Phone.waitFor("the interlock values", () -> !interlock.findViewById(R.id.interlockPB).isShown());
        assertEquals("스크류 압축기 SA-37", text(interlock, R.id.interlock_selected_pd_nameTV));
        assertEquals(MAC, text(interlock, R.id.interlock_selected_macTV));
        assertEquals("-", text(interlock, R.id.interlock_typeTV));
        assertEquals(R.id.interlock_nRBtn, ((RadioGroup) interlock.findViewById(R.id.interlockRG)).getCheckedRadioButtonId());

        FragmentActivity iot = loadedIoT(tab(interlock, R.id.option_alarm_settingTV));
        assertEquals("option_iot", iot.getIntent().getStringExtra("type"));
        assertEquals("55", text(iot, R.id.option_ct1_upET));

        FragmentActivity backToInterlock = tab(iot, R.id.option_interlock_settingTV);
        assertEquals("option_interlock", backToInterlock.getIntent().getStringExtra("type"));
        Phone.waitFor("the interlock values", () -> !backToInterlock.findViewById(R.id.interlockPB).isShown());
        FragmentActivity backToMachine = tab(backToInterlock, R.id.option_machine_settingTV);
        Phone.waitFor("the machine", () -> !backToMachine.findViewById(R.id.optionPB).isShown());
        assertEquals("SA37-2301-015", text(backToMachine, R.id.option_mc_lotET));

        // the machine tab left before the server answers drops the late reply
        synchronized (standIns.server) {
            // A fresh machine screen is destroyed while the server's monitor is held, so its
            // lifecycle completes inside that lock. Phone.settle then runs whatever is still
            // queued, and any late reply reaching the destroyed screen would surface within this
            // test.
            Robolectric.buildActivity(FragmentActivity.class, backToMachine.getIntent()).setup().pause().stop().destroy();
        }
        Phone.settle();
    }

    @Test
    public void iotOptionsComeFromTheDeviceAndAreStoredAfterItConfirms() {
        FragmentActivity iot = loadedIoT(tab(openMachineOptions(), R.id.option_alarm_settingTV));
        // the device's values, its milliseconds shown as minutes and seconds
        assertEquals("75", text(iot, R.id.option_ct1_maxET));
        assertEquals("5", text(iot, R.id.option_ntc_downET));
        assertEquals("-", text(iot, R.id.temp_ntc_signTV));
        assertEquals("5", text(iot, R.id.option_ope_pr_timeET));
        assertEquals("3", text(iot, R.id.option_sol_timeET));
        assertEquals(R.id.option_inverterRBtn, ((RadioGroup) iot.findViewById(R.id.option_operationRG)).getCheckedRadioButtonId());
        assertEquals(R.id.option_ecoRBtn, ((RadioGroup) iot.findViewById(R.id.option_modeRG)).getCheckedRadioButtonId());

        // pressures take three digits and one decimal
        EditText pr1Max = iot.findViewById(R.id.option_pr1_maxET);
        // Worked filter cases: "12.34" keeps one decimal and becomes "12.3", and "1234" keeps
        // three integer digits and becomes "123".
        keyIn(pr1Max, "12.34");
        assertEquals("12.3", pr1Max.getText().toString());
        keyIn(pr1Max, "1234");
        assertEquals("123", pr1Max.getText().toString());
        keyIn(pr1Max, "12.5");
        type(iot, R.id.option_ct1_upET, "60");
        type(iot, R.id.option_ope_pr_timeET, "2");
        iot.findViewById(R.id.option_saveTV).performClick();
        // Save stays disabled while the request is in flight. The success toast comes with it
        // enabled again.
        assertFalse(iot.findViewById(R.id.option_saveTV).isEnabled());

        Phone.waitFor("the save toast", () -> "머신 알람정보를 수정했습니다.".equals(toast()));
        assertTrue(iot.findViewById(R.id.option_saveTV).isEnabled());
        JsonObject device = standIns.devices.get(MAC).state();
        assertEquals("60", device.get("mc_current1_up").getAsString());
        assertEquals("12.5", device.get("pressure1_max").getAsString());
        // The press time of 2 is sent to the device in milliseconds (2 × 60 × 1000 = 120000),
        // while the server row keeps the plain "2".
        assertEquals("120000", device.get("pressure_time").getAsString());
        JsonObject mc = machine("1");
        assertEquals("60", mc.get("mc_current1_up").getAsString());
        assertEquals("12.5", mc.get("mc_pressure1_max").getAsString());
        // The NTC low field shows 5 with a "-" sign beside it, and the sign is folded into the
        // stored value as -5.
        assertEquals("-5", mc.get("mc_temp_ntc_down").getAsString());
        assertEquals("2", mc.get("mc_press_time").getAsString());
        // A successful save leaves the IoT screen open.
        assertFalse(iot.isFinishing());
    }

    @Test
    public void emptiedFieldsAreSavedAsZero() {
        FragmentActivity iot = loadedIoT(tab(openMachineOptions(), R.id.option_alarm_settingTV));
        type(iot, R.id.option_main_ct_delayET, "");
        type(iot, R.id.option_pr1_upET, "");
        iot.findViewById(R.id.option_saveTV).performClick();
        Phone.waitFor("the save toast", () -> "머신 알람정보를 수정했습니다.".equals(toast()));
        JsonObject device = standIns.devices.get(MAC).state();
        // Emptied fields are sent as zero in the field's own form: "0" for the delay and "0.0" for
        // the pressure, on both the device and the server row.
        assertEquals("0", device.get("main_current_delay_time").getAsString());
        assertEquals("0.0", device.get("mc_pressure1_up").getAsString());
        assertEquals("0.0", machine("1").get("mc_pressure1_up").getAsString());
    }

    @Test
    public void silentDeviceClosesTheIoTScreen() {
        Device device = standIns.devices.get(MAC);
        device.setSilent(true);
        FragmentActivity unread = tab(openMachineOptions(), R.id.option_alarm_settingTV);
        unread.findViewById(R.id.option_saveTV).performClick();   // before the device's values
        // A save before the device's values arrive is refused with a toast and leaves the button
        // enabled. The silent device then closes the screen, and the field it never filled stays
        // empty.
        assertEquals("데이터를 가져오는 중입니다.\n잠시후 다시 시도해주세요.", toast());
        assertTrue(unread.findViewById(R.id.option_saveTV).isEnabled());
        Phone.waitFor("the screen to close", unread::isFinishing);
        assertEquals("MQTT 서버가 연결되어 있지 않습니다. 잠시 후 다시 시도해주세요.", toast());
        assertEquals("", text(unread, R.id.option_ct1_upET));

        // the device answers the read, then goes quiet before the save
        device.setSilent(false);
        FragmentActivity iot = loadedIoT(tab(openMachineOptions(), R.id.option_alarm_settingTV));
        device.setSilent(true);
        type(iot, R.id.option_ct1_upET, "60");
        iot.findViewById(R.id.option_saveTV).performClick();
        Phone.waitFor("the screen to close", iot::isFinishing);
        // When the device goes quiet after the read, the save closes the screen. Neither the
        // device nor the server row takes the new 60; both keep 55.
        assertEquals("OPT_1 CNT 센서값 읽기에 실패했습니다.\n잠시후 다시 시도해주세요.", toast());
        assertEquals("55", device.state().get("mc_current1_up").getAsString());
        assertEquals("55", machine("1").get("mc_current1_up").getAsString());
    }

    @Test
    public void maxSettingDialogShowsAndSavesTheCurrentMax() {
        // The dialog is built directly on main with a main-looper handler and the MAC, without
        // going through a card. It loads the current max (75) from the device.
        MaxSettingDialog dialog = new MaxSettingDialog(main, new Handler(Looper.getMainLooper()), MAC);
        dialog.show();
        Phone.waitFor("the current max", () -> text(dialog, R.id.dlg_max_now_valueTV).equals("75"));

        dialog.findViewById(R.id.dlg_max_saveTV).performClick();
        // An empty value is refused with a toast. With 80 entered, the progress bar shows until
        // the dialog closes, and the server row then holds 80.
        assertEquals("설정할 MAX 값을 입력하세요.", toast());
        ((EditText) dialog.findViewById(R.id.dlg_max_valueET)).setText("80");
        dialog.findViewById(R.id.dlg_max_saveTV).performClick();
        assertTrue(dialog.findViewById(R.id.dlg_maxPB).isShown());
        Phone.waitFor("the dialog to close", () -> !dialog.isShowing());
        assertEquals("최대값을 저장했습니다.", toast());
        assertEquals("80", machine("1").get("mc_current1_max").getAsString());
    }

    /**
     * Dialog overload of text, for views that live in the max dialog rather than in an activity.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
