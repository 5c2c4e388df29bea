/*
 * Covers the path from Intro to MainActivity against the StandIns server. It tests the app_version
 * gate, auto login from the saved "id" and "pw" prefs, the login form, join by QR scan, find
 * password, and losing the session when the same member logs in elsewhere. Tests change server
 * tables before Intro starts to pick a branch, then read prefs through Common and server rows
 * through member to check what was stored. Started activities are read from Robolectric's shadow
 * queues and handed on with Phone.follow or Phone.open. startApp and openLoginForm both set the
 * intro field that the helpers and assertions use.
 */
package kr.co.cyvaren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Activity.Intro;
import kr.co.cyvaren.Activity.MainActivity;
import kr.co.cyvaren.Activity.QRCodeActivity;
import kr.co.cyvaren.Util.Common;
import standin.Phone;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Phone.text;
import static standin.Phone.toast;
import static standin.Phone.type;

/** App start and log in: Intro's version gate, auto login, the login form, join by QR and the session rules. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    StandIns standIns;
    /**
     * Set by startApp or openLoginForm; scan and most assertions act on it, so one of those must
     * run first.
     */
    Intro intro;

    @Before
    public void startServer() throws Exception {
        standIns = StandIns.start();
        Phone.grantPermissions();
    }

    @After
    public void stop() {
        standIns.close();
    }

    Intro startApp() {
        // setup() takes the activity through create, start and resume; the chained assignment both
        // stores and returns it.
        return intro = Robolectric.buildActivity(Intro.class, Phone.launchIntent()).setup().get();
    }

    void openLoginForm() {
        intro = Phone.launch();
    }

    /**
     * Reads through the app's own Common preference helper; null means the value was never set or
     * was cleared, as the wrong-password and session-lost tests expect.
     */
    static String pref(String name) {
        return Common.getInstance().getPref(RuntimeEnvironment.getApplication(), name);
    }

    JsonObject member(String id) {
        // Null when no row has that mb_id, which the sign-up refusal test relies on.
        return standIns.server.row("members", "mb_id", id);
    }

    static Intent started(Activity from) {
        // A lambda cannot assign a local, so the one-element array carries the intent out;
        // getNextStartedActivity removes the entry it returns, so each intent is returned once.
        Intent[] next = new Intent[1];
        Phone.waitFor("an activity started from " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps 회원가입, and the scanner answers as zxing does: RESULT_OK with the code under Intents.Scan.RESULT. */
    void scan(String code) {
        intro.findViewById(R.id.joinTV).performClick();
        // The join tap must start QRCodeActivity for a result with the integrator's request code.
        ShadowActivity.IntentForResult scanner = shadowOf(intro).getNextStartedActivityForResult();
        assertEquals(QRCodeActivity.class.getName(), scanner.intent.getComponent().getClassName());
        assertEquals(IntentIntegrator.REQUEST_CODE, scanner.requestCode);
        shadowOf(intro).getNextStartedActivity(); // the same start, as the plain list keeps it
        // Delivering the result against the scanner's own intent lets Robolectric match it to the
        // pending request.
        shadowOf(intro).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent(Intents.Scan.ACTION)
                .putExtra(Intents.Scan.RESULT, code).putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"));
    }

    // ---- app start ----

    @Test
    public void startWithoutSavedIdShowsLoginForm() {
        // With no saved id the form shows at once, with no dialog and the progress bar hidden.
        openLoginForm();
        assertEquals("Ver 1.0.1", text(intro, R.id.versionTV));
        assertFalse(intro.findViewById(R.id.introPB).isShown());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void startWithSavedIdLogsInByItself() {
        // Saved id and pw let Intro log in without the form; afterwards the stored session_id must
        // equal the one the server wrote for the member.
        Common.getInstance().setPref(RuntimeEnvironment.getApplication(), "id", "cyvaren");
        Common.getInstance().setPref(RuntimeEnvironment.getApplication(), "pw", "1234");
        startApp();
        MainActivity main = Phone.follow(intro);
        assertFalse(intro.findViewById(R.id.loginFrameLL).isShown());
        assertTrue(intro.isFinishing());
        assertEquals("한빛정밀(주)", text(main, R.id.main_pt_nameTV));
        assertEquals(member("cyvaren").get("session_id").getAsString(), pref("session_id"));
    }

    @Test
    public void newerVersionOnServerShowsUpdateDialog() {
        // Raising the server's version above the app's own label triggers the non-cancelable
        // update dialog; its positive button opens the store page with ACTION_VIEW and finishes
        // Intro.
        standIns.server.table("app_version").get(0).getAsJsonObject().addProperty("version", "1.0.2");
        startApp();
        Phone.waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("업데이트가 필요합니다.\n업데이트를 해 주세요.", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(intro.findViewById(R.id.loginFrameLL).isShown());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent store = started(intro);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=kr.co.cyvaren", store.getDataString());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void failedVersionCheckClosesTheApp() {
        // With the version row removed the check fails, and Intro shows a toast and finishes
        // without showing the form.
        standIns.server.table("app_version").remove(0);
        startApp();
        Phone.waitFor("the app to close", intro::isFinishing);
        assertEquals("앱 버전 체크에 실패했습니다. 잠시 후 다시 시도해주세요.", toast());
        assertFalse(intro.findViewById(R.id.loginFrameLL).isShown());
    }

    // ---- log in ----

    @Test
    public void seededMemberOpensMainScreen() {
        openLoginForm();
        Phone.submit(intro, "cyvaren", "1234");
        MainActivity main = Phone.follow(intro);
        assertEquals("한빛정밀(주)", ((TextView) main.findViewById(R.id.main_pt_nameTV)).getText().toString());
        RecyclerView tabs = main.findViewById(R.id.main_tap_listRV);
        // The tab list fills after the main screen opens, so it is polled before the first tab is
        // read.
        Phone.waitFor("the branch tabs", () -> tabs.getChildCount() > 0);
        assertEquals("전체", ((TextView) tabs.getChildAt(0).findViewById(R.id.item_tap_listTV)).getText().toString());
        assertEquals("cyvaren", pref("id"));
        assertEquals("1234", pref("pw"));
        assertEquals(member("cyvaren").get("session_id").getAsString(), pref("session_id"));
    }

    @Test
    public void emptyIdOrPasswordIsAskedFor() {
        openLoginForm();
        // Empty fields are caught on the phone: each toast is checked without waiting, and the
        // member gets no session_id on the server.
        Phone.submit(intro, "", "1234");
        assertEquals(intro.getString(R.string.must_id), toast());
        Phone.submit(intro, "cyvaren", "");
        assertEquals(intro.getString(R.string.must_pw), toast());
        assertFalse(intro.findViewById(R.id.introPB).isShown());
        assertFalse(member("cyvaren").has("session_id"));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndKeepsForm() {
        openLoginForm();
        Phone.submit(intro, "cyvaren", "9999");
        // Any toast means the server answered; then no activity was started and no id was saved.
        Phone.waitFor("the refusal", () -> toast() != null);
        assertEquals("아이디 또는 비밀번호가 일치하지 않습니다.", toast());
        assertTrue(intro.findViewById(R.id.loginFrameLL).isShown());
        assertFalse(intro.findViewById(R.id.introPB).isShown());
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertNull(pref("id"));
    }

    // ---- join by QR ----

    @Test
    public void scannedJoinCodeSignsUpNewMember() {
        openLoginForm();
        // A valid join code opens step 1 showing the partner's details; its next button opens step
        // 2 and finishes step 1.
        scan("CYJOIN-1-HANBIT");
        FragmentActivity first = Phone.follow(intro);
        assertTrue(Phone.texts(first).containsAll(List.of("회원가입", "한빛정밀(주)", "이한빛", "123-45-67890", "031-491-2200",
                "제조업", "경기도 안산시 단원구 산단로 100 한빛정밀 1동")));

        first.findViewById(R.id.join_nextTV).performClick();
        FragmentActivity second = Phone.follow(first);
        assertTrue(first.isFinishing());
        TextView warn = second.findViewById(R.id.join_2nd_id_warnTV);
        type(second, R.id.join_2nd_idET, "hanbit2");
        second.findViewById(R.id.join_2nd_id_checkTV).performClick();
        // A taken id shows a warning and clears the field; a free id then shows the available
        // note.
        Phone.waitFor("the taken-id warning", () -> warn.getText().toString().equals("!중복되는 아이디 입니다."));
        assertEquals("", text(second, R.id.join_2nd_idET));
        type(second, R.id.join_2nd_idET, "newbie");
        second.findViewById(R.id.join_2nd_id_checkTV).performClick();
        Phone.waitFor("the free-id note", () -> warn.getText().toString().equals("*사용가능한 아이디 입니다."));

        type(second, R.id.join_2nd_pwET, "abcd1234");
        type(second, R.id.join_2nd_pw_checkET, "abcd1234");
        // The confirm warning updates while typing, with no button press.
        assertEquals("*비밀번호가 일치합니다.", text(second, R.id.join_2nd_pw_check_warnTV));
        type(second, R.id.join_2nd_nameET, "박신입");
        type(second, R.id.join_2nd_telET, "01055556666");
        type(second, R.id.join_2nd_emailET, "newbie@hanbit.co.kr");
        second.findViewById(R.id.join_2nd_joinTV).performClick();
        Phone.waitFor("the join to finish", second::isFinishing);
        assertEquals("가입이 완료되었습니다.\n로그인 해주세요.", toast());
        // The new member is stored under partner 1 and can log in at once with the new
        // credentials.
        JsonObject mb = member("newbie");
        assertEquals("1", mb.get("pt_idx").getAsString());
        assertEquals("박신입", mb.get("mb_name").getAsString());
        assertEquals("newbie@hanbit.co.kr", mb.get("mb_email").getAsString());

        Phone.submit(intro, "newbie", "abcd1234");
        MainActivity main = Phone.follow(intro);
        assertEquals("한빛정밀(주)", text(main, R.id.main_pt_nameTV));
    }

    @Test
    public void scannedCodeThatCannotJoinSaysWhy() {
        openLoginForm();
        // An unknown code and a code whose partner has no seats left each give their own toast and
        // start nothing.
        scan("CYJOIN-9-NOBODY");
        Phone.waitFor("the no-match toast", () -> toast() != null);
        assertEquals("일치하는 QR코드 정보가 없습니다.", toast());
        scan("CYJOIN-2-DAESUNG");
        // Waits on the prefix because the no-match toast is still the latest until the second
        // answer arrives.
        Phone.waitFor("the no-seats toast", () -> toast().startsWith("가입 가능한"));
        assertEquals("가입 가능한 잔여 회원수가 없습니다.\n업체에 문의하여 회원수를 조정해주세요.", toast());
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void signUpFormRefusesUncheckedIdMismatchedPasswordAndBadEmail() {
        // step 2 as join step 1 opens it for partner 1, from the started app
        openLoginForm();
        // Builds step 2 directly with value1 and value2 "1", as step 1 would for partner 1, after
        // Intro has started.
        ActivityController<FragmentActivity> form = Robolectric.buildActivity(FragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("title", "회원가입").putExtra("type", "join_step_second").putExtra("value1", "1").putExtra("value2", "1"));
        FragmentActivity second = form.setup().get();
        type(second, R.id.join_2nd_idET, "newbie");
        type(second, R.id.join_2nd_pwET, "abcd1234");
        type(second, R.id.join_2nd_pw_checkET, "abcd12");
        type(second, R.id.join_2nd_nameET, "박신입");
        type(second, R.id.join_2nd_telET, "01055556666");
        type(second, R.id.join_2nd_emailET, "newbie-at-hanbit");
        second.findViewById(R.id.join_2nd_joinTV).performClick();
        // Checks run in order: id check, then password match, then e-mail format, so each refusal
        // is reached by fixing the ones before it.
        assertEquals("아이디 중복확인을 해주세요.", toast());

        second.findViewById(R.id.join_2nd_id_checkTV).performClick();
        TextView warn = second.findViewById(R.id.join_2nd_id_warnTV);
        Phone.waitFor("the free-id note", () -> warn.getText().toString().equals("*사용가능한 아이디 입니다."));
        assertEquals("!비밀번호가 일치하지 않습니다.", text(second, R.id.join_2nd_pw_check_warnTV));
        second.findViewById(R.id.join_2nd_joinTV).performClick();
        assertEquals("비밀번호가 일치하지 않습니다.", toast());

        type(second, R.id.join_2nd_pw_checkET, "abcd1234");
        // the first field changed after the two matched
        type(second, R.id.join_2nd_pwET, "abcd9999");
        // The mismatch is still caught after the first field changes, so the fields are compared
        // again on submit.
        second.findViewById(R.id.join_2nd_joinTV).performClick();
        assertEquals("비밀번호가 일치하지 않습니다.", toast());
        type(second, R.id.join_2nd_pwET, "abcd1234");
        second.findViewById(R.id.join_2nd_joinTV).performClick();
        assertEquals("이메일 형식이 올바르지 않습니다.", toast());
        assertFalse(second.isFinishing());
        assertNull(member("newbie"));

        // a join whose reply comes after the form is left is still made
        type(second, R.id.join_2nd_emailET, "newbie@hanbit.co.kr");
        // While this thread holds standIns.server's monitor, server code that synchronizes on the
        // same object cannot answer until the form is destroyed.
        synchronized (standIns.server) {
            second.findViewById(R.id.join_2nd_joinTV).performClick();
            form.pause().stop().destroy();
        }
        // The member row still appears, so the reply reaching a destroyed form does not stop the
        // join.
        Phone.waitFor("the join", () -> member("newbie") != null);
        Phone.settle();
    }

    // ---- find password ----

    @Test
    public void findPasswordOffersToDialTheHelpdesk() {
        openLoginForm();
        // An id typed before find password is cleared when the dialog opens.
        type(intro, R.id.mem_idET, "cyvaren");
        intro.findViewById(R.id.find_pwTV).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("비밀번호 찾기는 고객센터에 문의바랍니다.\n전화연결 하시겠습니까?", shadowOf(dialog).getMessage().toString());
        assertEquals("", text(intro, R.id.mem_idET));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button starts ACTION_DIAL to the helpdesk number and dismisses the dialog.
        Intent dial = started(intro);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01012345678", dial.getDataString());
        assertFalse(dialog.isShowing());
    }

    // ---- session taken ----

    @Test
    public void loginElsewhereEndsThisSession() throws Exception {
        openLoginForm();
        Phone.submit(intro, "cyvaren", "1234");
        // MainActivity is built from the intent Intro started, so it runs with the session just
        // saved.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, started(intro)).setup();
        Phone.waitForTabs(main.get());

        // the same member logs in on another phone
        HttpURLConnection other = (HttpURLConnection) new URL(standIns.server.baseUrl() + "proc_login_member4").openConnection();
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            out.write("mb_type=COMPANY&mb_id=cyvaren&mb_password=1234&mb_fcm_key=other-phone".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, other.getResponseCode());
        other.disconnect();

        // branch management and back: the partner list is fetched again with this phone's session
        main.get().findViewById(R.id.main_company_managementLL).performClick();
        assertEquals("company_management", started(main.get()).getStringExtra("type"));
        // Taking main through stop, restart and resume reloads the partner list with the old
        // session, which brings up the session-lost handling.
        main.pause().stop().restart().start().resume();
        Phone.waitFor("the session-lost toast", () -> toast() != null && toast().startsWith("다른 기기에서"));
        assertEquals("다른 기기에서 접속하여 연결이 끊겼습니다.\n이용을 원하시면 재접속 해주세요.", toast());
        // Losing the session clears the saved id and pw, so the restarted Intro shows the login
        // form instead of logging in again.
        assertNull(pref("id"));
        assertNull(pref("pw"));

        Intent restart = started(main.get());
        assertEquals(Intro.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set so the restarted Intro replaces the whole task.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        intro = Phone.open(restart);
        Phone.waitFor("the login form", () -> intro.findViewById(R.id.loginFrameLL).isShown());
    }
}
