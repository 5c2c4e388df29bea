/*
 * Robolectric tests that drive profile editing, member blocking and the machine PIN through the
 * app's screens, and check each action against the rows held by the StandIns server. Before each
 * test, start launches the fixture and logs in as cyvaren. After each test, stop closes it. The
 * tests reach screens by tapping views and following the activity each tap starts. They then
 * compare what the screen shows or toasts with what the server stored. Several checks reopen the
 * app or log in again, so the saved data is seen taking effect.
 */
package kr.co.cyvaren;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import kr.co.cyvaren.Activity.ActivityBasic;
import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Activity.Intro;
import kr.co.cyvaren.Activity.MainActivity;
import kr.co.cyvaren.Util.Common;
import kr.co.cyvaren.Util.CustomView.MachinePasswordDialog;
import standin.Phone;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Phone.text;
import static standin.Phone.type;

/** Edit profile, members and the machine PIN, from the main screen and my page. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Created anew for each test in start and closed in stop; its server tables are what member
     * and the PIN checks read.
     */
    StandIns standIns;
    /**
     * The current main screen; the profile test reassigns it after restarting the app so later
     * helpers act on the live screen.
     */
    MainActivity main;

    /**
     * The fixture is started before logging in because the login is checked against its server;
     * the password test later shows a changed server password taking effect.
     */
    @Before
    public void start() throws Exception {
        standIns = StandIns.start();
        main = Phone.logIn(Phone.launch(), "cyvaren", "1234");
    }

    /**
     * JUnit runs this after every test, failing ones too, so a failed assertion does not leave the
     * fixture running.
     */
    @After
    public void stop() {
        standIns.close();
    }

    /**
     * Goes two screens deep: my page from the main screen, then the entry tapped there. For
     * example R.id.menu1 yields the profile editor and R.id.menu6 the member lists.
     */
    FragmentActivity myPageItem(int item) {
        main.findViewById(R.id.main_my_pageLL).performClick();
        FragmentActivity page = Phone.follow(main);
        page.findViewById(item).performClick();
        return Phone.follow(page);
    }

    /**
     * Reads the stored row rather than the screen, so assertions show what actually reached the
     * server.
     */
    JsonObject member(String id) {
        return standIns.server.row("members", "mb_id", id);
    }

    /**
     * The toast record is reset first so a leftover toast from an earlier tap cannot pass the
     * check; a refused save must also leave the screen open.
     */
    void saveRefused(FragmentActivity profile, String message) {
        ShadowToast.reset();
        profile.findViewById(R.id.info_saveTV).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
    }

    @Test
    public void editProfileChecksTheFieldsAndSavesTheMember() {
        FragmentActivity profile = myPageItem(R.id.menu1);
        assertEquals("프로필 수정", text(profile, R.id.title));
        assertEquals("cyvaren", text(profile, R.id.info_idET));
        assertEquals("김대리", text(profile, R.id.info_nameET));
        assertEquals("010-2345-6789", text(profile, R.id.info_phoneET));
        assertEquals("cyvaren@example.com", text(profile, R.id.info_emailET));

        profile.findViewById(R.id.info_modifyTV).performClick();
        type(profile, R.id.info_nameET, "김과장");
        saveRefused(profile, "정보 칸을 전부 입력해주세요.");   // no password typed
        type(profile, R.id.info_pwET, "newpass1!");
        type(profile, R.id.info_pw_checkET, "newpass1");
        saveRefused(profile, "비밀번호를 확인해주세요.");   // the confirmation differs
        type(profile, R.id.info_pw_checkET, "newpass1!");
        type(profile, R.id.info_phoneET, "01012345678901234");
        saveRefused(profile, "전화번호 형식이 올바르지 않습니다.");
        type(profile, R.id.info_phoneET, "010-9876-5432");
        type(profile, R.id.info_emailET, "kim@");
        saveRefused(profile, "이메일 형식이 올바르지 않습니다.");
        // After four refusals the stored name is still the old one, so none of the refused saves
        // reached the server.
        assertEquals("김대리", member("cyvaren").get("mb_name").getAsString());

        type(profile, R.id.info_emailET, "kim@example.com");
        profile.findViewById(R.id.info_saveTV).performClick();
        // The toast and the stored row are read only after the screen finishes, which orders them
        // after the save's reply.
        Phone.waitFor("the save", profile::isFinishing);
        assertEquals("회원정보가 수정되었습니다.", ShadowToast.getTextOfLatestToast());
        JsonObject stored = member("cyvaren");
        assertEquals("김과장", stored.get("mb_name").getAsString());
        assertEquals("010-9876-5432", stored.get("mb_phone").getAsString());
        assertEquals("kim@example.com", stored.get("mb_email").getAsString());

        // The next start logs in with what was saved and shows the new name.
        main.finish();
        // main is replaced so that myPageItem below acts on the new main screen, not the finished
        // one.
        main = Phone.follow(Phone.open(Phone.launchIntent()));
        assertEquals("김과장", text(myPageItem(R.id.menu1), R.id.info_nameET));
        // The new password works by hand too.
        Common.getInstance().delPref(MyApplication.context, "id");
        main = Phone.logIn(Phone.launch(), "cyvaren", "newpass1!");
        // The name is read from ActivityBasic.userItem, the app's copy of the logged-in member,
        // which this login refilled.
        assertEquals("김과장", ActivityBasic.userItem.getArrayitem().getMbName());
    }

    /**
     * Only child views currently laid out are read, in child order, not the whole adapter. A
     * hidden list yields an empty list, so waits comparing with List.of(...) also cover a list not
     * yet shown.
     */
    List<String> ids(RecyclerView list) {
        List<String> out = new ArrayList<>();
        if (!list.isShown()) return out;
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.item_mb_idTV)).getText().toString());
        return out;
    }

    @Test
    public void blockAndRestoreMoveMembersAndABlockedMemberCannotLogIn() {
        FragmentActivity members = myPageItem(R.id.menu6);
        RecyclerView active = members.findViewById(R.id.activated_memberRV);
        RecyclerView blocked = members.findViewById(R.id.inactivated_memberRV);
        // The lists fill after a reply, so the test waits for the starting state: hanbit2 active,
        // hanbit3 blocked.
        Phone.waitFor("the member lists", () -> ids(active).equals(List.of("hanbit2")) && ids(blocked).equals(List.of("hanbit3")));

        active.getChildAt(0).findViewById(R.id.item_mb_delTV).performClick();
        Phone.waitFor("hanbit2 blocked", () -> ids(blocked).equals(List.of("hanbit2", "hanbit3")) && ids(active).isEmpty());
        assertEquals("회원을 차단했습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("N", member("hanbit2").get("active").getAsString());

        // After the block the blocked list reads hanbit2 then hanbit3, so child 1 is hanbit3.
        blocked.getChildAt(1).findViewById(R.id.item_mb_revivalTV).performClick();
        Phone.waitFor("hanbit3 restored", () -> ids(active).equals(List.of("hanbit3")) && ids(blocked).equals(List.of("hanbit2")));
        assertEquals("회원을 복구했습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("Y", member("hanbit3").get("active").getAsString());

        // hanbit2 tries to log in on another phone (no saved login there).
        Common.getInstance().delPref(MyApplication.context, "id");
        Intro intro = Phone.launch();
        // The toast is reset so the non-null wait below stops only on this login's reply.
        ShadowToast.reset();
        Phone.submit(intro, "hanbit2", "5678");
        Phone.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("사용이 정지된 계정입니다. 관리자에게 문의해주세요.", ShadowToast.getTextOfLatestToast());
        // The login frame still showing means the refused member stayed on the login form.
        assertTrue(intro.findViewById(R.id.loginFrameLL).isShown());
    }

    /**
     * Each box gets focus before its digit is typed, then save is tapped. pin needs at least four
     * characters, or substring throws; characters past the fourth are ignored.
     */
    void typePin(FragmentActivity a, String pin) {
        int[] boxes = {R.id.pw_setting_pw1ET, R.id.pw_setting_pw2ET, R.id.pw_setting_pw3ET, R.id.pw_setting_pw4ET};
        for (int i = 0; i < 4; i++) {
            // The user taps the box (Robolectric's activity keeps its focused view apart).
            shadowOf(a).setCurrentFocus(a.findViewById(boxes[i]));
            type(a, boxes[i], pin.substring(i, i + 1));
        }
        a.findViewById(R.id.pw_setting_saveTV).performClick();
    }

    /**
     * The dialog gets the PIN held in ActivityBasic.userItem's partner, so the result reflects the
     * app's own copy and not the server's. The result is read right after the click, so only a
     * callback made during performClick counts; otherwise false is returned.
     */
    boolean powerButtonAccepts(String pin) {
        // What the power button (ContentAdapter) opens, with the PIN it passes.
        boolean[] matched = {false};
        MachinePasswordDialog dialog = new MachinePasswordDialog(main,
                ActivityBasic.userItem.getArrayitem().getPartner().getPtMachinePw(), ok -> matched[0] = ok);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.machine_pw_passwordET)).setText(pin);
        dialog.findViewById(R.id.machine_pw_okTV).performClick();
        return matched[0];
    }

    @Test
    public void machinePinNeedsTheOldOneAndIsThenAskedByThePowerButton() {
        main.findViewById(R.id.main_lock_settingLL).performClick();
        FragmentActivity pin = Phone.follow(main);
        // The first step asks for the existing PIN; a wrong one keeps the screen at that step, and
        // the right one moves it on to a new PIN.
        assertEquals("기존 비밀번호를 입력하세요.", text(pin, R.id.pw_setting_guideTV));

        typePin(pin, "9999");
        assertEquals("비밀번호가 일치하지 않습니다.", text(pin, R.id.pw_setting_guideTV));
        typePin(pin, "1234");
        assertEquals("새 기계보안 비밀번호를 입력하세요.", text(pin, R.id.pw_setting_guideTV));
        typePin(pin, "5678");
        Phone.waitFor("the save", pin::isFinishing);
        assertEquals("기계 비밀번호가 설정되었습니다.", ShadowToast.getTextOfLatestToast());
        // The server's first partners row holds the new PIN.
        assertEquals("5678", standIns.server.table("partners").get(0).getAsJsonObject().get("pt_machine_pw").getAsString());

        // The old PIN is refused and the new one accepted, so the app's copy was updated along
        // with the server's.
        assertFalse(powerButtonAccepts("1234"));
        assertTrue(powerButtonAccepts("5678"));

        // a PIN whose screen is left before the reply still takes effect
        main.findViewById(R.id.main_lock_settingLL).performClick();
        // The started intent is built by hand into a controller so its lifecycle can be driven to
        // destroy.
        org.robolectric.android.controller.ActivityController<FragmentActivity> left =
                Robolectric.buildActivity(FragmentActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Typing the current PIN first unlocks the new-PIN step.
        typePin(left.get(), "5678");
        // The save and the destroy both happen while the test holds the server object's monitor,
        // so any server code synchronized on that object waits until the screen is already gone.
        synchronized (standIns.server) {
            typePin(left.get(), "4321");
            left.pause().stop().destroy();
        }
        Phone.waitFor("the save", () -> "4321".equals(standIns.server.table("partners").get(0).getAsJsonObject().get("pt_machine_pw").getAsString()));
        // settle comes between the server update and the dialog check, because the dialog reads
        // the app's copy of the PIN.
        Phone.settle();
        assertTrue(powerButtonAccepts("4321"));
    }
}
