// Test-scope helper (stubs/server): plays the phone's part around the app under Robolectric — the
// permissions the user grants, the home screen's launch intent, logging in on Intro's form, following the
// activities the app starts, and reading what a screen shows.
package standin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kr.co.cyvaren.Activity.Intro;
import kr.co.cyvaren.Activity.MainActivity;
import kr.co.cyvaren.R;

import static org.robolectric.Shadows.shadowOf;

public final class Phone {

    private Phone() {}

    public static Application grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_MEDIA_IMAGES);
        return app;
    }

    /** The launcher intent, as the home screen sends it. */
    public static Intent launchIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Starts the app from the launcher with the permissions granted, and waits for Intro's login form (no saved login). */
    public static Intro launch() {
        grantPermissions();
        Intro intro = Robolectric.buildActivity(Intro.class, launchIntent()).setup().get();
        waitFor("the login form", () -> intro.findViewById(R.id.loginFrameLL).isShown());
        return intro;
    }

    /** Types an id and a password into the login form and taps 로그인. */
    public static void submit(Intro intro, String id, String pw) {
        type(intro, R.id.mem_idET, id);
        type(intro, R.id.mem_pwET, pw);
        intro.findViewById(R.id.loginTV).performClick();
    }

    /** Logs in on the form and opens the main screen the app starts. */
    public static MainActivity logIn(Intro intro, String id, String pw) {
        submit(intro, id, pw);
        return follow(intro);
    }

    /** Opens the main screen Intro starts after the log-in, keeping its controller for tests that pause and stop it. */
    public static ActivityController<MainActivity> mainScreen(Intro intro) {
        waitFor("the main screen", () -> shadowOf(intro).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(intro).getNextStartedActivity()).setup();
    }

    /** Waits until the main screen has its branch tabs. */
    public static void waitForTabs(MainActivity main) {
        RecyclerView tabs = main.findViewById(R.id.main_tap_listRV);
        waitFor("the branch tabs", () -> tabs.getAdapter() != null && tabs.getAdapter().getItemCount() > 0);
    }

    /** Taps the main screen's branch tab at index and waits for its machine cards; returns the card list. */
    public static RecyclerView openBranchTab(MainActivity main, int index) {
        RecyclerView tabs = main.findViewById(R.id.main_tap_listRV);
        RecyclerView cards = main.findViewById(R.id.main_tap_contentRV);
        waitFor("the branch tabs", () -> tabs.findViewHolderForAdapterPosition(index) != null);
        tabs.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.item_tap_listLL).performClick();
        waitFor("the branch's cards", () -> cards.getAdapter() != null
                && cards.getAdapter().getClass().getSimpleName().equals("ContentAdapter")
                && cards.findViewHolderForAdapterPosition(0) != null);
        return cards;
    }

    /** Runs the main looper (and its delayed posts) until the condition holds; fails after 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a second more, so that a reply already on its way is handled. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor("a second", () -> System.currentTimeMillis() > end);
    }

    /** Waits until the app starts another activity from this one, then creates and shows it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent[] next = new Intent[1];
        waitFor("an activity started from " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return (T) open(next[0]);
    }

    /** Creates and shows the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text a view below root shows. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types into a field, as the keyboard would. */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts the screen shows, top to bottom. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown())
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Posts a form to a proc of the REST stand-in that api.base_url names, as ApiClient does, and returns the reply. */
    public static String post(String proc, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("api.base_url") + proc).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
