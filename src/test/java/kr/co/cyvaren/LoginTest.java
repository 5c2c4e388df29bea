package kr.co.cyvaren;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import kr.co.cyvaren.Activity.Intro;
import kr.co.cyvaren.Activity.MainActivity;
import standin.Phone;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    StandIns standIns;
    Intro intro;

    @Before
    public void startApp() throws Exception {
        standIns = StandIns.start();
        Phone.grantPermissions();
        intro = Robolectric.buildActivity(Intro.class, Phone.launchIntent()).setup().get();
        Phone.waitFor("the login form", () -> intro.findViewById(R.id.loginFrameLL).isShown());
    }

    @After
    public void stop() {
        standIns.close();
    }

    void logIn(String id, String pw) {
        ((EditText) intro.findViewById(R.id.mem_idET)).setText(id);
        ((EditText) intro.findViewById(R.id.mem_pwET)).setText(pw);
        intro.findViewById(R.id.loginTV).performClick();
    }

    @Test
    public void seededMemberOpensMainScreen() {
        logIn("cyvaren", "1234");
        MainActivity main = Phone.follow(intro);
        assertEquals("한빛정밀(주)", ((TextView) main.findViewById(R.id.main_pt_nameTV)).getText().toString());
        RecyclerView tabs = main.findViewById(R.id.main_tap_listRV);
        Phone.waitFor("the branch tabs", () -> tabs.getAdapter() != null && tabs.getAdapter().getItemCount() > 0);
        System.out.println(Phone.texts(main));
        assertTrue(Phone.texts(main).contains("전체"));
    }
}
