/*
 * Checks the main_menu screen as opened both from My Page and from the customer centre. Covered
 * are the version line, the per-branch and general alarm switches with the prefs they write,
 * logout, the inquiry and notice boards, and the help page with its picture zoom and PDF manuals.
 * Each test starts standIns, logs in as cyvaren and keeps MainActivity. open clicks a main-screen
 * button, follows the FragmentActivity it started, and waits until the version line has loaded
 * before returning. pref reads boolean prefs with false as the default.
 */
package kr.co.cyvaren;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ortiz.touchview.TouchImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Activity.Intro;
import kr.co.cyvaren.Activity.MainActivity;
import kr.co.cyvaren.Activity.WebviewAct;
import kr.co.cyvaren.Util.Common;
import standin.Phone;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My page (마이페이지) and the customer centre (고객센터), both the main_menu screen. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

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

    FragmentActivity open(int button) {
        main.findViewById(button).performClick();
        FragmentActivity page = Phone.follow(main);
        TextView version = page.findViewById(R.id.menu5);
        // The version text arrives after a load, so waiting for "1.0.1" means later checks run
        // against a loaded screen.
        Phone.waitFor("the version line", () -> version.getText().toString().contains("1.0.1"));
        return page;
    }

    static boolean pref(String name) {
        // A pref never written reads as false.
        return Common.getInstance().getPref(MyApplication.context, name, false);
    }

    @Test
    public void versionLineAndAlarmSwitchesStoreTheirPrefs() {
        FragmentActivity page = open(R.id.main_my_pageLL);
        assertEquals("버전정보 ( 최신버전 1.0.1 사용중 )", ((TextView) page.findViewById(R.id.menu5)).getText().toString());
        // updateTV stays hidden because the installed version is the latest one.
        assertFalse(page.findViewById(R.id.updateTV).isShown());

        RecyclerView companies = page.findViewById(R.id.alarm_notifyRV);
        // One row per branch of the seed, two in all.
        Phone.waitFor("the per-branch alarm list", () -> companies.getAdapter() != null && companies.getChildCount() == 2);
        assertTrue(Phone.texts(page).containsAll(java.util.List.of("본사", "제2공장")));
        Switch second = companies.getChildAt(1).findViewById(R.id.alarm_companySW);
        assertTrue("MainActivity's first run turned every branch on", second.isChecked() && pref("2"));

        // Switching branch 2 off writes false under key "2" only, leaving branch 1's pref true. A
        // second click writes true again, so each branch is stored under its own id.
        second.performClick();
        assertFalse(pref("2"));
        assertTrue(pref("1"));
        second.performClick();
        assertTrue(pref("2"));

        ((Switch) page.findViewById(R.id.noti)).performClick();
        assertTrue(pref("noti_x"));
        ((Switch) page.findViewById(R.id.alarm_notifySW)).performClick();
        // With alarm notifications off, alarm_noti_x is true and the per-branch list is hidden.
        assertTrue(pref("alarm_noti_x"));
        assertFalse(companies.isShown());

        // Opened again, the screen shows what was stored.
        page.finish();
        // The page is opened afresh, so the switches must take their state from the stored prefs.
        FragmentActivity again = open(R.id.main_my_pageLL);
        assertFalse(((Switch) again.findViewById(R.id.noti)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.alarm_notifySW)).isChecked());
    }

    @Test
    public void logoutRemovesTheTokenAndTheSavedLogin() {
        // The login saved the id pref, which logout has to clear.
        assertEquals("cyvaren", Common.getInstance().getPref(MyApplication.context, "id"));
        FragmentActivity page = open(R.id.main_my_pageLL);
        page.findViewById(R.id.menu2).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms the logout prompt.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intro intro = Phone.follow(page);
        // Logout leads back to Intro with an empty login form, and both the saved id and pw are
        // gone.
        Phone.waitFor("the login form", () -> intro.findViewById(R.id.loginFrameLL).isShown());
        assertEquals("", ((EditText) intro.findViewById(R.id.mem_idET)).getText().toString());
        assertNull(Common.getInstance().getPref(MyApplication.context, "id"));
        assertNull(Common.getInstance().getPref(MyApplication.context, "pw"));
        JsonObject member = standIns.server.table("members").get(0).getAsJsonObject();
        assertEquals("cyvaren", member.get("mb_id").getAsString());
        // On the server, the member row's mb_fcm_key is emptied and session_id is removed.
        assertEquals("", member.get("mb_fcm_key").getAsString());
        assertFalse(member.has("session_id"));
    }

    @Test
    public void inquiryAndNoticeOpenTheirBoards() {
        FragmentActivity page = open(R.id.main_my_pageLL);
        // The board path is URL-encoded into the url parameter and ends with an encoded slash, so
        // each board name is appended after it as is.
        String base = "https://cyagency.service-portal.example/api/web/cyvaren/?url=https%3A%2F%2Fcyagency.service-portal.example%2Fboard%2Flists%2F";
        String[][] boards = {{"1:1 문의", "faq"}, {"공지사항", "notice"}};
        int[] buttons = {R.id.menu3, R.id.menu4};
        for (int i = 0; i < 2; i++) {
            page.findViewById(buttons[i]).performClick();
            // The test opens the started WebviewAct intent itself, then reads the title and the
            // URL the WebView last loaded through its shadow.
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(WebviewAct.class.getName(), next.getComponent().getClassName());
            WebviewAct web = Phone.open(next);
            assertEquals(boards[i][0], ((TextView) web.findViewById(R.id.title)).getText().toString());
            assertEquals(base + boards[i][1], shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    @Test
    public void customerCentreOpensWithTheBranchAlarmList() {
        FragmentActivity page = open(R.id.main_service_centerLL);
        assertEquals("고객센터", ((TextView) page.findViewById(R.id.title)).getText().toString());
        RecyclerView companies = page.findViewById(R.id.alarm_notifyRV);
        // The customer centre is the same screen under the 고객센터 title, with the same two branch
        // rows.
        Phone.waitFor("the per-branch alarm list", () -> companies.getChildCount() == 2);
        assertFalse(page.isFinishing());
    }

    @Test
    public void helpZoomsThePictureAndOpensTheManualsAsPdf() {
        FragmentActivity page = open(R.id.main_my_pageLL);
        page.findViewById(R.id.menu7).performClick();
        FragmentActivity help = Phone.follow(page);
        assertEquals("도움말", ((TextView) help.findViewById(R.id.title)).getText().toString());

        help.findViewById(R.id.help1IV).performClick();
        // Clicking help1IV opens a dialog holding a zoomable TouchImageView.
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        assertTrue(zoom.findViewById(R.id.imageview) instanceof TouchImageView);
        // The test waits until helpPB is hidden before dismissing the dialog.
        Phone.waitFor("the spinner to go", () -> !help.findViewById(R.id.helpPB).isShown());
        zoom.dismiss();

        String[] manuals = {"ESR 사용 설명서.pdf", "예시서비스 APP(공장용) 사용안내서.pdf"};
        int[] buttons = {R.id.help2IV, R.id.help3IV};
        for (int i = 0; i < 2; i++) {
            help.findViewById(buttons[i]).performClick();
            // Each manual button starts a chooser that wraps an ACTION_VIEW intent typed
            // application/pdf.
            Intent chooser = shadowOf(help).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("application/pdf", view.getType());
            // The file name is kept as written in the URI string, spaces and Korean included.
            assertEquals("https://www.service-portal.example/uploads/help/" + manuals[i], view.getData().toString());
        }
    }
}
