/*
 * Robolectric tests for the add-machine form. The form is opened from the main screen's add button
 * after logging in, and each test checks how the branch, line, model, photo and IoT choices end up
 * in what the server stores. openForm starts StandIns before each test and stop closes it after,
 * and its machines table is read to see what a save wrote. The tests act through the real views:
 * spinners, dialogs, activity results and row clicks. They then compare toasts, list contents and
 * the saved JSON fields.
 */
package kr.co.cyvaren;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Activity.MainActivity;
import kr.co.cyvaren.Util.Adapter.ContentAdapter;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.CustomView.AddAirLineDialog;
import kr.co.cyvaren.Util.CustomView.AddPlaceDialog;
import kr.co.cyvaren.Util.CustomView.AddProductDialog;
import kr.co.cyvaren.Util.CustomView.SearchAddressDialog;
import kr.co.cyvaren.Util.CustomView.SearchMachineDialog;
import standin.Phone;
import standin.PhoneGeocoder;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers fix a 411x891 dp screen, which the grid tile height check depends on.
 * PhoneGeocoder is registered as a shadow for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = PhoneGeocoder.class)
public class AddMachineTest {

    /**
     * Created in openForm and closed in stop, so no server outlives a single test.
     */
    StandIns standIns;
    /**
     * The logged-in main screen. The first test comes back to it to find the saved machine's card.
     */
    MainActivity main;
    /**
     * The add-machine activity followed from main. text() and the tests' findViewById calls all
     * read this activity.
     */
    FragmentActivity form;

    /**
     * The steps depend on each other: the form is followed from main only after the tabs have
     * loaded, and setup finishes only once the partner name shows in the form.
     */
    @Before
    public void openForm() throws Exception {
        // Spinners report a selection after layout, as on a device, not inside setSelection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        standIns = StandIns.start();
        main = Phone.logIn(Phone.launch(), "cyvaren", "1234");
        Phone.waitForTabs(main);
        main.findViewById(R.id.main_add_machineLL).performClick();
        form = Phone.follow(main);
        Phone.waitFor("the partner", () -> text(R.id.add_machine_pt_nameTV).equals("한빛정밀(주)"));
    }

    @After
    public void stop() {
        // System properties are shared across the JVM, so clearing this keeps the real-selection
        // mode from reaching other test classes.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        standIns.close();
    }

    /**
     * Reads from form, not main. An id missing from the form gives a NullPointerException rather
     * than an empty string.
     */
    String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /**
     * Keeps the adapter's order, because the assertions compare whole lists. String.valueOf turns
     * a null item into "null" instead of failing.
     */
    static List<String> items(Spinner sn) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < sn.getCount(); i++)
            out.add(String.valueOf(sn.getItemAtPosition(i)));
        return out;
    }

    static View row(RecyclerView rv, int position) {
        return BranchTest.row(rv, position);
    }

    /**
     * Clicks the view with that id inside the row, the way a user taps that part of the row.
     */
    static void tapRow(RecyclerView rv, int position, int id) {
        row(rv, position).findViewById(id).performClick();
    }

    /** A small picture, as the camera would have left in the app's Pictures folder. */
    static void writePng(File file) throws Exception {
        // mkdirs runs first because the Pictures folder may not exist in a fresh run. ImageIO then
        // writes an all-black 40x30 PNG.
        file.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
    }

    /**
     * A save appends its machine as the last row, so this reads that row. On an empty table the
     * index is -1 and get throws.
     */
    JsonObject lastMachine() {
        var machines = standIns.server.table("machines");
        return machines.get(machines.size() - 1).getAsJsonObject();
    }

    static <T extends Dialog> T dialog(Class<T> type) {
        return BranchTest.dialog(type);
    }

    /**
     * The 200 ms idle lets code that reacts to the new selection finish before the test continues.
     * An item that is not listed gives index -1, so the wait never sees it selected.
     */
    void pick(Spinner sn, String item) {
        sn.setSelection(items(sn).indexOf(item));
        Phone.waitFor(item, () -> item.equals(String.valueOf(sn.getSelectedItem())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Walks the whole form: pick the second branch and a line, find a model by search, fill photos
     * to the limit and drop one, scan a QR code mapped to a MAC, save, and then find the machine
     * as a card on main.
     */
    @Test
    public void registersMachineWithModelPhotosAndQr() throws Exception {
        Spinner places = form.findViewById(R.id.add_machine_select_companySN);
        Spinner lines = form.findViewById(R.id.add_machine_select_lineSN);
        assertEquals(List.of("본사", "제2공장"), items(places));
        // The line list fills in after the branch list, so this waits instead of asserting right
        // away.
        Phone.waitFor("the lines", () -> items(lines).equals(List.of("기본값", "A라인")));
        // Changing the branch swaps both the address and the line list to that branch's own
        // values.
        pick(places, "제2공장");
        assertEquals("경기도 시흥시 공단1대로 220", text(R.id.add_machine_cp_addrTV));
        assertEquals(List.of("기본값", "B라인"), items(lines));
        pick(lines, "B라인");

        ((EditText) form.findViewById(R.id.add_machine_search_productET)).setText("RD");
        form.findViewById(R.id.add_machine_search_productIV).performClick();
        // The first search result for "RD" is taken, and it fills the model name and type.
        tapRow(dialog(SearchMachineDialog.class).findViewById(R.id.dlg_search_machineRV), 0, R.id.item_search_machineLL);
        assertEquals("RD-50", text(R.id.add_machine_product_nameTV));
        assertEquals("Dryer", text(R.id.add_machine_product_typeTV));

        File pictures = form.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The photo button adds the pictures found in the app's Pictures folder, so three files
        // written here give three tiles.
        for (int i = 1; i <= 3; i++)
            writePng(new File(pictures, "mc" + i + ".png"));
        form.findViewById(R.id.add_machine_add_photoLL).performClick();
        RecyclerView photos = form.findViewById(R.id.add_machine_photoRV);
        Phone.waitFor("three photos", () -> photos.getAdapter().getItemCount() == 3);
        form.findViewById(R.id.add_machine_add_photoLL).performClick();
        // A fourth add is refused with a dialog, because the form holds at most three photos.
        assertEquals("사진은 최대 3장까지 등록가능합니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        tapRow(photos, 2, R.id.remove);
        Phone.waitFor("two photos", () -> photos.getAdapter().getItemCount() == 2);
        int margin = (int) android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 6, form.getResources().getDisplayMetrics());
        // A cell is a third of the screen width less the padding, with the margins added back. For
        // example, a 411 px width, 12 px padding on each side and a 6 px margin give (411 - (24 -
        // 12)) / 3 = 133.
        int cell = (form.getResources().getDisplayMetrics().widthPixels - (photos.getPaddingLeft() + photos.getPaddingRight() - 2 * margin)) / 3;
        assertEquals(cell, row(photos, 0).getLayoutParams().height);   // a tile is as tall as its grid cell is wide

        form.findViewById(R.id.add_machine_qr_yBtn).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(form).getNextStartedActivityForResult();
        assertEquals("kr.co.cyvaren.Activity.QRCodeActivity", scan.intent.getComponent().getClassName());
        // Returns the scan result as QRCodeActivity would. The form then narrows the MAC spinner
        // to the one MAC tied to that code.
        shadowOf(form).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "Q240003"));
        Spinner macs = form.findViewById(R.id.add_machine_macSN);
        Phone.waitFor("the MAC of the QR", () -> macs.isShown() && items(macs).equals(List.of("A4CF12F00003")));
        assertEquals("Q240003", text(R.id.add_machine_qrTV));
        ((EditText) form.findViewById(R.id.add_machine_running_totalET)).setText("1200");
        ((EditText) form.findViewById(R.id.add_machine_remain_timeET)).setText("3000");

        form.findViewById(R.id.add_machine_saveTV).performClick();
        Phone.waitFor("the form to close", form::isFinishing);
        assertEquals("기계를 등록했습니다.", ShadowToast.getTextOfLatestToast());
        // cp_idx 2 and pd_idx 2 tie the machine to the chosen branch and model. Two photos remain
        // because the third was removed.
        JsonObject mc = lastMachine();
        assertEquals("2", mc.get("cp_idx").getAsString());
        assertEquals("2", mc.get("pd_idx").getAsString());
        assertEquals("B라인", mc.get("mc_airline").getAsString());
        assertEquals("A4CF12F00003", mc.get("mc_iot_mac").getAsString());
        assertEquals(2, mc.getAsJsonArray("photos").size());

        RecyclerView tabs = main.findViewById(R.id.main_tap_listRV);
        // Opens the tab listing the chosen branch. Two cards means the new machine joined one that
        // was already there, and it is the second card.
        tapRow(tabs, 2, R.id.item_tap_listLL);
        RecyclerView cards = main.findViewById(R.id.main_tap_contentRV);
        Phone.waitFor("the branch's machines", () -> cards.getAdapter() instanceof ContentAdapter && cards.getAdapter().getItemCount() == 2);
        View card = row(cards, 1);
        assertEquals("냉동식 드라이어 RD-50", ((TextView) card.findViewById(R.id.content_mc_nameTV)).getText().toString());
        assertEquals("# B라인", ((TextView) card.findViewById(R.id.content_air_lineTV)).getText().toString());
        assertEquals("Q240003", ((TextView) card.findViewById(R.id.content_mc_qrTV)).getText().toString());
        // Tapping the card photo opens the zoom dialog, which has to load one of the uploaded
        // pictures.
        card.findViewById(R.id.content_mc_photoIV).performClick();
        ImageView zoom = CardDialogsTest.shown(android.app.AlertDialog.class).findViewById(R.id.imageview);
        Phone.waitFor("the picked photo", () -> ServiceTest.showsPhoto(zoom));
    }

    /**
     * Everything comes from the form's own add dialogs: a new branch found by address search, a
     * new line, and a new Tank model. The IoT MAC is then taken from the free list instead of from
     * a QR code.
     */
    @Test
    public void newBranchLineAndModelFillTheFormAndIotComesFromTheFreeMacs() throws Exception {
        Spinner places = form.findViewById(R.id.add_machine_select_companySN);
        Spinner lines = form.findViewById(R.id.add_machine_select_lineSN);
        form.findViewById(R.id.add_machine_add_companyTV).performClick();
        AddPlaceDialog place = dialog(AddPlaceDialog.class);
        BranchTest.type(place, R.id.dlg_company_nameET, "제3공장");
        place.findViewById(R.id.dlg_company_addrTV).performClick();
        // The postcode, the road address and a detail line are picked in turn in the address
        // search pages.
        BranchTest.pagePicks(dialog(SearchAddressDialog.class), "15850", "경기도 군포시 공단로 10", "C동");
        BranchTest.type(place, R.id.dlg_company_running_timeET, "9");
        BranchTest.type(place, R.id.dlg_company_running_dayET, "5");
        place.findViewById(R.id.dlg_company_saveTV).performClick();
        Phone.waitFor("the new branch", () -> items(places).equals(List.of("본사", "제2공장", "제3공장")));
        pick(places, "제3공장");
        Phone.waitFor("its address", () -> text(R.id.add_machine_cp_addrTV).equals("경기도 군포시 공단로 10"));
        // A new branch starts with only the default line.
        assertEquals(List.of("기본값"), items(lines));

        form.findViewById(R.id.add_machine_add_lineTV).performClick();
        AddAirLineDialog line = dialog(AddAirLineDialog.class);
        BranchTest.type(line, R.id.dlg_air_line_nameET, "C라인");
        line.findViewById(R.id.dlg_air_line_saveTV).performClick();
        // Saving a line selects it in the form and leaves the branch choice as it was.
        Phone.waitFor("the new line, chosen", () -> items(lines).contains("C라인") && "C라인".equals(lines.getSelectedItem()));
        assertEquals("제3공장", places.getSelectedItem());

        form.findViewById(R.id.add_machine_add_productTV).performClick();
        AddProductDialog model = dialog(AddProductDialog.class);
        pick(model.findViewById(R.id.dlg_product_typeSN), "Tank");
        // The Tank type shows the size field and hides pressure, so the two fields depend on the
        // type.
        Phone.waitFor("the tank fields", () -> model.findViewById(R.id.dlg_product_sizeET).isShown());
        assertFalse(model.findViewById(R.id.dlg_product_pressureSN).isShown());
        BranchTest.type(model, R.id.dlg_product_nameET, "AT-500");
        BranchTest.type(model, R.id.dlg_product_weightET, "120");
        BranchTest.type(model, R.id.dlg_product_inoutET, "1\"");
        model.findViewById(R.id.dlg_product_saveTV).performClick();
        // Size is still empty, so the save is refused and the dialog stays open for the next try.
        assertEquals("비고란을 제외한 전체 항목을 입력해주세요.", ShadowToast.getTextOfLatestToast());
        BranchTest.type(model, R.id.dlg_product_sizeET, "500L");
        model.findViewById(R.id.dlg_product_saveTV).performClick();
        Phone.waitFor("the new model in the form", () -> text(R.id.add_machine_product_nameTV).equals("AT-500"));
        assertEquals("Tank", text(R.id.add_machine_product_typeTV));
        // The spec line joins size, weight and in/out with " / ".
        assertEquals("500L / 120 / 1\"", text(R.id.add_machine_product_specTV));

        form.findViewById(R.id.add_machine_add_iotLL).performClick();
        Spinner macs = form.findViewById(R.id.add_machine_macSN);
        Phone.waitFor("the free MACs", () -> macs.isShown() && items(macs).equals(List.of("A4CF12F00003", "A4CF12F00004")));
        // Without a scan the QR label reads NO QR CODE, and the spinner lists every free MAC.
        assertEquals("NO QR CODE", text(R.id.add_machine_qrTV));
        pick(macs, "A4CF12F00004");
        ((EditText) form.findViewById(R.id.add_machine_running_totalET)).setText("0");
        ((EditText) form.findViewById(R.id.add_machine_remain_timeET)).setText("2000");

        form.findViewById(R.id.add_machine_saveTV).performClick();
        Phone.waitFor("the form to close", form::isFinishing);
        JsonObject mc = lastMachine();
        assertEquals(BranchTest.company(standIns, "제3공장").get("cp_idx").getAsString(), mc.get("cp_idx").getAsString());
        assertEquals("C라인", mc.get("mc_airline").getAsString());
        // The form shows the type as "Tank", but the saved mc_ttype is upper case.
        assertEquals("TANK", mc.get("mc_ttype").getAsString());
        assertEquals("A4CF12F00004", mc.get("mc_iot_mac").getAsString());
        assertEquals(0, mc.getAsJsonArray("photos").size());
    }

    /**
     * Checks the refusals: no model, a cancelled scan, a search with no match, and a line renamed
     * by someone else before the save.
     */
    @Test
    public void aMissingModelOrLineIsRefusedAndACancelledScanFallsBackToTheFreeMacs() throws Exception {
        // Stored first so the end of the test can show that nothing was added.
        int before = standIns.server.table("machines").size();
        form.findViewById(R.id.add_machine_saveTV).performClick();
        assertEquals("등록할 기종을 검색 또는 추가해주세요.", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.add_machine_qr_yBtn).performClick();
        // A cancelled scan switches the radio back to "no QR" and offers the free MACs instead.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        Spinner macs = form.findViewById(R.id.add_machine_macSN);
        Phone.waitFor("the free MACs", () -> macs.isShown() && items(macs).equals(List.of("A4CF12F00003", "A4CF12F00004")));
        assertTrue(((RadioButton) form.findViewById(R.id.add_machine_qr_nBtn)).isChecked());
        assertEquals("NO QR CODE", text(R.id.add_machine_qrTV));
        ((EditText) form.findViewById(R.id.add_machine_running_totalET)).setText("0");
        ((EditText) form.findViewById(R.id.add_machine_remain_timeET)).setText("2000");

        ((EditText) form.findViewById(R.id.add_machine_search_productET)).setText("ZZ");
        form.findViewById(R.id.add_machine_search_productIV).performClick();
        // A search with no match only shows a toast and opens no dialog.
        Phone.waitFor("no model found", () -> "일치하는 기종이 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) form.findViewById(R.id.add_machine_search_productET)).setText("SA-22");
        form.findViewById(R.id.add_machine_search_productIV).performClick();
        tapRow(dialog(SearchMachineDialog.class).findViewById(R.id.dlg_search_machineRV), 0, R.id.item_search_machineLL);
        assertEquals("Compressor", text(R.id.add_machine_product_typeTV));
        Spinner lines = form.findViewById(R.id.add_machine_select_lineSN);
        pick(lines, "A라인");

        // Meanwhile another member renames the line on the branch screen.
        boolean[] renamed = {false};
        // Renames A라인 to A1라인 on branch 1 through the same API the branch screen uses, and sends
        // the full new line list. The form still has the old name selected.
        HashMap<String, String> change = new HashMap<>();
        change.put("ag_idx", "1");
        change.put("cp_idx", "1");
        change.put("type", "B");
        change.put("mc_airline", "A1라인");
        change.put("old_airline", "A라인");
        change.put("cp_airline", "기본값,A1라인");
        new ApiClient(change, "proc_admin_management_airline", new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only a reply with what == 1 counts as done, so the wait below also fails if the
                // rename is refused.
                renamed[0] = msg.what == 1;
            }
        });
        Phone.waitFor("the rename", () -> renamed[0]);

        form.findViewById(R.id.add_machine_saveTV).performClick();
        // The server no longer knows the selected line, so the save is refused. The form stays
        // open and the machines table keeps its size.
        Phone.waitFor("the refusal", () -> "라인 정보가 올바르지 않습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertEquals(before, standIns.server.table("machines").size());
    }

    /**
     * Checks that the line shown as selected after each line dialog, whether a rename or an add,
     * is the one the save stores.
     */
    @Test
    public void theLineShownAfterALineDialogIsTheOneSaved() throws Exception {
        Spinner lines = form.findViewById(R.id.add_machine_select_lineSN);
        Phone.waitFor("the lines", () -> items(lines).equals(List.of("기본값", "A라인")));

        form.findViewById(R.id.add_machine_add_lineTV).performClick();
        AddAirLineDialog rename = dialog(AddAirLineDialog.class);
        // Choosing an existing line in the dialog turns the save into a rename of that line.
        pick(rename.findViewById(R.id.dlg_air_line_selectSN), "A라인");
        BranchTest.type(rename, R.id.dlg_air_line_nameET, "A2라인");
        rename.findViewById(R.id.dlg_air_line_saveTV).performClick();
        Phone.waitFor("the renamed line, chosen", () -> items(lines).contains("A2라인") && "A2라인".equals(lines.getSelectedItem()));
        assertFalse(items(lines).contains("A라인"));
        // The rename also rewrites the machine already stored on that line, the third row of the
        // table.
        assertEquals("A2라인", standIns.server.table("machines").get(2).getAsJsonObject().get("mc_airline").getAsString());

        form.findViewById(R.id.add_machine_add_lineTV).performClick();
        AddAirLineDialog add = dialog(AddAirLineDialog.class);
        BranchTest.type(add, R.id.dlg_air_line_nameET, "신규라인");
        add.findViewById(R.id.dlg_air_line_saveTV).performClick();
        Phone.waitFor("the new line, chosen", () -> items(lines).size() == 3 && "신규라인".equals(lines.getSelectedItem()));
        // Idling again catches any later callback that might move the selection back before the
        // save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("신규라인", lines.getSelectedItem());

        ((EditText) form.findViewById(R.id.add_machine_search_productET)).setText("SA-22");
        form.findViewById(R.id.add_machine_search_productIV).performClick();
        tapRow(dialog(SearchMachineDialog.class).findViewById(R.id.dlg_search_machineRV), 0, R.id.item_search_machineLL);
        form.findViewById(R.id.add_machine_saveTV).performClick();
        Phone.waitFor("the form to close", form::isFinishing);
        // No branch was picked, so the form's first branch, with cp_idx 1, is the one saved.
        assertEquals("1", lastMachine().get("cp_idx").getAsString());
        assertEquals("신규라인", lastMachine().get("mc_airline").getAsString());
    }
}
