/*
 * Logs in under Robolectric and drives the branch list, the place screen, and the company-search
 * and machine-photo dialogs, checking the screens, toasts and server tables after each step. The
 * branch list tests cover adding, editing and deleting branches and their lines. Small helpers
 * read text by view id, type into dialogs, wait for RecyclerView rows and dialogs, and play back
 * the address page's callback. Setup turns on real spinner selection and logs in, and teardown
 * clears that property and closes standIns. The tests rely on the server's data: two branches in
 * the list, lines 기본값 and A라인 on the first one, and three companies rows.
 */
package kr.co.cyvaren;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Activity.MainActivity;
import kr.co.cyvaren.Data.ArrayItem_;
import kr.co.cyvaren.Data.Product.MachineItem;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.CustomView.AddPlaceDialog;
import kr.co.cyvaren.Util.CustomView.AirLineModifyDialog;
import kr.co.cyvaren.Util.CustomView.MachineImageDialog;
import kr.co.cyvaren.Util.CustomView.SearchAddressDialog;
import kr.co.cyvaren.Util.CustomView.SearchCompanyDialog;
import standin.Phone;
import standin.PhoneGeocoder;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Branch management, the place screen, and the company search and machine photo dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneGeocoder.class)
public class BranchTest {

    StandIns standIns;
    MainActivity main;

    @Before
    public void logIn() throws Exception {
        // Spinners report a selection after layout, as on a device, not inside setSelection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        standIns = StandIns.start();
        main = Phone.logIn(Phone.launch(), "cyvaren", "1234");
        Phone.waitForTabs(main);
    }

    @After
    public void stop() {
        // System properties are global to the JVM, so clearing this one keeps it from carrying
        // over into later test classes.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        standIns.close();
    }

    /**
     * All three text overloads end in this lookup. An Activity or Dialog is searched through its
     * window's decor view, and the view found must be a TextView (an EditText qualifies) or the
     * cast throws.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    /**
     * The id must name an EditText; setting its text stands in for the user typing.
     */
    static void type(Dialog d, int id, String s) {
        ((EditText) d.findViewById(id)).setText(s);
    }

    static View row(RecyclerView rv, int position) {
        // scrolls (again, if a reload came in between) until the row is on screen
        Phone.waitFor("row " + position, () -> {
            if (rv.findViewHolderForAdapterPosition(position) != null)
                return true;
            rv.scrollToPosition(position);
            return false;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Waits until the newest dialog is of the requested type and showing, then lets the main
     * looper advance 200 ms. Returning the latest dialog assumes nothing newer opened in between.
     */
    static <T extends Dialog> T dialog(Class<T> type) {
        Phone.waitFor(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        // the first frame is drawn before the user can touch it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** The address page picks an address: it calls the bridge the dialog registered, from the WebView's own thread. */
    static void pagePicks(SearchAddressDialog search, String zonecode, String address, String building) throws Exception {
        // The dialog must have loaded the address page into its WebView. The bridge it registered
        // under TestApp is then fetched and called by reflection.
        WebView web = search.findViewById(R.id.daum_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/proc_search_address.php"));
        Object bridge = shadowOf(web).getJavascriptInterface("TestApp");
        Method setAddress = bridge.getClass().getMethod("setAddress", String.class, String.class, String.class);
        // getMethod finds only public methods, but the bridge's class may itself not be public, so
        // setAccessible lets invoke reach the method.
        setAddress.setAccessible(true);
        // The callback runs on a separate thread rather than the main thread, as a page callback
        // would. Any failure inside it is rethrown as an AssertionError on that thread.
        Thread page = new Thread(() -> {
            try {
                setAddress.invoke(bridge, zonecode, address, building);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        page.start();
        // join waits for the call to return, and the wait then lets the main looper run until the
        // dialog closes.
        page.join();
        Phone.waitFor("the address dialog to close", () -> !search.isShowing());
    }

    /**
     * Scans the companies table by cp_name and returns the first match, or null if there is none;
     * the tests use the null to confirm a deletion.
     */
    static JsonObject company(StandIns standIns, String name) {
        for (var e : standIns.server.table("companies"))
            if (e.getAsJsonObject().get("cp_name").getAsString().equals(name))
                return e.getAsJsonObject();
        return null;
    }

    /**
     * Opens the branch list from the main screen and waits for the two branches, so tests start
     * with positions 0 and 1 filled.
     */
    FragmentActivity openBranches() {
        main.findViewById(R.id.main_company_managementLL).performClick();
        FragmentActivity screen = Phone.follow(main);
        RecyclerView list = screen.findViewById(R.id.cp_manage_cp_listRV);
        Phone.waitFor("the branch list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        return screen;
    }

    /**
     * Opens the line dialog of the row at position and clicks the radio button whose label equals
     * mode (추가, 수정 or 삭제). It then picks the line named pick and types name, each only when given,
     * saves, and waits for the dialog to close, even when the change is refused.
     */
    void changeLines(RecyclerView list, int position, String mode, String pick, String name) {
        row(list, position).findViewById(R.id.cp_manage_cp_airline_modifyIV).performClick();
        AirLineModifyDialog d = dialog(AirLineModifyDialog.class);
        RadioGroup modes = d.findViewById(R.id.dlg_airline_modify_typeRG);
        for (int i = 0; i < modes.getChildCount(); i++)
            if (((RadioButton) modes.getChildAt(i)).getText().toString().equals(mode))
                modes.getChildAt(i).performClick();
        Spinner lines = d.findViewById(R.id.dlg_air_line_selectSN);
        if (pick != null) {
            // Every position whose item equals pick is selected, so if names repeat the last one
            // wins.
            for (int i = 0; i < lines.getCount(); i++)
                if (lines.getItemAtPosition(i).equals(pick))
                    lines.setSelection(i);
            // With real spinner selection on, the pick takes effect after layout, so the wait
            // polls until the name field shows the picked line.
            Phone.waitFor("the picked line", () -> pick.equals(((EditText) d.findViewById(R.id.dlg_air_line_nameET)).getText().toString()));
        }
        if (name != null)
            type(d, R.id.dlg_air_line_nameET, name);
        d.findViewById(R.id.dlg_air_line_saveTV).performClick();
        Phone.waitFor("the line change to be saved", () -> !d.isShowing());
    }

    @Test
    public void managesBranchesAndTheirLines() throws Exception {
        FragmentActivity screen = openBranches();
        RecyclerView list = screen.findViewById(R.id.cp_manage_cp_listRV);
        assertEquals("한빛정밀(주)", text(screen, R.id.cp_manage_pt_nameTV));
        assertEquals("제2공장", text(row(list, 1), R.id.cp_manage_nameTV));
        // The line names of a branch are shown joined by commas.
        assertEquals("기본값,B라인", text(row(list, 1), R.id.cp_manage_cp_airlineTV));

        // add a branch, its address picked on the address page
        screen.findViewById(R.id.cp_manage_add_companyTV).performClick();
        AddPlaceDialog add = dialog(AddPlaceDialog.class);
        type(add, R.id.dlg_company_nameET, "제3공장");
        add.findViewById(R.id.dlg_company_addrTV).performClick();
        // The address page returns zip 15850, the road address and the building part. The form
        // shows the last two, and the zip is checked later in the server's cp_zip.
        pagePicks(dialog(SearchAddressDialog.class), "15850", "경기도 군포시 공단로 10", "C동");
        assertEquals("경기도 군포시 공단로 10", text(add, R.id.dlg_company_addrTV));
        assertEquals("C동", text(add, R.id.dlg_company_addr_subET));
        type(add, R.id.dlg_company_running_timeET, "9");
        type(add, R.id.dlg_company_running_dayET, "5");
        add.findViewById(R.id.dlg_company_saveTV).performClick();
        // The list reloads after the save, so the wait is on the row count reaching 3.
        Phone.waitFor("the new branch in the list", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("지점을 등록했습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("제3공장", text(row(list, 2), R.id.cp_manage_nameTV));
        assertEquals("15850", company(standIns, "제3공장").get("cp_zip").getAsString());

        // edit it in its own form
        row(list, 2).findViewById(R.id.cp_manage_cp_modifyIV).performClick();
        AddPlaceDialog edit = dialog(AddPlaceDialog.class);
        // The edit form fills in asynchronously, so the wait is on the name, and running time 9
        // confirms the form holds this branch's data.
        Phone.waitFor("the branch in the form", () -> text(edit, R.id.dlg_company_nameET).equals("제3공장"));
        assertEquals("9", text(edit, R.id.dlg_company_running_timeET));
        type(edit, R.id.dlg_company_addr_subET, "C동 2층");
        edit.findViewById(R.id.dlg_company_saveTV).performClick();
        // Each round re-fetches row 2 because the list rebuilds its rows after the edit.
        Phone.waitFor("the edited branch", () -> text(row(list, 2), R.id.cp_manage_cp_addr_subTV).equals("C동 2층"));
        assertEquals(3, list.getAdapter().getItemCount());

        // its lines: add, rename, delete
        changeLines(list, 2, "추가", null, "C라인");
        Phone.waitFor("the added line", () -> text(row(list, 2), R.id.cp_manage_cp_airlineTV).equals("기본값,C라인"));
        // Renaming picks C라인 first, so the name field holds C라인 before D라인 is typed over it. The
        // row's lines go from 기본값,C라인 to 기본값,D라인 and then back to 기본값.
        changeLines(list, 2, "수정", "C라인", "D라인");
        Phone.waitFor("the renamed line", () -> text(row(list, 2), R.id.cp_manage_cp_airlineTV).equals("기본값,D라인"));
        changeLines(list, 2, "삭제", "D라인", null);
        Phone.waitFor("the deleted line", () -> text(row(list, 2), R.id.cp_manage_cp_airlineTV).equals("기본값"));

        // delete it after the confirm dialog
        row(list, 2).findViewById(R.id.cp_manage_cp_delIV).performClick();
        // The delete icon raises a confirmation AlertDialog, and only its positive button goes on
        // to delete. Afterwards the server has no companies row with that name.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("해당 지점을 삭제하시겠습니까?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.waitFor("the branch to leave the list", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("지점을 삭제했습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, company(standIns, "제3공장"));
    }

    @Test
    public void refusedChangesLeaveTheListAsItIs() throws Exception {
        FragmentActivity screen = openBranches();
        RecyclerView list = screen.findViewById(R.id.cp_manage_cp_listRV);

        screen.findViewById(R.id.cp_manage_add_companyTV).performClick();
        AddPlaceDialog add = dialog(AddPlaceDialog.class);
        type(add, R.id.dlg_company_nameET, "제3공장");
        // With only the name filled, save is refused at once with a toast and the form stays open.
        add.findViewById(R.id.dlg_company_saveTV).performClick();
        assertEquals("전체 항목을 입력해주세요.", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
        // a name already taken: refused, and the form stays filled in for another try
        type(add, R.id.dlg_company_nameET, "제2공장");
        add.findViewById(R.id.dlg_company_addrTV).performClick();
        pagePicks(dialog(SearchAddressDialog.class), "15850", "경기도 군포시 공단로 10", "C동");
        type(add, R.id.dlg_company_running_timeET, "9");
        type(add, R.id.dlg_company_running_dayET, "5");
        add.findViewById(R.id.dlg_company_saveTV).performClick();
        // This refusal depends on the server's reply, so the toast is awaited rather than read at
        // once.
        Phone.waitFor("the refusal", () -> "이미 등록된 지점명입니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isShowing());
        assertEquals("제2공장", text(add, R.id.dlg_company_nameET));
        // A refused save leaves the form open, so the test dismisses it by hand.
        add.dismiss();

        // Row 0's delete is cancelled with the negative button. Row 1's delete is confirmed, and
        // the server refuses it because the branch has machines.
        row(list, 0).findViewById(R.id.cp_manage_cp_delIV).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        row(list, 1).findViewById(R.id.cp_manage_cp_delIV).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.waitFor("the refusal", () -> "등록된 기계가 있는 지점은 삭제할 수 없습니다.".equals(ShadowToast.getTextOfLatestToast()));

        // Deleting A라인 from row 0 is refused because a machine uses it, and adding A라인 again is
        // refused as a duplicate. Each toast is already shown by the time the dialog has closed.
        changeLines(list, 0, "삭제", "A라인", null);
        assertEquals("기계가 등록된 라인은 삭제할 수 없습니다.", ShadowToast.getTextOfLatestToast());
        changeLines(list, 0, "추가", null, "A라인");
        assertEquals("이미 등록된 라인입니다.", ShadowToast.getTextOfLatestToast());

        // Lets half a second of main-looper time pass so a late reload would show before the final
        // checks. After it, both rows remain, row 0 keeps its lines, and the server still has
        // three companies rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("기본값,A라인", text(row(list, 0), R.id.cp_manage_cp_airlineTV));
        assertEquals(3, standIns.server.table("companies").size());
    }

    @Test
    public void placeScreenShowsThePlacePassedIn() {
        // The add-place action opens the place screen filled with the head office (본사) data.
        // Running time is shown as hours per day and working days.
        main.findViewById(R.id.main_add_placeTV).performClick();
        FragmentActivity screen = Phone.follow(main);
        assertEquals("장소 정보 수정", text(screen, R.id.title));
        assertEquals("본사", text(screen, R.id.company_name));
        assertEquals("15611", text(screen, R.id.zipcode));
        assertEquals("경기도 안산시 단원구 산단로 100", text(screen, R.id.adress));
        assertEquals("한빛정밀 1동", text(screen, R.id.adress_detail));
        assertEquals("하루 10시간 / 25일", text(screen, R.id.running_timeTV));
        assertEquals("기본값,A라인", text(screen, R.id.cp_airlineTV));

        // The click is repeated inside the wait until an AddPlaceDialog appears, because the form
        // opens only once the place is found in the partner list.
        Phone.waitFor("the place in the partner list", () -> {
            screen.findViewById(R.id.btn_modify).performClick();
            return ShadowDialog.getLatestDialog() instanceof AddPlaceDialog;
        });
        AddPlaceDialog edit = dialog(AddPlaceDialog.class);
        Phone.waitFor("the place in the form", () -> text(edit, R.id.dlg_company_nameET).equals("본사"));
        // When this place is edited its name is locked. Only the running time changes, and the
        // screen then shows 12 hours per day.
        assertFalse(edit.findViewById(R.id.dlg_company_nameET).isEnabled());
        type(edit, R.id.dlg_company_running_timeET, "12");
        edit.findViewById(R.id.dlg_company_saveTV).performClick();
        Phone.waitFor("the saved place", () -> text(screen, R.id.running_timeTV).equals("하루 12시간 / 25일"));
    }

    @Test
    public void searchCompanyDialogHandsBackTheCompanyTapped() {
        List<Map<String, String>> picked = new ArrayList<>();
        // With a null keyword nothing is searched until text is typed. Tapping a row passes that
        // row's map to the callback and closes the dialog.
        SearchCompanyDialog search = new SearchCompanyDialog(main, null, picked::add);
        search.show();
        ((EditText) search.findViewById(R.id.searchText)).setText("한빛");
        RecyclerView list = search.findViewById(R.id.list);
        Phone.waitFor("the results", () -> list.getAdapter().getItemCount() == 1);
        View hit = row(list, 0);
        assertEquals("한빛정밀(주) - 본사", text(hit, R.id.name));
        assertEquals("경기도 안산시 단원구 산단로 100", text(hit, R.id.addr));
        assertEquals("이한빛 대표", text(hit, R.id.ceo));
        hit.performClick();
        assertEquals("1", picked.get(0).get("pt_idx"));
        assertEquals("123-45-67890", picked.get(0).get("pt_code"));
        assertFalse(search.isShowing());

        // opened with a keyword, it searches at once
        SearchCompanyDialog byKeyword = new SearchCompanyDialog(main, "대성", picked::add);
        byKeyword.show();
        RecyclerView list2 = byKeyword.findViewById(R.id.list);
        Phone.waitFor("the keyword's results", () -> list2.getAdapter().getItemCount() == 1);
        assertEquals("대성플라스틱 - 본사", text(row(list2, 0), R.id.name));
        assertEquals("최대성 대표", text(row(list2, 0), R.id.ceo));
        // the row shown again for a company without a CEO name drops the last one
        standIns.server.row("partners", "pt_idx", "2").remove("pt_ceo");
        ((EditText) byKeyword.findViewById(R.id.searchText)).setText("대성플");
        // The result count stays at 1, so the wait is on the progress view hiding instead. The ceo
        // field is then empty for the partner whose pt_ceo was removed.
        Phone.waitFor("the new results", () -> !byKeyword.findViewById(R.id.progress).isShown());
        assertEquals("", text(row(list2, 0), R.id.ceo));
    }

    @Test
    public void machineImageDialogShowsTheMachinesPhotos() {
        List<MachineItem> machine = new ArrayList<>();
        HashMap<String, String> query = new HashMap<>();
        query.put("mc_idx", "1");
        // Loads machine 1 through ApiClient with a handler on the main looper. The handler parses
        // the reply into the ArrayItem_ wrapper with Gson and adds one MachineItem, which ends the
        // wait.
        new ApiClient(query, "proc_admin_get_machine", new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                JsonObject json = JsonParser.parseString(msg.obj.toString()).getAsJsonObject();
                ArrayItem_<MachineItem> item = new Gson().fromJson(json, new TypeToken<ArrayItem_<MachineItem>>() {
                }.getType());
                machine.add(item.getArrayitem());
            }
        });
        Phone.waitFor("the machine", () -> !machine.isEmpty());

        // The dialog gets that machine's photo list. Two photos are expected, the first ending in
        // mc_1_front.jpg, and each row hides its remove button.
        MachineImageDialog photos = new MachineImageDialog(main, machine.get(0).getMachinePhoto());
        photos.show();
        RecyclerView grid = photos.findViewById(R.id.machine_imageRV);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(((kr.co.cyvaren.Util.Adapter.ReportImageAdapter) grid.getAdapter()).items.get(0).endsWith("/uploads/machine/mc_1_front.jpg"));
        assertTrue(row(grid, 1).isShown());
        assertFalse(row(grid, 1).findViewById(R.id.remove).isShown());
        photos.findViewById(R.id.closeTV).performClick();
        assertFalse(photos.isShowing());
    }
}
