/*
 * Builds EnterpriseAdapter in a bare AppCompatActivity, using the branch the server returns for
 * proc_admin_company_view3, and checks its line rows, machine rows and the switch-off chain. Setup
 * logs in first, discards the main screen the log-in starts, then posts for the branch and binds
 * its machines. Tests switch machine 1 off through the PIN dialog, then check the adapter's stop
 * callback, the server's tables and whether the host starts MainActivity again.
 */
package kr.co.cyvaren;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import kr.co.cyvaren.Activity.Intro;
import kr.co.cyvaren.Activity.MainActivity;
import kr.co.cyvaren.Data.ArrayItem_;
import kr.co.cyvaren.Data.Company.CompanyData;
import kr.co.cyvaren.Util.Adapter.EnterpriseAdapter;
import kr.co.cyvaren.Util.CustomView.MachinePasswordDialog;
import standin.Phone;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Phone.text;

/**
 * EnterpriseAdapter (one row per air line, each with its EnterpriseProdAdapter of machines) has no
 * screen in the app: a host screen builds it as a caller would, with the branch the server sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class EnterpriseAdaptersTest {

    StandIns standIns;
    AppCompatActivity host;
    RecyclerView lines;
    CompanyData branch;
    /**
     * Collects each Bundle the adapter hands to its last constructor argument; switchMachine1Off
     * expects exactly one.
     */
    final List<Bundle> stops = new ArrayList<>();

    @Before
    public void hostTheBranch() throws Exception {
        standIns = StandIns.start();
        Intro intro = Phone.launch();
        Phone.submit(intro, "cyvaren", "1234");
        Phone.waitFor("the log-in", () -> shadowOf(intro).peekNextStartedActivity() != null);
        shadowOf(intro).getNextStartedActivity(); // the main screen the log-in opens is not needed here

        // The TypeToken keeps the generic element type that Gson would otherwise lose to erasure.
        ArrayItem_<CompanyData> reply = new Gson().fromJson(Phone.post("proc_admin_company_view3", "ag_idx=1&cp_idx=1"),
                new TypeToken<ArrayItem_<CompanyData>>() {}.getType());
        branch = reply.getArrayitem();
        // setup() takes the host through create, start and resume before it hosts the list.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        lines = new RecyclerView(host);
        lines.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(lines);
        // The item-click callback is a no-op, and stop Bundles go into stops.
        EnterpriseAdapter adapter = new EnterpriseAdapter(host, "1", "cyvaren", branch, item -> { }, stops::add);
        lines.setAdapter(adapter);
        // Hands the adapter a copy of the branch's machine list.
        adapter.addItem(new ArrayList<>(branch.getAlMachineData()));
        // Row 1 being bound shows that at least two line rows exist.
        Phone.waitFor("the line rows", () -> lines.findViewHolderForAdapterPosition(1) != null);
    }

    @After
    public void stop() {
        standIns.close();
    }

    /** Machine row 0 of line row `line`. */
    View machine(int line) {
        // Each line row holds its own machine RecyclerView, whose first row may bind later than
        // the line row itself.
        RecyclerView machines = lines.findViewHolderForAdapterPosition(line).itemView.findViewById(R.id.list);
        Phone.waitFor("the line's machines", () -> machines.findViewHolderForAdapterPosition(0) != null);
        return machines.findViewHolderForAdapterPosition(0).itemView;
    }

    JsonObject machine1() {
        for (JsonElement e : standIns.server.table("machines"))
            if (e.getAsJsonObject().get("mc_idx").getAsString().equals("1")) return e.getAsJsonObject();
        return null;
    }

    /** Taps machine 1's switch off and confirms with the PIN. */
    void switchMachine1Off() {
        View row = machine(0);
        ToggleButton sw = row.findViewById(R.id.sw);
        assertTrue(sw.isChecked());
        sw.performClick();
        MachinePasswordDialog pin = (MachinePasswordDialog) ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.machine_pw_passwordET)).setText("1234");
        pin.findViewById(R.id.machine_pw_okTV).performClick();
        // The row and the stop Bundle change before any server reply, so this also holds when the
        // server later refuses.
        assertEquals("[가동중지]", text(row, R.id.machine_stateTV));
        assertEquals(1, stops.size());
        assertFalse(stops.get(0).getBoolean("do_monitoring"));
    }

    @Test
    public void switchingAMachineOffRecordsItAndReopensTheMainScreen() {
        assertEquals("기본값", text(lines.findViewHolderForAdapterPosition(0).itemView, R.id.tv_item_enterprise_name));
        View running = machine(0);
        assertEquals(List.of("1.", "Compressor", "스크류 압축기 SA-37", "[Q240001]", "[가동중]"), List.of(text(running, R.id.seq),
                text(running, R.id.name), text(running, R.id.spec), text(running, R.id.qr), text(running, R.id.machine_stateTV)));
        View dryer = machine(1);
        assertEquals("IoT가 설치되지 않았습니다.", text(dryer, R.id.enterprise_prod_machine_stopTV));
        assertFalse(dryer.findViewById(R.id.sw).isShown());
        // The log count is taken before the switch, so exactly one new record can be checked.
        int logs = standIns.server.table("onoff_logs").size();

        switchMachine1Off();
        // After the server accepts the switch, the host itself starts MainActivity again.
        Phone.waitFor("the main screen again", () -> shadowOf(host).peekNextStartedActivity() != null);
        Intent again = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        // The restarted main screen receives the same branch as the companyData extra.
        assertEquals("본사", ((CompanyData) again.getSerializableExtra("companyData")).getCpName());
        // proc_mqtt_machine_onoff recorded the switch by MAC, proc_machine_onoff set the machine's state
        assertEquals("STOP", machine1().get("del_flag").getAsString());
        assertEquals(logs + 1, standIns.server.table("onoff_logs").size());
        // The new record is the one at the old size, so it is appended at the end.
        JsonObject record = standIns.server.table("onoff_logs").get(logs).getAsJsonObject();
        assertEquals("1", record.get("mc_idx").getAsString());
        assertEquals("STOP", record.get("del_flag").getAsString());
    }

    @Test
    public void aRefusedRecordStopsTheChain() {
        // the controller was detached meanwhile: the server knows no machine with that MAC
        machine1().add("mc_iot_mac", JsonNull.INSTANCE);
        int logs = standIns.server.table("onoff_logs").size();
        switchMachine1Off();
        Phone.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("기계 정보가 없습니다.", ShadowToast.getTextOfLatestToast());
        // The machine keeps its earlier del_flag, and no on/off log is added.
        assertEquals("MM", machine1().get("del_flag").getAsString());
        assertEquals(logs, standIns.server.table("onoff_logs").size());
        // The refusal ends the chain before MainActivity is started.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
