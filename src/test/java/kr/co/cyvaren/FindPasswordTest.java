/*
 * Drives the find-password form (FragmentActivity with type "find_password") end to end. A
 * loopback SMTP server on a free port parses each mail the app sends into a MimeMessage, and
 * system properties point the app at that port. Each test fills the id and e-mail fields through
 * ask, then checks the toast, the collected mails and the member's password hash in the server's
 * "members" table. The happy path reads the six-digit code from the mail and logs in with it as
 * the password. The refusal path checks that no mail went out. start must run before any ask, and
 * stop shuts down the SMTP server and then the StandIns.
 */
package kr.co.cyvaren;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.subethamail.smtp.server.SMTPServer;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Activity.MainActivity;
import standin.Phone;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Find password by e-mail: the code goes out through a local SMTP server and then logs the member in. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    StandIns standIns;
    SMTPServer smtp;
    /**
     * The SMTP handler adds to this list on its own thread while the test thread polls it, so it
     * is a CopyOnWriteArrayList.
     */
    final List<MimeMessage> mails = new CopyOnWriteArrayList<>();
    FragmentActivity screen;

    @Before
    public void start() throws Exception {
        standIns = StandIns.start();
        // Port 0 lets the system choose a free port, which is read back with getPortAllocated once
        // started; binding to loopback keeps the server local to the test machine.
        smtp = SMTPServer.port(0).bindAddress(InetAddress.getLoopbackAddress())
                .messageHandler((context, from, to, data) -> {
                    try {
                        // Each raw message is parsed with an empty-Properties session; a parse
                        // failure is rethrown unchecked from the handler.
                        mails.add(new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(data)));
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }).build();
        smtp.start();
        // Set before the screen opens at the end of setup, because the port differs on every run
        // and is only known after smtp.start().
        System.setProperty("smtp.host", "127.0.0.1");
        System.setProperty("smtp.port", String.valueOf(smtp.getPortAllocated()));
        Phone.grantPermissions();
        // "type" selects which form FragmentActivity shows and "title" is its heading.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("title", "비밀번호 찾기").putExtra("type", "find_password");
        screen = Phone.open(intent);
    }

    @After
    public void stop() {
        // Stops in the reverse order of start: the SMTP server first, then the StandIns.
        smtp.stop();
        standIns.close();
    }

    void ask(String id, String email) {
        ((EditText) screen.findViewById(R.id.mb_idET)).setText(id);
        ((EditText) screen.findViewById(R.id.mb_emailET)).setText(email);
        // Reset before the tap so that getTextOfLatestToast afterwards only sees toasts caused by
        // this request.
        ShadowToast.reset();
        screen.findViewById(R.id.checkTV).performClick();
    }

    /**
     * Linear scan of the members table by mb_id; an unknown id fails the test with the id as the
     * message.
     */
    String hash(String id) {
        for (JsonElement e : standIns.server.table("members"))
            if (e.getAsJsonObject().get("mb_id").getAsString().equals(id))
                return e.getAsJsonObject().get("mb_password_hash").getAsString();
        throw new AssertionError(id);
    }

    @Test
    public void theMailedCodeBecomesThePassword() throws Exception {
        // Snapshot of the old hash, so the later wait can tell when the server has stored the new
        // one.
        String before = hash("cyvaren");
        ask("cyvaren", "cyvaren@example.com");
        // The mail and the login button come from separate steps, so both are polled together
        // before anything is asserted.
        Phone.waitFor("the mail", () -> !mails.isEmpty() && screen.findViewById(R.id.loginTV).isShown());
        assertEquals("임시 비밀번호가 발송되었습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.checkTV).isShown());

        MimeMessage mail = mails.get(0);
        assertEquals("cyvaren@example.com", mail.getAllRecipients()[0].toString());
        assertEquals("임시 비밀번호 발송", mail.getSubject());
        // The code is exactly six digits between fixed phrases; find must succeed before group(1)
        // is read at login, and the body is the failure message so a mismatch shows what was sent.
        Matcher code = Pattern.compile("임시 비밀번호는 (\\d{6}) 입니다").matcher(mail.getContent().toString());
        assertTrue(mail.getContent().toString(), code.find());
        // The stored hash may change after the mail arrives, so it is polled on its own.
        Phone.waitFor("the code stored", () -> !hash("cyvaren").equals(before));

        screen.findViewById(R.id.loginTV).performClick();
        assertTrue(screen.isFinishing());
        // Logging in with the mailed code and seeing the main screen stay open shows the code
        // became the password.
        MainActivity main = Phone.logIn(Phone.launch(), "cyvaren", code.group(1));
        assertFalse(main.isFinishing());
    }

    @Test
    public void anUnknownIdOrEmailShowsTheServersMessage() {
        // One unknown id with the seeded e-mail, and the seeded id with an e-mail that does not
        // match.
        String[][] asks = {{"nobody", "cyvaren@example.com"}, {"cyvaren", "other@example.com"}};
        for (String[] a : asks) {
            ask(a[0], a[1]);
            // Waits until the latest toast is no longer the in-progress message, meaning the
            // server's answer has been shown.
            Phone.waitFor("the answer", () -> !"아이디와 이메일을 확인하고 있습니다.\n잠시 기다려주세요.".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("아이디와 이메일이 일치하는 회원이 없습니다.", ShadowToast.getTextOfLatestToast());
        }
        // Neither request sent mail, and the check button stays visible for another try.
        assertTrue(mails.isEmpty());
        assertTrue(screen.findViewById(R.id.checkTV).isShown());
    }
}
