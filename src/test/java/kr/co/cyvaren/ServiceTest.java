/*
 * Drives the service list, service detail dialog and service request form through Robolectric
 * against the server tables that StandIns.start opens before each test and stop closes after it.
 * Each test logs in, opens the list from the main screen with openList, and then pages and filters
 * the list, opens a row's detail dialog, or fills the request form and checks the work_orders row
 * it adds. Tests read and change server rows directly through standIns.server.table, so rows added
 * before openList appear in the first page the list loads. The helpers texts, row and workOrder
 * read visible text, bind a row into view and find an order by wo_idx.
 */
package kr.co.cyvaren;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Activity.MainActivity;
import standin.Phone;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Service list, service detail and service request, from the main screen's 서비스 button. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    /**
     * Server state for one test: created first in logIn, closed in stop, and read or edited by the
     * tests to set up data and check what the screens sent.
     */
    StandIns standIns;
    MainActivity main;

    /**
     * Starts the server state before launching, so the login call has something to answer; waiting
     * for the tabs keeps the first click in each test from landing on a screen still being built.
     */
    @Before
    public void logIn() throws Exception {
        standIns = StandIns.start();
        main = Phone.logIn(Phone.launch(), "cyvaren", "1234");
        Phone.waitForTabs(main);
    }

    @After
    public void stop() {
        standIns.close();
    }

    /**
     * Clicks the main screen's service button and builds the list activity from the very intent it
     * started, so the extras the app chose are what the screen receives; setup runs create, start
     * and resume. It returns only once the adapter has rows and the progress bar is GONE, meaning
     * the first page has arrived. Callers keep the controller to drive later lifecycle steps such
     * as restart or recreate.
     */
    ActivityController<FragmentActivity> openList() {
        main.findViewById(R.id.main_serviceLL).performClick();
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals("service_list", sent.getStringExtra("type"));
        ActivityController<FragmentActivity> list = Robolectric.buildActivity(FragmentActivity.class, sent).setup();
        RecyclerView rv = list.get().findViewById(R.id.service_listRV);
        Phone.waitFor("the first page", () -> rv.getAdapter().getItemCount() > 0
                && list.get().findViewById(R.id.servicePB).getVisibility() == View.GONE);
        return list;
    }

    /**
     * Gathers the non-empty text of every visible TextView under v, v included, in depth-first
     * layout order, so a row can be compared as an ordered list such as name then count.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    static void collect(View v, List<String> out) {
        // Checked before recursing, so a hidden parent drops its whole subtree even where its
        // children are themselves VISIBLE.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** True once the view shows a loaded photo: neither empty nor the no_img placeholder. */
    static boolean showsPhoto(ImageView v) {
        // Compared by ConstantState rather than by drawable identity because getDrawable returns a
        // fresh object each call, while drawables loaded from the same resource share one constant
        // state.
        return v.getDrawable() instanceof BitmapDrawable
                && v.getDrawable().getConstantState() != v.getContext().getDrawable(R.drawable.no_img).getConstantState();
    }

    /**
     * Scrolling makes the RecyclerView bind the position; the holder can still be null until
     * layout runs, hence the wait before it is read.
     */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        Phone.waitFor("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Linear search comparing wo_idx as a string; an absent id throws AssertionError, failing the
     * test with the id in the message.
     */
    JsonObject workOrder(String woIdx) {
        for (JsonElement e : standIns.server.table("work_orders"))
            if (e.getAsJsonObject().get("wo_idx").getAsString().equals(woIdx)) return e.getAsJsonObject();
        throw new AssertionError("no work order " + woIdx);
    }

    @Test
    public void listPagesByTenAndFiltersByState() {
        // Ten copies of open order 2 as idx 3 to 12 bring the table to 12 orders: 11 open and 1
        // done.
        JsonObject open = workOrder("2");
        for (int i = 3; i <= 12; i++) {
            JsonObject wo = open.deepCopy();
            wo.addProperty("wo_idx", String.valueOf(i));
            wo.addProperty("wo_type", "APP");
            wo.addProperty("wo_memo", "(증상" + i + ")");
            // Dated 13 to 22 days back, so the copies sort after the two seeded orders in the
            // newest-first list and order 12, the oldest, lands at position 11; the T of the ISO
            // form becomes a space to match the table's date format.
            wo.addProperty("ins_dt", LocalDateTime.now().minusDays(10 + i).withNano(0).toString().replace('T', ' '));
            standIns.server.table("work_orders").add(wo);
        }
        ActivityController<FragmentActivity> controller = openList();
        FragmentActivity list = controller.get();
        RecyclerView rv = list.findViewById(R.id.service_listRV);
        // 12 orders with a page size of 10 give 10 rows before any paging.
        assertEquals(10, rv.getAdapter().getItemCount());
        // newest first: wo 2 (IOT, open), wo 1 (done, with the worker line), then the added ones
        assertTrue(texts(row(rv, 0)).containsAll(List.of("제2공장", "기사 자동호출", "(기동불가) ")));
        List<String> done = texts(row(rv, 1));
        assertTrue(done.toString(), done.containsAll(List.of("본사", "완료", "(소음)(진동) 오전 방문 부탁드립니다.")));
        assertTrue(done.toString(), done.stream().anyMatch(t -> t.startsWith("박정비 기사 ") && t.endsWith(" 조치완료")));
        assertTrue(row(rv, 1).findViewById(R.id.exist_invoiceIV).getVisibility() == View.VISIBLE);
        assertTrue(texts(row(rv, 2)).contains("접수"));

        row(rv, 9);   // showing the last row asks for the next page
        // 10 from the first page plus the 2 remaining orders.
        Phone.waitFor("the second page", () -> rv.getAdapter().getItemCount() == 12);
        assertTrue(texts(row(rv, 11)).contains("(증상12) "));
        // coming back to the list starts again from the first page
        controller.pause().stop().restart().start().resume();
        Phone.waitFor("the first page again", () -> rv.getAdapter().getItemCount() == 10);
        assertTrue(texts(row(rv, 0)).contains("제2공장"));

        list.findViewById(R.id.service_stateTV).performClick();
        AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 of the state filter leaves only the single done order and changes the header
        // text.
        shadowOf(filter).clickOnItem(2);
        Phone.waitFor("the done orders", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("서비스일정(완료)▼", ((TextView) list.findViewById(R.id.service_stateTV)).getText().toString());
        assertTrue(texts(row(rv, 0)).contains("완료"));

        list.findViewById(R.id.service_stateTV).performClick();
        // Item 1 selects the open orders: 11 of them, so again 10 on the first page and 11 after
        // paging.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Phone.waitFor("the open orders", () -> rv.getAdapter().getItemCount() == 10);
        // Row holders are recycled, so the invoice icon bound for the done order must be hidden
        // when that holder is rebound for an open one.
        assertFalse(row(rv, 0).findViewById(R.id.exist_invoiceIV).isShown());   // the done order's icon is not left behind
        row(rv, 9);
        Phone.waitFor("the rest of the open orders", () -> rv.getAdapter().getItemCount() == 11);

        // a screen the system re-creates shows the list again
        RecyclerView again = controller.recreate().get().findViewById(R.id.service_listRV);
        Phone.waitFor("the re-created list", () -> again.getAdapter() != null && again.getAdapter().getItemCount() == 10);
    }

    @Test
    public void rowOpensServiceDetail() {
        FragmentActivity list = openList().get();
        RecyclerView rv = list.findViewById(R.id.service_listRV);

        // Row 1 is the done order 1, which has photos, invoice lines and a work report.
        row(rv, 1).findViewById(R.id.item_serviceLL).performClick();
        Dialog done = ShadowDialog.getLatestDialog();
        TextView company = done.findViewById(R.id.dlg_service_companyTV);
        Phone.waitFor("work order 1", () -> "본사".equals(company.getText().toString()));
        JsonObject wo1 = workOrder("1");
        String called = wo1.get("wo_calldt").getAsString();
        assertEquals("(소음)(진동)", ((TextView) done.findViewById(R.id.dlg_service_memoTV)).getText().toString());
        // The dialog shows the call time to the minute: the first 16 characters of the stored
        // yyyy-MM-dd HH:mm:ss value.
        assertEquals(called.substring(0, 16), ((TextView) done.findViewById(R.id.dlg_service_call_dateTV)).getText().toString());
        assertEquals(1, ((RecyclerView) done.findViewById(R.id.dlg_service_photoRV)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) done.findViewById(R.id.dlg_service_report_photoRV)).getAdapter().getItemCount());
        RecyclerView invoices = done.findViewById(R.id.dlg_service_invoice_listRV);
        assertTrue(done.findViewById(R.id.dlg_service_invoice_existLL).isShown());
        // The invoice rows are counted as laid-out children, so the wait covers both loading and
        // layout.
        Phone.waitFor("the invoice rows", () -> invoices.getChildCount() == 2);
        assertEquals(List.of("베어링 6310ZZ", "2"), texts(invoices.getChildAt(0)));
        assertEquals(List.of("V벨트 B-60", "3"), texts(invoices.getChildAt(1)));
        assertTrue(done.findViewById(R.id.dlg_service_reportLL).isShown());
        assertEquals("김기술", ((TextView) done.findViewById(R.id.dlg_service_workerTV)).getText().toString());
        assertEquals("모터 베어링 교체, 벨트 장력 조정 2주 후 진동 재점검", ((TextView) done.findViewById(R.id.dlg_service_reportTV)).getText().toString());
        done.findViewById(R.id.dlg_service_closeTV).performClick();
        assertFalse(done.isShowing());

        // Row 0 is the open order 2: no report, no photos and no invoices, so the empty-state
        // views show instead.
        row(rv, 0).findViewById(R.id.item_serviceLL).performClick();
        Dialog open = ShadowDialog.getLatestDialog();
        TextView memo = open.findViewById(R.id.dlg_service_memoTV);
        Phone.waitFor("work order 2", () -> "(기동불가)".equals(memo.getText().toString()));
        assertFalse(open.findViewById(R.id.dlg_service_reportLL).isShown());
        assertTrue(open.findViewById(R.id.dlg_service_photo_noneTV).isShown());
        assertEquals(View.VISIBLE, open.findViewById(R.id.dlg_service_invoice_noneTV).getVisibility());
    }

    /**
     * Pausing and stopping the list mimics the form covering it, so a later restart of that
     * controller reloads the list; the wait for two radio buttons means the engineers have loaded.
     */
    FragmentActivity openRequestForm(ActivityController<FragmentActivity> list) {
        list.get().findViewById(R.id.service_registrationTV).performClick();
        Intent sent = shadowOf(list.get()).getNextStartedActivity();
        assertEquals("service_registration", sent.getStringExtra("type"));
        list.pause().stop();
        FragmentActivity form = Phone.open(sent);
        Phone.waitFor("the engineers", () -> engineers(form).getChildCount() == 2);
        return form;
    }

    /**
     * Relies on engineerLL holding a scroll container whose first child is the RadioGroup; a
     * different layout makes these casts throw.
     */
    static RadioGroup engineers(FragmentActivity form) {
        ViewGroup scroll = (ViewGroup) ((ViewGroup) form.findViewById(R.id.engineerLL)).getChildAt(0);
        return (RadioGroup) scroll.getChildAt(0);
    }

    /**
     * Hours 0 to 23 map to ids serviceRB_01 to serviceRB_24 looked up by reflection on R.id; for
     * example hour 13 gives serviceRB_14, and an absent name throws NoSuchFieldException.
     */
    static RadioButton hourButton(FragmentActivity form, int hour) throws Exception {
        return form.findViewById(R.id.class.getField(String.format("serviceRB_%02d", hour + 1)).getInt(null));
    }

    /**
     * Writes 4 by 4 PNG files into the app's external Pictures directory; the tests write two
     * files and then expect the add-photo click to yield two photos.
     */
    static void writePictures(Context context, String... names) throws Exception {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (String name : names)
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
    }

    @Test
    public void requestIsRegisteredAndHeadsTheList() throws Exception {
        ActivityController<FragmentActivity> list = openList();
        FragmentActivity form = openRequestForm(list);
        assertEquals("본사", ((TextView) form.findViewById(R.id.cp_nameTV)).getText().toString());
        assertEquals("김대리", ((EditText) form.findViewById(R.id.service_nameEV)).getText().toString());
        assertEquals("박정비", ((RadioButton) engineers(form).getChildAt(0)).getText().toString());
        assertEquals(-1, engineers(form).getCheckedRadioButtonId());

        writePictures(form, "leak_1.png", "leak_2.png");
        form.findViewById(R.id.service_add_pictureLL).performClick();
        RecyclerView photos = form.findViewById(R.id.service_pictureRV);
        Phone.waitFor("the picked photos", () -> photos.getAdapter().getItemCount() == 2);

        // Three days ahead, set through the picker so the form's own date handling runs; the wait
        // checks the label ends in a space, the day number and 일.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        form.findViewById(R.id.service_date_pickerTV).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView date = form.findViewById(R.id.service_dateTV);
        Phone.waitFor("the picked date", () -> date.getText().toString().endsWith(" " + day.get(Calendar.DATE) + "일"));
        // Five hours ahead, wrapped at 24: at 21 o'clock this gives 2.
        int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 5) % 24;
        hourButton(form, hour).performClick();

        ((CheckBox) form.findViewById(R.id.check_02)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.check_03)).setChecked(true);
        ((EditText) form.findViewById(R.id.service_memoET)).setText("토출 압력이 오르지 않습니다.");
        // The second engineer, whose id the stored worker row shows as eng_kim.
        engineers(form).getChildAt(1).performClick();
        // The new order's wo_idx is expected to be this count plus one; with the two seeded orders
        // that is 3.
        int before = standIns.server.table("work_orders").size();
        form.findViewById(R.id.service_registerRL).performClick();
        Phone.waitFor("the request to close", form::isFinishing);
        assertEquals("서비스 접수가 완료되었습니다.", ShadowToast.getTextOfLatestToast());

        assertEquals(before + 1, standIns.server.table("work_orders").size());
        JsonObject wo = workOrder(String.valueOf(before + 1));
        assertEquals("(소음 발생)(진동 발생)", wo.get("wo_memo").getAsString());
        assertEquals("토출 압력이 오르지 않습니다.", wo.get("wo_memo_orders").getAsString());
        assertEquals("1", wo.get("cp_idx").getAsString());
        assertEquals(2, wo.getAsJsonArray("photos_before").size());
        JsonObject worker = wo.getAsJsonArray("workers").get(0).getAsJsonObject();
        assertEquals("eng_kim", worker.get("wr_worker_id").getAsString());
        // %tF prints the picked day as yyyy-MM-dd, so the stored start is that day at the chosen
        // hour on the hour.
        assertEquals(String.format("%tF %02d:00:00", day, hour), worker.get("wr_startdt").getAsString());

        // The list was paused and stopped when the form opened; restarting reloads it and the new
        // order heads the three rows.
        list.restart().start().resume();
        RecyclerView rv = list.get().findViewById(R.id.service_listRV);
        Phone.waitFor("the new request on top", () -> rv.getAdapter().getItemCount() == 3);
        assertTrue(texts(row(rv, 0)).containsAll(List.of("본사", "접수", "(소음 발생)(진동 발생) 토출 압력이 오르지 않습니다.")));
        row(rv, 0).findViewById(R.id.item_serviceLL).performClick();
        RecyclerView shown = ShadowDialog.getLatestDialog().findViewById(R.id.dlg_service_photoRV);
        // Waits until both tiles hold decoded bitmaps rather than the placeholder, proving the
        // uploaded photos come back from the server.
        Phone.waitFor("the picked photos", () -> shown.getChildCount() == 2
                && showsPhoto(shown.getChildAt(0).findViewById(R.id.serviceIV)) && showsPhoto(shown.getChildAt(1).findViewById(R.id.serviceIV)));
    }

    @Test
    public void requestWithoutSymptomMemoOrEngineerIsRefused() {
        FragmentActivity form = openRequestForm(openList());
        int before = standIns.server.table("work_orders").size();
        View register = form.findViewById(R.id.service_registerRL);

        // Each tap fills only the gap the previous toast named, so the three toasts show the
        // checks run in this order: symptom, memo, engineer.
        register.performClick();
        assertEquals("상세증상을 선택하세요.", ShadowToast.getTextOfLatestToast());
        ((CheckBox) form.findViewById(R.id.check_01)).setChecked(true);
        register.performClick();
        assertEquals("접수 내용을 입력하세요.", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.service_memoET)).setText("압력이 떨어집니다.");
        register.performClick();
        assertEquals("방문을 원하는 기사를 선택하세요.", ShadowToast.getTextOfLatestToast());

        // An immediately satisfied wait gives any work queued by the taps a turn before checking
        // that nothing was saved or closed.
        Phone.waitFor("a moment", () -> true);
        assertFalse(form.isFinishing());
        assertEquals(before, standIns.server.table("work_orders").size());
    }

    @Test
    public void engineerWithTheMembersNameIsPreChecked() {
        // Giving eng_kim the logged-in member's own name makes the form pre-check that engineer,
        // so the request passes the engineer check with no tap.
        for (JsonElement e : standIns.server.table("members"))
            if (e.getAsJsonObject().get("mb_id").getAsString().equals("eng_kim")) e.getAsJsonObject().addProperty("mb_name", "김대리");
        FragmentActivity form = openRequestForm(openList());
        RadioButton own = (RadioButton) engineers(form).getChildAt(1);
        assertEquals("김대리", own.getText().toString());
        assertTrue(own.isChecked());

        ((CheckBox) form.findViewById(R.id.check_01)).setChecked(true);
        ((EditText) form.findViewById(R.id.service_memoET)).setText("압력이 떨어집니다.");
        form.findViewById(R.id.service_registerRL).performClick();
        Phone.waitFor("the request to close", form::isFinishing);
        // Index 3 follows the two seeded orders.
        JsonObject wo = workOrder("3");
        assertEquals("eng_kim", wo.getAsJsonArray("workers").get(0).getAsJsonObject().get("wr_worker_id").getAsString());
    }
}
