/*
 * Tests writing, editing and completing work reports through the alarm list, the report edit
 * screen and AlarmReportDialog, against server tables that StandIns.start opens before each test
 * and stop closes after it. Photos come from PNG files written into the app's Pictures directory
 * before the add-photo click. Each save is checked by reading the server row it changed through
 * standIns.server.row and str. Two edit cases tap save while holding standIns.server's monitor so,
 * by the test's own account, the screen acts before the server's reply has come or after the
 * screen is gone.
 */
package kr.co.cyvaren;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Activity.MainActivity;
import kr.co.cyvaren.Util.CustomView.AlarmReportDialog;
import standin.Phone;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ApiServer.str;

/** Work reports (작업일지): the write/edit screen (type "alarm_report"), from the alarm list's 일지 작성, and AlarmReportDialog, opened as their callers do. */
@RunWith(RobolectricTestRunner.class)
public class WorkReportTest {

    StandIns standIns;
    MainActivity main;

    @Before
    public void logIn() throws Exception {
        standIns = StandIns.start();
        main = Phone.logIn(Phone.launch(), "cyvaren", "1234");
    }

    @After
    public void stop() {
        standIns.close();
    }

    /**
     * Writes n 8 by 8 PNG files named work_1.png to work_n.png into the app's external Pictures
     * directory.
     */
    void writePhotos(int n) throws Exception {
        File dir = main.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 1; i <= n; i++) {
            Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(new File(dir, "work_" + i + ".png"))) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** AlarmReportDialog for an alarm, shown over the main screen; the completions it reports are kept. */
    AlarmReportDialog showReport(String mclIdx, List<String> completions) {
        AlarmReportDialog dlg = new AlarmReportDialog(main, new Handler(Looper.getMainLooper()), mclIdx, "1", "cyvaren",
                (Bundle b) -> completions.add(b.getString("complete")));
        dlg.show();
        Phone.waitFor("the report", () -> ((TextView) dlg.findViewById(R.id.item_report_nameTV)).getText().length() > 0);
        return dlg;
    }

    @Test
    public void alarmListReportButtonFilesAReport() throws Exception {
        writePhotos(2);
        Intent intent = new Intent(main, FragmentActivity.class);
        intent.putExtra("title", "기계 알림");
        intent.putExtra("type", "machine_alarm");
        FragmentActivity alarms = Phone.open(intent);
        RecyclerView rows = alarms.findViewById(R.id.machine_alarmRV);
        // 일지 작성 with the read alarm 5 (row 1) ticked; a list load still on its way unticks it, so tick again
        Phone.waitFor("the write screen", () -> {
            rows.scrollToPosition(1);
            RecyclerView.ViewHolder h = rows.findViewHolderForAdapterPosition(1);
            if (h != null) {
                ((CheckBox) h.itemView.findViewById(R.id.alarmCB)).setChecked(true);
                alarms.findViewById(R.id.reportLL).performClick();
            }
            return shadowOf(alarms).peekNextStartedActivity() != null;
        });
        FragmentActivity screen = Phone.follow(alarms);

        ((EditText) screen.findViewById(R.id.report_man_nameET)).setText("박주임");
        // A worker name with no content is refused with a toast, before any photos are added.
        screen.findViewById(R.id.report_saveTV).performClick();
        assertEquals("작업 내용을 입력해주세요.", ShadowToast.getTextOfLatestToast());

        RecyclerView photos = screen.findViewById(R.id.report_photoRV);
        screen.findViewById(R.id.photo_addLL).performClick();
        Phone.waitFor("the picked photos", () -> photos.getAdapter().getItemCount() == 2);
        ((EditText) screen.findViewById(R.id.report_contentET)).setText("압력 센서 점검, 배관 누기 없음");
        screen.findViewById(R.id.report_saveTV).performClick();

        Phone.waitFor("the saved report", screen::isFinishing);
        assertEquals("작업일지를 등록했습니다.", ShadowToast.getTextOfLatestToast());
        JsonObject ar = standIns.server.row("reports", "ar_content", "압력 센서 점검, 배관 누기 없음");
        assertEquals("박주임", str(ar, "ar_worker"));
        assertEquals("cyvaren", str(ar, "mem_id"));
        assertEquals(2, ar.getAsJsonArray("photos").size());
        // Saving links the ticked alarm 5 to the new report's ar_idx and marks it reported.
        assertEquals(str(ar, "ar_idx"), str(standIns.server.row("alarms", "mcl_idx", "5"), "ar_idx"));
        assertEquals("Y", str(standIns.server.row("alarms", "mcl_idx", "5"), "report_yn"));

        // 작업일지 확인 on alarm 5, now the newest completed one, opens the report although it has no quick label
        intent = new Intent(main, FragmentActivity.class).putExtra("title", "기계 알림").putExtra("type", "machine_alarm");
        FragmentActivity alarmList = Phone.open(intent);
        // Switches the list to completed alarms; the new report makes five.
        alarmList.findViewById(R.id.complete_reportTV).performClick();
        RecyclerView done = alarmList.findViewById(R.id.machine_alarmRV);
        Phone.waitFor("the 5 completed alarms", () -> {
            done.scrollToPosition(0);
            return done.getAdapter().getItemCount() == 5 && !alarmList.findViewById(R.id.machine_alarmPB).isShown() && done.findViewHolderForAdapterPosition(0) != null;
        });
        // Row 0 holds alarm 5, the newest completed one.
        done.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.report_statusTV).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        Phone.waitFor("the report", () -> ((TextView) check.findViewById(R.id.dlg_contentET)).getText().toString().equals("압력 센서 점검, 배관 누기 없음"));
        assertEquals("박주임", ((TextView) check.findViewById(R.id.dlg_workerTV)).getText().toString());
    }

    @Test
    public void reportDialogShowsAndCompletesAReport() {
        List<String> completions = new ArrayList<>();
        // Alarm 3's seeded report is report 1.
        AlarmReportDialog dlg = showReport("3", completions);
        assertEquals("김대리", ((TextView) dlg.findViewById(R.id.item_report_nameTV)).getText().toString());
        assertEquals("토출 온도 상승: 쿨러 핀 청소 후 정상 확인", ((TextView) dlg.findViewById(R.id.item_report_contentTV)).getText().toString());
        assertEquals(1, ((RecyclerView) dlg.findViewById(R.id.item_report_photoRV)).getAdapter().getItemCount());

        dlg.findViewById(R.id.item_report_completeTV).performClick();
        Phone.waitFor("the completion", () -> !dlg.isShowing());
        // Completing reports Y once through the callback and records the logged-in id as
        // authorizer on report 1.
        assertEquals(List.of("Y"), completions);
        assertEquals("cyvaren", str(standIns.server.row("reports", "ar_idx", "1"), "ar_authorizer"));

        // a completed report can be neither completed again nor edited
        AlarmReportDialog again = showReport("3", completions);
        again.findViewById(R.id.item_report_completeTV).performClick();
        assertEquals("이미 완료 처리 된 일지입니다.", ShadowToast.getTextOfLatestToast());
        again.findViewById(R.id.item_report_modifyTV).performClick();
        assertEquals("완료처리 된 일지는 수정할 수 없습니다.", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returning null shows the refused edit started no screen.
        assertNull(org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void reportDialogOpensTheEditScreen() throws Exception {
        writePhotos(2);
        AlarmReportDialog dlg = showReport("3", new ArrayList<>());
        dlg.findViewById(R.id.item_report_modifyTV).performClick();
        assertFalse(dlg.isShowing());
        FragmentActivity screen = Phone.follow(main);

        EditText content = screen.findViewById(R.id.report_contentET);
        Phone.waitFor("the loaded report", () -> content.getText().toString().equals("토출 온도 상승: 쿨러 핀 청소 후 정상 확인"));
        assertEquals("김대리", ((EditText) screen.findViewById(R.id.report_man_nameET)).getText().toString());
        RecyclerView photos = screen.findViewById(R.id.report_photoRV);
        assertEquals(1, photos.getAdapter().getItemCount());

        screen.findViewById(R.id.photo_addLL).performClick();
        // the picked photos join the server's; X takes the last off; only the one left new is uploaded
        Phone.waitFor("the new photos", () -> photos.getAdapter().getItemCount() == 3);
        Phone.waitFor("the last tile", () -> photos.findViewHolderForAdapterPosition(2) != null);
        photos.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.remove).performClick();
        assertEquals(2, photos.getAdapter().getItemCount());
        content.setText("쿨러 핀 청소, 온도 센서 재보정");
        screen.findViewById(R.id.report_saveTV).performClick();

        Phone.waitFor("the saved edit", screen::isFinishing);
        assertEquals("작업일지를 수정했습니다.", ShadowToast.getTextOfLatestToast());
        JsonObject ar = standIns.server.row("reports", "ar_idx", "1");
        assertEquals("쿨러 핀 청소, 온도 센서 재보정", str(ar, "ar_content"));
        assertEquals("cyvaren", str(ar, "ar_modify_id"));
        assertEquals(2, ar.getAsJsonArray("photos").size());

        // a save tapped before the report has loaded still edits that report
        AlarmReportDialog again = showReport("3", new ArrayList<>());
        FragmentActivity early;
        // Holding the server's monitor through the taps means the save is tapped before the report
        // load has been answered; the stored content must still be the typed text.
        synchronized (standIns.server) {
            again.findViewById(R.id.item_report_modifyTV).performClick();
            early = Phone.follow(main);
            ((EditText) early.findViewById(R.id.report_contentET)).setText("온도 센서 교체");
            ((EditText) early.findViewById(R.id.report_man_nameET)).setText("박주임");
            early.findViewById(R.id.report_saveTV).performClick();
        }
        Phone.waitFor("the early edit", early::isFinishing);
        assertEquals("온도 센서 교체", str(standIns.server.row("reports", "ar_idx", "1"), "ar_content"));

        // an edit whose reply comes after the screen is left is still saved
        ActivityController<FragmentActivity> left = Robolectric.buildActivity(FragmentActivity.class, early.getIntent()).setup();
        EditText leftContent = left.get().findViewById(R.id.report_contentET);
        Phone.waitFor("the loaded report", () -> leftContent.getText().toString().equals("온도 센서 교체"));
        leftContent.setText("온도 센서 교체, 배선 점검");
        // The screen is destroyed while the save's reply is still held back, and the following
        // wait checks the server row still got the new content.
        synchronized (standIns.server) {
            left.get().findViewById(R.id.report_saveTV).performClick();
            left.pause().stop().destroy();
        }
        Phone.waitFor("the late edit", () -> "온도 센서 교체, 배선 점검".equals(str(standIns.server.row("reports", "ar_idx", "1"), "ar_content")));
        Phone.settle();
    }
}
