/*
 * Drives the app under Robolectric from login to a branch tab, where it checks both ways of
 * binding a free controller MAC to a machine card that shows no QR code. The @Before path logs in,
 * opens tab 1, checks card 1 and clicks its add-IoT action, so every test starts at the question
 * whether to register a QR code. Each test answers that question and fills the AddIotDialog. save
 * submits the form, and assertAttached then checks the server rows, the reloaded branch card and
 * the live card on tab 0. Teardown pauses and stops the activity before closing standIns.
 */
package kr.co.cyvaren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import kr.co.cyvaren.Activity.Intro;
import kr.co.cyvaren.Activity.MainActivity;
import kr.co.cyvaren.Activity.QRCodeActivity;
import kr.co.cyvaren.Util.CustomView.AddIotDialog;
import standin.Phone;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Phone.text;

/** Attaching a free IoT controller to the branch's machine that has none, with and without scanning its QR code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AttachIotTest {

    /**
     * The MAC that both save paths are expected to bind to machine 3; it is also the first entry
     * the free-MAC spinner offers.
     */
    static final String MAC3 = "A4CF12F00003";

    StandIns standIns;
    ActivityController<MainActivity> controller;
    MainActivity main;
    /**
     * The tab strip and the card list of the main screen; openTab and card read and scroll them.
     */
    RecyclerView tabs, cards;
    View dryer;

    @Before
    public void openTheDryersCard() throws Exception {
        standIns = StandIns.start();
        Intro intro = Phone.launch();
        Phone.submit(intro, "cyvaren", "1234");
        controller = Phone.mainScreen(intro);
        main = controller.get();
        tabs = main.findViewById(R.id.main_tap_listRV);
        cards = main.findViewById(R.id.main_tap_contentRV);
        // Tab holders bind asynchronously, and clicking tab 1 before its holder exists would make
        // openTab dereference a null holder.
        Phone.waitFor("the tabs", () -> tabs.findViewHolderForAdapterPosition(1) != null);
        openTab(1, "ContentAdapter");
        dryer = card(1);
        // Precondition for every test: card 1 has no QR code, which is the case in which its
        // add-IoT action is offered.
        assertEquals("NO QR CODE", text(dryer, R.id.content_mc_qrTV));
        dryer.findViewById(R.id.content_mc_add_iotTV).performClick();
    }

    @After
    public void stop() {
        // Teardown runs in the reverse order of setup, so the screen is stopped before standIns is
        // closed.
        controller.pause().stop();
        standIns.close();
    }

    /**
     * Clicks the tab's row, then waits until the card list uses the named adapter class, has bound
     * position 0 and shows mainPB as GONE. Checking the adapter class keeps the test from reading
     * cards left over from the previously shown tab.
     */
    void openTab(int index, String adapter) {
        tabs.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.item_tap_listLL).performClick();
        Phone.waitFor("the tab's cards", () -> cards.getAdapter() != null && cards.getAdapter().getClass().getSimpleName().equals(adapter)
                && cards.findViewHolderForAdapterPosition(0) != null && main.findViewById(R.id.mainPB).getVisibility() == View.GONE);
    }

    /**
     * Returns the bound row view at position and calls scrollToPosition only while no holder is
     * bound, so a card off screen becomes reachable. The returned view belongs to a holder that a
     * reload can replace, which is why assertAttached calls card again inside its wait.
     */
    View card(int position) {
        Phone.waitFor("card " + position, () -> {
            if (cards.findViewHolderForAdapterPosition(position) == null) cards.scrollToPosition(position);
            return cards.findViewHolderForAdapterPosition(position) != null;
        });
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Truncates a stored reading to the given decimals. For example, "12.345" with 1 gives "12.3",
     * "-1.27" gives "-1.2" because DOWN cuts toward zero, and "30.9" with 0 gives "30".
     */
    static String cut(JsonObject o, String key, int decimals) {
        return new BigDecimal(o.get(key).getAsString()).setScale(decimals, RoundingMode.DOWN).toPlainString();
    }

    /**
     * The latest AlertDialog must be the QR registration question. Its negative button skips the
     * scanner and its positive button starts it.
     */
    AlertDialog askQr() {
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("QR 코드를 등록하시겠습니까?", shadowOf(ask).getMessage().toString());
        return ask;
    }

    /**
     * Waits for the AddIotDialog and for its MAC spinner to hold exactly macs entries with a
     * selection, because the list arrives asynchronously. The expected count is 2 without a QR
     * code and 1 after a scan.
     */
    AddIotDialog addIotDialog(int macs) {
        Phone.waitFor("the dialog", () -> ShadowDialog.getLatestDialog() instanceof AddIotDialog);
        AddIotDialog dialog = (AddIotDialog) ShadowDialog.getLatestDialog();
        Spinner spinner = dialog.findViewById(R.id.dlg_iot_macSN);
        Phone.waitFor("the free MACs", () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == macs && spinner.getSelectedItem() != null);
        return dialog;
    }

    static List<String> items(Spinner spinner) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) out.add(spinner.getAdapter().getItem(i).toString());
        return out;
    }

    /**
     * Running time 120 and remaining time 3000 are the values assertAttached later expects in
     * mc_runningtime_total and mc_cycle.
     */
    void save(AddIotDialog dialog) {
        ((EditText) dialog.findViewById(R.id.dlg_iot_running_timeET)).setText("120");
        ((EditText) dialog.findViewById(R.id.dlg_iot_remain_timeET)).setText("3000");
        dialog.findViewById(R.id.dlg_iot_saveTV).performClick();
        // The toast is checked only after the dialog has closed, since the success message follows
        // the save.
        Phone.waitFor("the saved dialog to close", () -> !dialog.isShowing());
        assertEquals("IoT 정보를 등록했습니다.", ShadowToast.getTextOfLatestToast());
    }

    /** The server binds the controller; the branch card and the "전체" card show it, the latter with its live values. */
    void assertAttached() {
        // The machines row for mc_idx 3 must carry the MAC, Q240003 and both times, even on the
        // path where no code was scanned. The mac_pool row for the MAC must point back to machine
        // 3.
        JsonObject mc3 = standIns.server.row("machines", "mc_idx", "3");
        assertEquals(MAC3, mc3.get("mc_iot_mac").getAsString());
        assertEquals("Q240003", mc3.get("qr_code").getAsString());
        assertEquals("120", mc3.get("mc_runningtime_total").getAsString());
        assertEquals("3000", mc3.get("mc_cycle").getAsString());
        assertEquals("3", standIns.server.row("mac_pool", "MAC", MAC3).get("mc_idx").getAsString());

        // The card list reloads after the save, so each round of the wait fetches card 1 again
        // instead of keeping an old view.
        Phone.waitFor("the reloaded card", () -> text(card(1), R.id.content_mc_qrTV).equals("Q240003"));
        View attached = card(1);
        assertEquals("Q240003", text(attached, R.id.content_mc_qrTV));
        // Once a controller is bound, the no-IoT label and the add action are hidden and the
        // initialization panel is shown.
        assertFalse(attached.findViewById(R.id.content_none_iotTV).isShown());
        assertFalse(attached.findViewById(R.id.content_mc_add_iotTV).isShown());
        assertTrue(attached.findViewById(R.id.main_chart_InitializationLL).isShown());

        // Tab 0 switches to the live-detail adapter, which is expected to hold 3 items with
        // machine 3 at position 1.
        openTab(0, "IoTProdDetailRecyclerAdapter");
        assertEquals(3, cards.getAdapter().getItemCount());
        View live = card(1);
        assertEquals("MAC : " + MAC3, text(live, R.id.iot_detail_macTV));
        // The expected values come from the last reading the server holds for MAC3 in the past
        // hour (3,600,000 ms before now). The wait repeats until the buttons show pressure1 cut to
        // one decimal and temp_ntc cut to whole units.
        Phone.waitFor("machine 3's live values", () -> {
            long now = System.currentTimeMillis();
            JsonArray rows = standIns.server.readings(MAC3, now - 3_600_000L, now);
            JsonObject last = rows.get(rows.size() - 1).getAsJsonObject();
            return text(live, R.id.pr1Btn).equals("압력1\n" + cut(last, "pressure1", 1))
                    && text(live, R.id.ntc1Btn).equals("NTC1\n" + cut(last, "temp_ntc", 0));
        });
        assertEquals("[ 기동정지 ]", text(live, R.id.iot_detail_stateTV));
    }

    @Test
    public void withoutQrCodeTheUserPicksAFreeMac() {
        // Without a scan, both free MACs are offered and the QR label keeps "NO QR CODE".
        askQr().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AddIotDialog dialog = addIotDialog(2);
        Spinner spinner = dialog.findViewById(R.id.dlg_iot_macSN);
        assertEquals(List.of(MAC3, "A4CF12F00004"), items(spinner));
        assertEquals("NO QR CODE", text(dialog.getWindow().getDecorView(), R.id.dlg_iot_qrTV));
        save(dialog);
        assertAttached();
    }

    @Test
    public void aScannedQrCodePicksItsMac() {
        // The positive answer starts QRCodeActivity for a result. The wait takes started
        // activities off the queue one at a time until the scanner's intent turns up.
        askQr().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult[] scan = new ShadowActivity.IntentForResult[1];
        // the list also holds the earlier plain starts (log in to this screen); the scanner is the last
        Phone.waitFor("the scanner", () -> (scan[0] = shadowOf(main).getNextStartedActivityForResult()) != null
                && scan[0].intent.getComponent().getClassName().equals(QRCodeActivity.class.getName()));
        // Delivers a result carrying the scan extras for the scanner's intent. The scanned Q240003
        // narrows the spinner to MAC3 alone, and the request code must be IntentIntegrator's.
        shadowOf(main).receiveResult(scan[0].intent, Activity.RESULT_OK, new Intent(Intents.Scan.ACTION)
                .putExtra(Intents.Scan.RESULT, "Q240003").putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"));
        assertEquals(IntentIntegrator.REQUEST_CODE, scan[0].requestCode);

        AddIotDialog dialog = addIotDialog(1);
        assertEquals(List.of(MAC3), items(dialog.findViewById(R.id.dlg_iot_macSN)));
        assertEquals("Q240003", text(dialog.getWindow().getDecorView(), R.id.dlg_iot_qrTV));
        save(dialog);
        assertAttached();
    }

    @Test
    public void savingNeedsBothTimes() {
        // Only the running time is filled, so save is refused with a toast. The dialog stays open
        // and machine 3 on the server still has a JSON null MAC.
        askQr().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AddIotDialog dialog = addIotDialog(2);
        ((EditText) dialog.findViewById(R.id.dlg_iot_running_timeET)).setText("120");
        dialog.findViewById(R.id.dlg_iot_saveTV).performClick();
        assertEquals("전체 항목을 입력해주세요.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(standIns.server.row("machines", "mc_idx", "3").get("mc_iot_mac").isJsonNull());
    }
}
