/*
 * Starts Intro with api.base_url pointing at a local port nothing listens on, and checks that the
 * network toast appears while the version label is still filled in.
 */
package kr.co.cyvaren;

import android.widget.TextView;

import org.junit.Test;

import java.net.ServerSocket;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import kr.co.cyvaren.Activity.Intro;
import standin.Phone;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @Test
    public void startWithoutServerShowsVersionAndNetworkToast() throws Exception {
        int port;
        // Opening and closing a ServerSocket on port 0 yields a port that was free a moment ago,
        // so requests to it are refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("api.base_url", "http://127.0.0.1:" + port + "/api/procs/");
        Phone.grantPermissions();
        Intro intro = Robolectric.buildActivity(Intro.class, Phone.launchIntent()).setup().get();

        Phone.waitFor("the network toast", () -> "네트워크를 확인해 주세요.".equals(ShadowToast.getTextOfLatestToast()));
        // The version label is filled even though the server could not be reached.
        assertEquals("Ver 1.0.1", ((TextView) intro.findViewById(R.id.versionTV)).getText().toString());
    }
}
