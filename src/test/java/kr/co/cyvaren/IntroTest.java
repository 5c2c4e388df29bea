package kr.co.cyvaren;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import kr.co.cyvaren.Activity.Intro;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @Test
    public void startWithoutServerShowsVersionAndNetworkToast() throws Exception {
        System.setProperty("api.base_url", "http://127.0.0.1:" + TestSupport.freePort() + "/api/procs/");
        TestSupport.grantPermissions();
        Intro intro = Robolectric.buildActivity(Intro.class, TestSupport.launchIntent()).setup().get();

        TestSupport.waitFor("the network toast", () -> "네트워크를 확인해 주세요.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Ver 1.0.1", ((TextView) intro.findViewById(R.id.versionTV)).getText().toString());
    }
}
