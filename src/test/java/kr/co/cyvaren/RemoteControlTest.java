/*
 * Robolectric tests, on a fixed screen size, of commands sent to a machine's IoT controller
 * through the fixture's MQTT broker and device controllers. For remote start and stop, the power
 * icon opens MachinePasswordDialog. A correct PIN shows RelayProgressDialog until the controller
 * answers, the command times out or emergency stop is pressed. The tests then check the toast, the
 * device relay, the onoff_logs table and the machine's del_flag. For thresholds, a machine row is
 * zeroed while its controller keeps real values. The init button must store those values on the
 * server and redraw the right card. Each test logs in itself through logInAndOpen, after any
 * changes to server or device data it needs.
 */
package kr.co.cyvaren;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Activity.Intro;
import kr.co.cyvaren.Activity.MainActivity;
import kr.co.cyvaren.Util.CustomView.MachinePasswordDialog;
import kr.co.cyvaren.Util.CustomView.RelayProgressDialog;
import standin.Device;
import standin.Phone;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Phone.text;
import static standin.Phone.toast;
import static standin.ApiServer.str;

/** Commands to a machine's IoT controller from its card: remote start/stop behind the PIN, and pulling its thresholds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RemoteControlTest {

    /**
     * Keys of standIns.devices for machines 1 and 2.
     */
    static final String MAC1 = "A4CF12F00001", MAC2 = "A4CF12F00002";

    StandIns standIns;
    /**
     * Kept so stop can pause and stop the main screen; it stays null if a test failed before
     * logging in.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;
    RecyclerView cards;

    @Before
    public void start() throws Exception {
        // Permissions are granted before any screen opens.
        standIns = StandIns.start();
        Phone.grantPermissions();
    }

    @After
    public void stop() {
        if (controller != null) controller.pause().stop();
        standIns.close();
    }

    /**
     * Logs in as cyvaren and opens a branch tab (1 본사, 2 제2공장) until its first card shows its machine's live state.
     * (A poll of the "전체" tab still in flight when the tab changes paints machine 1's state on the new first card
     * until that card's own poll, so the state is waited for.)
     */
    View logInAndOpen(int tab, String state) {
        Intro intro = Phone.launch();
        Phone.submit(intro, "cyvaren", "1234");
        controller = Phone.mainScreen(intro);
        main = controller.get();
        cards = Phone.openBranchTab(main, tab);
        View card = cards.findViewHolderForAdapterPosition(0).itemView;
        // a command sent before the app's client is connected would be retried out of order
        Phone.waitFor("the app's MQTT connection", () -> standIns.broker.clients() > standIns.devices.size());
        ImageView live = card.findViewById(R.id.content_liveIV);
        // Both the live icon and the state text are waited for, so the card shows its own
        // machine's state before a test taps it.
        Phone.waitFor("live values", () -> shadowOf(live.getDrawable()).getCreatedFromResId() == R.drawable.icon_iot
                && text(card, R.id.content_mc_stateTV).equals(state));
        return card;
    }

    /**
     * Waits until the latest dialog is both of the asked type and showing, then returns it cast to
     * that type.
     */
    @SuppressWarnings("unchecked")
    static <T extends Dialog> T shown(Class<T> type) {
        Phone.waitFor("a " + type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return (T) ShadowDialog.getLatestDialog();
    }

    /**
     * The dialog must close on OK whether the PIN is right or wrong; aWrongPinSendsNothing relies
     * on this too.
     */
    static void enterPin(String pin) {
        MachinePasswordDialog dialog = shown(MachinePasswordDialog.class);
        ((EditText) dialog.findViewById(R.id.machine_pw_passwordET)).setText(pin);
        dialog.findViewById(R.id.machine_pw_okTV).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * The count is taken before each command so that exactly one new record, at index logs, is
     * expected.
     */
    JsonArray onoffLog() {
        return standIns.server.table("onoff_logs");
    }

    // ---- remote start/stop ----

    @Test
    public void powerIconStopsTheRunningMachineAfterThePin() {
        View card = logInAndOpen(1, "[원격 기동중]");
        int logs = onoffLog().size();

        card.findViewById(R.id.content_mc_powerIV).performClick();
        enterPin("1234");
        RelayProgressDialog progress = shown(RelayProgressDialog.class);
        Phone.waitFor("the controller's answer", () -> "원격제어에 성공했습니다.".equals(toast()));
        assertFalse(progress.isShowing());
        // The relay is off on the device itself, not only on the card.
        assertFalse(standIns.devices.get(MAC1).relayOn());
        Phone.waitFor("the record", () -> onoffLog().size() == logs + 1);
        JsonObject record = onoffLog().get(logs).getAsJsonObject();
        assertEquals("1", str(record, "mc_idx"));
        assertEquals("STOP", str(record, "del_flag"));
        assertEquals("1", str(record, "mb_idx"));
        // A stop shows as del_flag STOP both in the new log record and in the machine row.
        assertEquals("STOP", str(standIns.server.row("machines", "mc_idx", "1"), "del_flag"));
        Phone.waitFor("the stopped card", () -> text(card, R.id.content_mc_stateTV).equals("[기동중지]"));
    }

    @Test
    public void emergencyStopWhileStartingLeavesTheMachineStopped() {
        // Machine 2 starts stopped, so the power tap is a start command, which emergency stop then
        // cancels.
        View card = logInAndOpen(2, "[기동중지]");
        int logs = onoffLog().size();

        card.findViewById(R.id.content_mc_powerIV).performClick();
        enterPin("1234");
        RelayProgressDialog progress = shown(RelayProgressDialog.class);
        progress.findViewById(R.id.emergency_stopIV).performClick();
        Phone.waitFor("the emergency notice", () -> "비상정지 버튼이 눌렸습니다.".equals(toast()));
        assertFalse(progress.isShowing());
        // Waits 3.5 s of wall time so late answers and the command timeout have passed. The toast
        // must still be the emergency notice, the relay off and no log written.
        long settle = System.currentTimeMillis() + 3500;
        Phone.waitFor("every answer and the timeout", () -> System.currentTimeMillis() > settle);
        assertFalse(standIns.devices.get(MAC2).relayOn());
        assertEquals("비상정지 버튼이 눌렸습니다.", toast());
        assertEquals(logs, onoffLog().size());
        assertEquals("STOP", str(standIns.server.row("machines", "mc_idx", "2"), "del_flag"));
    }

    @Test
    public void aSilentControllerMakesTheCommandFail() {
        View card = logInAndOpen(1, "[원격 기동중]");
        // A silent device receives commands without answering, so only the timeout can end the
        // progress dialog.
        standIns.devices.get(MAC1).setSilent(true);
        int logs = onoffLog().size();

        card.findViewById(R.id.content_mc_powerIV).performClick();
        enterPin("1234");
        RelayProgressDialog progress = shown(RelayProgressDialog.class);
        Phone.waitFor("the timeout", () -> toast() != null && toast().startsWith("원격제어에 실패했습니다"));
        assertEquals("원격제어에 실패했습니다.\nIoT 기기의 인터넷 연결을 확인해주세요.", toast());
        assertFalse(progress.isShowing());
        assertTrue(standIns.devices.get(MAC1).relayOn());
        assertEquals(logs, onoffLog().size());
        // The failed command leaves the relay on and del_flag at MM, as before.
        assertEquals("MM", str(standIns.server.row("machines", "mc_idx", "1"), "del_flag"));
    }

    @Test
    public void aWrongPinSendsNothing() {
        View card = logInAndOpen(1, "[원격 기동중]");
        int logs = onoffLog().size();
        card.findViewById(R.id.content_mc_powerIV).performClick();
        enterPin("0000");
        assertEquals("비밀번호가 일치하지 않습니다.", toast());
        // A wrong PIN shows no progress dialog; the 1.5 s wait below gives any stray command time
        // to reach the device.
        assertFalse(ShadowDialog.getLatestDialog() instanceof RelayProgressDialog);
        long settle = System.currentTimeMillis() + 1500;
        Phone.waitFor("a would-be answer", () -> System.currentTimeMillis() > settle);
        assertTrue(standIns.devices.get(MAC1).relayOn());
        assertEquals(logs, onoffLog().size());
    }

    @Test
    public void withoutAPinTheAppOffersThePinScreen() {
        // An empty partner PIN makes the power icon offer the PIN screen instead of asking for a
        // PIN.
        standIns.server.row("partners", "pt_idx", "1").addProperty("pt_machine_pw", "");
        View card = logInAndOpen(1, "[원격 기동중]");
        card.findViewById(R.id.content_mc_powerIV).performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("설정된 기계보안 비밀번호가 없습니다.\n바로 설정하시겠습니까?", shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.waitFor("the PIN screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("password_setting", next.getStringExtra("type"));
        assertEquals("기계보안", next.getStringExtra("title"));
        // Exactly one activity is started, and the relay is untouched.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(standIns.devices.get(MAC1).relayOn());
    }

    // ---- thresholds from the controller ----

    /** Machine 1 as never initialised: the server has no thresholds, and its controller holds its own. */
    Device uninitialisedMachine1() {
        JsonObject mc1 = standIns.server.row("machines", "mc_idx", "1");
        JsonObject held = mc1.deepCopy();
        held.addProperty("mc_current1_max", "60");
        held.addProperty("mc_temp_ntc_max", "110");
        held.addProperty("mc_pressure1_max", "12");
        for (String k : new String[]{"mc_current1_max", "mc_temp_ntc_max", "mc_pressure1_max", "mc_current1_up", "mc_temp_ntc_up"})
            mc1.addProperty(k, "0");
        mc1.addProperty("mc_initialization_yn", "N");
        standIns.devices.remove(MAC1).stop();
        Device device = Device.start(standIns.broker.uri(), MAC1, held);
        standIns.devices.put(MAC1, device);
        return device;
    }

    @Test
    public void initButtonStoresTheControllersThresholdsAndRedrawsTheCard() {
        uninitialisedMachine1();
        View card = logInAndOpen(1, "[원격 기동중]");
        // An uninitialised machine shows the init button in place of its charts.
        assertTrue(card.findViewById(R.id.main_chart_InitializationLL).isShown());
        assertFalse(card.findViewById(R.id.content_chartLL).isShown());

        card.findViewById(R.id.main_chart_InitializationLL).performClick();
        assertEquals("차트를 생성하고 있습니다. 잠시 기다려주세요...", toast());
        Phone.waitFor("the redrawn card", () -> card.findViewById(R.id.content_chartLL).isShown());
        assertFalse(card.findViewById(R.id.main_chart_InitializationLL).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.mainPB).getVisibility());
        JsonObject mc1 = standIns.server.row("machines", "mc_idx", "1");
        assertEquals("Y", str(mc1, "mc_initialization_yn"));
        assertEquals("60", str(mc1, "mc_current1_max"));
        assertEquals("110", str(mc1, "mc_temp_ntc_max"));
        // Compared as a float so that either text form of 12 passes.
        assertEquals(12f, Float.parseFloat(str(mc1, "mc_pressure1_max")), 0f);
        assertEquals("55", str(mc1, "mc_current1_up"));
        // the card's gauges now run to the controller's maxima
        assertEquals("110", text(card, R.id.temperature1_maxTV));
        assertEquals(60f, ((BarChart) card.findViewById(R.id.current1BC)).getAxisRight().getAxisMaximum(), 0f);
        assertTrue(((PieChart) card.findViewById(R.id.pressure1PC)).getCenterText().toString().endsWith("MAX 12.0"));
        // the screen does not fail the request afterwards
        long settle = System.currentTimeMillis() + 3500;
        Phone.waitFor("the timeout to pass", () -> System.currentTimeMillis() > settle);
        assertEquals("차트를 생성하고 있습니다. 잠시 기다려주세요...", toast());
    }

    @Test
    public void thresholdsGoToTheMachineThatAnsweredAfterTheUserScrolledOn() {
        uninitialisedMachine1();
        // Machine 3 gets its own MAC and is marked initialised, so its card draws its own
        // thresholds.
        JsonObject mc3 = standIns.server.row("machines", "mc_idx", "3");
        mc3.addProperty("mc_iot_mac", "A4CF12F00003");
        mc3.addProperty("mc_initialization_yn", "Y");
        View card = logInAndOpen(1, "[원격 기동중]");
        card.findViewById(R.id.main_chart_InitializationLL).performClick();
        // Scrolling right after the tap moves machine 1's card off screen before the controller
        // answers.
        cards.scrollBy(0, 5000);
        Phone.waitFor("the save", () -> str(standIns.server.row("machines", "mc_idx", "1"), "mc_initialization_yn").equals("Y") && main.findViewById(R.id.mainPB).getVisibility() == View.GONE);
        View other = cards.findViewHolderForAdapterPosition(1).itemView;
        // The card at position 1 keeps its own 120 and not machine 1's 110, so the answer was not
        // applied to whichever card was visible.
        assertEquals("120", text(other, R.id.temperature1_maxTV));
        cards.scrollToPosition(0);
        // After scrolling back, the test waits for position 0 to be bound again before reading it.
        Phone.waitFor("machine 1's card", () -> cards.findViewHolderForAdapterPosition(0) != null);
        View first = cards.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(first.findViewById(R.id.content_chartLL).isShown());
        assertEquals("110", text(first, R.id.temperature1_maxTV));
    }

    @Test
    public void aSilentControllerLeavesTheCardUninitialised() {
        uninitialisedMachine1().setSilent(true);
        View card = logInAndOpen(1, "[원격 기동중]");
        card.findViewById(R.id.main_chart_InitializationLL).performClick();
        Phone.waitFor("the timeout", () -> "IoT의 인터넷 연결을 확인해주세요.".equals(toast()));
        // On timeout the progress bar is hidden, the init button stays, and the row keeps N and 0.
        assertEquals(View.GONE, main.findViewById(R.id.mainPB).getVisibility());
        assertTrue(card.findViewById(R.id.main_chart_InitializationLL).isShown());
        assertEquals("N", str(standIns.server.row("machines", "mc_idx", "1"), "mc_initialization_yn"));
        assertEquals("0", str(standIns.server.row("machines", "mc_idx", "1"), "mc_current1_max"));
    }
}
