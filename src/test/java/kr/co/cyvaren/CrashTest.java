package kr.co.cyvaren;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

import kr.co.cyvaren.Activity.ErrorActivity;
import kr.co.cyvaren.Activity.FragmentActivity;
import standin.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An uncaught exception in a screen: ExceptionHandler's dialog, then ErrorActivity with the report. */
@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    /** The app ends its process after starting ErrorActivity; the test JVM must not go with it. */
    static final class NoExit extends SecurityManager {
        volatile boolean exitTried;

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            exitTried = true;
            throw new SecurityException("exit " + status);
        }
    }

    final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    @After
    @SuppressWarnings("removal")
    public void allowExit() {
        System.setSecurityManager(null);
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    @Test
    @SuppressWarnings("removal")
    public void aCrashLeadsToTheErrorScreenWithTheReport() throws Exception {
        FragmentActivity screen = Phone.open(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("title", "도움말").putExtra("type", "help_service"));

        // A worker thread of the screen dies; the runtime hands the exception to the default handler.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("작업 스레드 오류");
        });
        worker.start();
        worker.join();

        Phone.waitFor("the crash dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("오류가 발생하였습니다.", shadowOf(dialog).getMessage().toString());

        NoExit noExit = new NoExit();
        System.setSecurityManager(noExit);
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });   // the blocked exit, on the dialog's thread
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click runs on the dialog's thread: it starts the error screen, kills the process, then exits.
        Phone.waitFor("the exit", () -> noExit.exitTried);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        ErrorActivity error = Phone.open(next);
        String report = ((TextView) error.findViewById(R.id.error)).getText().toString();
        assertTrue(report, report.startsWith("***************** CAUSE OF ERROR *****************"));
        assertTrue(report, report.contains("java.lang.IllegalStateException: 작업 스레드 오류"));
        assertTrue(report, report.contains("SDK : "));
    }
}
