/*
 * Checks the weekly and monthly power report screens and the main-screen prompts that open them,
 * plus one month's layout built directly in ReportPublishAdapter. logInWith sets a pending-report
 * pref before logging in, so MainActivity prompts on start. Accepting the prompt starts
 * FragmentActivity, whose report pages are checked for bars, cumulative line, summary text and
 * image saving. flat30kW is shared with MonitoringCompareTest. It loads a seed in which machine
 * 1's totals can be worked out by hand. Each test starts standIns and grants permissions in start,
 * and closes standIns in stop.
 */
package kr.co.cyvaren;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Activity.Intro;
import kr.co.cyvaren.Activity.MainActivity;
import kr.co.cyvaren.Data.Product.MachineItem;
import kr.co.cyvaren.Util.Adapter.ReportPublishAdapter;
import kr.co.cyvaren.Util.Common;
import standin.Phone;
import standin.StandIns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The weekly and monthly power reports, opened by the report prompt on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PowerReportTest {

    StandIns standIns;
    /**
     * The controller is kept so a test can pause and resume the main screen after a report.
     */
    ActivityController<MainActivity> mainScreen;

    @Before
    public void start() throws Exception {
        standIns = StandIns.start();
        Phone.grantPermissions();
    }

    @After
    public void stop() {
        standIns.close();
    }

    /** Logs in with a report waiting (the pref the alarm receivers set) and answers the main screen's prompt. */
    MainActivity logInWith(String pref) {
        // The pref is set before launch so it is already present when the main screen starts.
        Common.getInstance().setPref(RuntimeEnvironment.getApplication(), pref, true);
        Intro intro = Phone.launch();
        Phone.submit(intro, "cyvaren", "1234");
        mainScreen = Phone.mainScreen(intro);
        return mainScreen.get();
    }

    static RecyclerView pages(FragmentActivity report) {
        RecyclerView rv = report.findViewById(R.id.publish_reportRV);
        // Waits for an adapter and at least one bound page before returning.
        Phone.waitFor("the report pages", () -> rv.getAdapter() != null && rv.getChildCount() > 0);
        return rv;
    }

    static float[] yValues(List<? extends Entry> entries) {
        float[] out = new float[entries.size()];
        for (int i = 0; i < out.length; i++) out[i] = entries.get(i).getY();
        return out;
    }

    /** Restarts the stand-ins on a seed where machine 1 runs at a flat 30 kW, 8 to 18 h Monday to Wednesday, at 125 won a kWh. */
    static StandIns flat30kW() throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        // Edits machine 1's first reading series: run_days "123", hours 8 to 18, swing 0, and a
        // running power_consumption of 30000. It also sets machine 1's rp_charge to 125.
        JsonObject series = seed.getAsJsonObject("readings").getAsJsonArray("series").get(0).getAsJsonObject();
        series.addProperty("run_days", "123");
        series.addProperty("run_from", 8);
        series.addProperty("run_to", 18);
        series.addProperty("swing", 0);
        series.getAsJsonObject("running").addProperty("power_consumption", 30000);
        seed.getAsJsonArray("machines").get(0).getAsJsonObject().addProperty("rp_charge", "125");
        // The edited seed goes to a temp file deleted on exit, so the seed under stubs is left as
        // it was.
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // The property is set only around StandIns.start and cleared in finally, so later starts
        // load the default seed even if this start throws.
        System.setProperty("standin.seed", file.getPath());
        try {
            return StandIns.start();
        } finally {
            System.clearProperty("standin.seed");
        }
    }

    @Test
    public void weeklyReportOpensFromThePromptWithChartsTotalsAndCharge() throws Exception {
        // The standIns started in start is closed first, so only one set runs.
        standIns.close();
        standIns = flat30kW();   // 30 kW x 3 days x 10 h at 125 won: 900 kWh, 30 h, 112,500 won
        MainActivity main = logInWith("week_report");
        Phone.waitFor("the report prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("확인하지 않은 주간레포트가 있습니다.\n확인하시겠습니까?", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the prompt starts the report screen, which Phone.follow opens.
        FragmentActivity report = Phone.follow(main);
        assertEquals("week", report.getIntent().getStringExtra("value1"));

        RecyclerView rv = pages(report);
        assertEquals(1, rv.getAdapter().getItemCount());   // mc 1 is the only machine with weekly reports on
        android.view.View page = rv.getChildAt(0);
        BarChart bars = page.findViewById(R.id.power_consumptionBC);
        // The bars show one zero day, the three run days at 30, then three zero days. The line is
        // cumulative, so its seventh point holds the 900 total.
        assertArrayEquals(new float[]{0, 30, 30, 30, 0, 0, 0}, yValues(bars.getData().getDataSetByIndex(0).getEntries()), 0.01f);
        List<Entry> running = ((LineChart) page.findViewById(R.id.power_consumptionLC)).getData().getDataSetByIndex(0).getEntries();
        assertEquals(900, running.get(6).getY(), 0.01f);
        assertEquals(7, ((BarChart) page.findViewById(R.id.currentBC)).getData().getDataSetByIndex(0).getEntryCount());
        String content = ((TextView) page.findViewById(R.id.report_contentTV)).getText().toString();
        assertTrue(content, content.contains("1. 누적 소비전력 : 900kW/h\n2. 누적 가동시간 : 30h\n3. 기본 전기요금 : 125원\n4. 예상 전기요금 : 112,500원"));
        // The week_report pref is removed once the report opens, so the prompt does not come back.
        assertNull(Common.getInstance().getPref(report, "week_report"));

        page.findViewById(R.id.report_saveTV).performClick();
        assertEquals("이미지가 저장되었습니다.", ShadowToast.getTextOfLatestToast());
        // Saving writes one report_*.png file into the app's external Pictures directory, and that
        // file must not be empty.
        File[] saved = report.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles((dir, name) -> name.startsWith("report_") && name.endsWith(".png"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        // a report left before the server answers drops the late reply
        synchronized (standIns.server) {
            Robolectric.buildActivity(FragmentActivity.class, report.getIntent()).setup().pause().stop().destroy();
        }
        Phone.settle();
    }

    @Test
    public void monthlyReportComesBeforeTheWeeklyOneAndCanBeDeclined() {
        // Both prefs are set before login. The month prompt must come first, and the weekly one
        // after it.
        Common.getInstance().setPref(RuntimeEnvironment.getApplication(), "week_report", true);
        MainActivity main = logInWith("month_report");
        Phone.waitFor("the report prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("확인하지 않은 월간 레포트가 있습니다.\n확인하시겠습니까?", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FragmentActivity report = Phone.follow(main);
        assertEquals("month", report.getIntent().getStringExtra("value1"));

        RecyclerView rv = pages(report);
        assertEquals(1, rv.getAdapter().getItemCount());   // mc 2 is the only machine with monthly reports on
        android.view.View page = rv.getChildAt(0);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        // The title names last month, with Calendar's 0-based month plus one.
        assertEquals(last.get(Calendar.YEAR) + "년 " + (last.get(Calendar.MONTH) + 1) + "월 월간 보고서",
                ((TextView) page.findViewById(R.id.report_titleTV)).getText().toString());
        // The bar count must match Common.getWeekOfMonth for that year and month.
        int weeks = Common.getInstance().getWeekOfMonth(last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1);
        BarChart bars = page.findViewById(R.id.power_consumptionBC);
        assertEquals(weeks, bars.getData().getDataSetByIndex(0).getEntryCount());
        String content = ((TextView) page.findViewById(R.id.report_contentTV)).getText().toString();
        assertTrue(content, content.contains("3. 기본 전기요금 : 110원"));
        // The month_report pref is removed once the monthly report opens.
        assertNull(Common.getInstance().getPref(report, "month_report"));

        // back on the main screen, the weekly prompt follows; declining it clears it
        mainScreen.pause().resume();
        AlertDialog weekly = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("확인하지 않은 주간레포트가 있습니다.\n확인하시겠습니까?", shadowOf(weekly).getMessage().toString());
        weekly.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The default is true, so the wait ends only once false has actually been written, not
        // when the key is simply missing.
        Phone.waitFor("the weekly prompt declined", () -> !Common.getInstance().getPref(main, "week_report", true));
        assertFalse(weekly.isShowing());
        // Declining starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    JsonArray reportRows(String type, Calendar from, Calendar to) throws Exception {
        // mb_idx is 1, and the dates are millisecond times followed by six zeros. arrayItem holds
        // one entry per machine.
        String body = "mb_idx=1&type=" + type + "&start_date=" + from.getTimeInMillis() + "000000&end_date=" + to.getTimeInMillis() + "000000";
        return JsonParser.parseString(Phone.post("proc_report_publish2", body)).getAsJsonObject().getAsJsonArray("arrayItem");
    }

    @Test
    public void monthlyReportDrawsAndCountsTheDaysOfASixthWeek() throws Exception {
        // December 2024 runs from Sunday 1 to Tuesday 31: in weeks from Monday, the 30th and 31st make a sixth week.
        // The screen shows last month's report; here the adapter gets December 2024's rows as the screen passes them.
        Calendar from = Calendar.getInstance();
        // clear() drops the current time fields, so from is midnight on 1 December 2024. to is one
        // millisecond before 1 January 2025.
        from.clear();
        from.set(2024, Calendar.DECEMBER, 1);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.MONTH, 1);
        to.add(Calendar.MILLISECOND, -1);
        // Adds readings for controller A4CF12F00002 over the whole of December so the month has
        // data.
        standIns.server.addReadings("A4CF12F00002", from.getTimeInMillis(), to.getTimeInMillis());
        JsonArray rows = reportRows("month", from, to);
        // Adds up sensor_cnt over the first machine's days, which the hours line must reflect.
        long samples = 0;
        for (com.google.gson.JsonElement d : rows.get(0).getAsJsonObject().getAsJsonArray("power_consumption_data"))
            samples += d.getAsJsonObject().get("sensor_cnt").getAsLong();

        // A bare AppCompatActivity hosts the adapter, so no report screen picks the month. The
        // rows reach the adapter as MachineItem objects through Gson.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(rv);
        ReportPublishAdapter adapter = new ReportPublishAdapter(host, "month", 2024, 12, 1);
        rv.setAdapter(adapter);
        adapter.addItem(new Gson().fromJson(rows, new TypeToken<ArrayList<MachineItem>>() {}.getType()));
        Phone.waitFor("the report page", () -> rv.getChildCount() > 0);
        android.view.View page = rv.getChildAt(0);
        // Six bars, one per week from Monday, including the sixth week of the 30th and 31st.
        assertEquals(6, ((BarChart) page.findViewById(R.id.power_consumptionBC)).getData().getDataSetByIndex(0).getEntryCount());
        String content = ((TextView) page.findViewById(R.id.report_contentTV)).getText().toString();
        // The hours line must equal the total sensor count divided by 720, truncated by long
        // division.
        assertTrue(content, content.contains("2. 누적 가동 시간 : " + samples / 720 + "h"));
    }
}
