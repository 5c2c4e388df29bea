/*
 * Drives the machine card's dialogs under Robolectric against the server started by StandIns, and
 * checks each dialog against values recomputed here from that server's stored readings. Each test
 * logs in through logIn, opens a dialog from a card view, and waits until the dialog's progress
 * view leaves VISIBLE. It then compares chart entries, axis labels, list rows and report texts
 * with readings that the helpers below sum, average or convert to kWh. The helpers shown, click
 * and pick wrap the open-and-wait steps the tests share, and stop closes StandIns after every
 * test.
 */
package kr.co.cyvaren;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Activity.MainActivity;
import kr.co.cyvaren.Util.CustomView.AirLeakDialog;
import kr.co.cyvaren.Util.CustomView.ExchangeLogDialog;
import kr.co.cyvaren.Util.CustomView.MonitoringDialog;
import kr.co.cyvaren.Util.CustomView.MonitoringReportDialog;
import kr.co.cyvaren.Util.CustomView.MyPickerDialog;
import standin.Phone;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static standin.Phone.text;

/** The machine card's dialogs: sensor trend chart, exchange log, photo zoom, air leak and the monitoring report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CardDialogsTest {

    /**
     * Machine 1's readings are stored under this MAC, and every readings query in these tests
     * passes it.
     */
    static final String MAC1 = "A4CF12F00001";
    /**
     * ms and local both convert through this zone, so a day start here is local midnight rather
     * than UTC midnight.
     */
    static final ZoneId ZONE = ZoneId.systemDefault();

    /**
     * Started anew in each logIn and closed in stop; tests read the expected values from its
     * server.
     */
    StandIns standIns;
    MainActivity main;
    RecyclerView cards;

    @Before
    public void logIn() throws Exception {
        standIns = StandIns.start();
        main = Phone.logIn(Phone.launch(), "cyvaren", "1234");
        // The IoT card list on the main screen; iotCardSensorButtonOpensItsChart taps a button on
        // its first card directly.
        cards = main.findViewById(R.id.main_tap_contentRV);
        // Without this wait, the first findViewHolderForAdapterPosition(0) call in a test could
        // return null before the list binds.
        Phone.waitFor("the IoT cards", () -> cards.getAdapter() != null && cards.findViewHolderForAdapterPosition(0) != null);
    }

    @After
    public void stop() {
        standIns.close();
    }

    /** The card of machine 1 on the "본사" tab. */
    View machine1Card() {
        // Opens the branch tab at index 1 and takes the view of its first bound card; this is a
        // different list from the field cards.
        return Phone.openBranchTab(main, 1).findViewHolderForAdapterPosition(0).itemView;
    }

    @SuppressWarnings("unchecked")
    static <T extends Dialog> T shown(Class<T> type) {
        // The type check matters because the latest dialog can still be an earlier one, such as
        // the MonitoringDialog just before MyPickerDialog opens over it.
        Phone.waitFor("a " + type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        // The unchecked cast holds because the wait above has already confirmed isInstance.
        return (T) ShadowDialog.getLatestDialog();
    }

    /**
     * Taps a control that starts a server request, then treats progressId leaving VISIBLE as the
     * sign that the reply has been applied.
     */
    static void click(Dialog dialog, int id, int progressId) {
        dialog.findViewById(id).performClick();
        Phone.waitFor("the reply", () -> dialog.findViewById(progressId).getVisibility() != View.VISIBLE);
    }

    /**
     * Collects the text of each shown TextView in depth-first, pre-order child order, buttons
     * included. The exact list asserted in runningTimeBarListsExchangesOrTheServersMessage depends
     * on this order.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    static long ms(LocalDateTime t) {
        // Converts a local date-time to epoch milliseconds in ZONE, the unit the server's readings
        // query takes.
        return t.atZone(ZONE).toInstant().toEpochMilli();
    }

    static String local(JsonElement reading, String pattern) {
        // Instant.parse expects the reading's "time" field as an ISO instant. It is shifted into
        // ZONE before formatting, so the text can be compared with what the app shows.
        return java.time.Instant.parse(reading.getAsJsonObject().get("time").getAsString()).atZone(ZONE)
                .format(DateTimeFormatter.ofPattern(pattern));
    }

    static List<Entry> entries(com.github.mikephil.charting.charts.Chart<?> chart) {
        // Copies the first data set's entries. It is only called when the chart has data; the
        // empty cases assert getData() is null instead.
        return new ArrayList<>(chart.getData().getDataSets().get(0).getEntries());
    }

    /** Picks a start in MyPickerDialog and waits for the chart's reply. */
    static void pick(MonitoringDialog dialog, LocalDateTime t) {
        dialog.findViewById(R.id.monitor_select_dateLL).performClick();
        MyPickerDialog picker = shown(MyPickerDialog.class);
        ((NumberPicker) picker.findViewById(R.id.picker_year)).setValue(t.getYear());
        ((NumberPicker) picker.findViewById(R.id.picker_month)).setValue(t.getMonthValue());
        ((NumberPicker) picker.findViewById(R.id.picker_day)).setValue(t.getDayOfMonth());
        ((NumberPicker) picker.findViewById(R.id.picker_time)).setValue(t.getHour());
        ((NumberPicker) picker.findViewById(R.id.picker_min)).setValue(t.getMinute());
        picker.findViewById(R.id.btn_confirm).performClick();
        Phone.waitFor("the reply", () -> dialog.findViewById(R.id.monitorPB).getVisibility() != View.VISIBLE);
    }

    /** The chart and the list show current1 of the stored readings from t to t + 30 min. */
    void assertWindow(MonitoringDialog dialog, LocalDateTime t) {
        LineChart chart = dialog.findViewById(R.id.monitorLC);
        // For t = yesterday 10:00 the query spans 10:00 to 10:30 in ZONE.
        JsonArray stored = standIns.server.readings(MAC1, ms(t), ms(t.plusMinutes(30)));
        List<Entry> shown = entries(chart);
        assertEquals(stored.size(), shown.size());
        for (int i = 0; i < stored.size(); i++) {
            String value = stored.get(i).getAsJsonObject().get("current1").getAsString();
            assertEquals(Float.parseFloat(value), shown.get(i).getY(), 0.1f);
            // Label i is compared with reading i, so the chart must hold one entry per reading in
            // the same order.
            assertEquals(local(stored.get(i), "HH:mm:ss"), chart.getXAxis().getFormattedLabel(i));
        }
        RecyclerView list = dialog.findViewById(R.id.monitorRV);
        assertEquals(stored.size(), list.getAdapter().getItemCount());
        // Only the first reading's text is searched for, and only among the rows the list has laid
        // out.
        assertTrue(texts(list).contains(local(stored.get(0), "yyyy-MM-dd HH:mm:ss")));
    }

    @Test
    public void cardChartShowsStoredReadingsWithMaxLineAndMovesItsRange() {
        // Tapping the current1 bar of the card opens the trend dialog for that sensor.
        machine1Card().findViewById(R.id.current1LL).performClick();
        MonitoringDialog dialog = shown(MonitoringDialog.class);
        // The dialog loads a first window on its own, and the assertions below need that load to
        // be finished.
        Phone.waitFor("the first window", () -> dialog.findViewById(R.id.monitorPB).getVisibility() != View.VISIBLE);
        LineChart chart = dialog.findViewById(R.id.monitorLC);
        assertEquals("전류", ((TextView) dialog.findViewById(R.id.value_typeTV)).getText().toString());
        // The first limit line on the left axis is the machine's max line.
        LimitLine max = chart.getAxisLeft().getLimitLines().get(0);
        assertEquals(75f, max.getLimit(), 0f); // mc_current1_max of machine 1
        // The axis top of 90 sits above the limit of 75 (75 × 1.2 = 90).
        assertEquals(90f, chart.getAxisLeft().getAxisMaximum(), 0f);

        LocalDateTime yesterday10 = LocalDate.now(ZONE).minusDays(1).atTime(10, 0);
        // Moves the window to yesterday 10:00 so that the expected readings are fixed by the date
        // rather than by the current time.
        pick(dialog, yesterday10);
        assertWindow(dialog, yesterday10);
        // next_hour moves the start forward one hour, from 10:00 to 11:00.
        click(dialog, R.id.next_hour_dataIV, R.id.monitorPB);
        assertWindow(dialog, yesterday10.plusHours(1));
        // pri_min steps back 30 minutes from the new start: 11:00 becomes 10:30.
        click(dialog, R.id.pri_min_dataIV, R.id.monitorPB);
        assertWindow(dialog, yesterday10.plusMinutes(30));

        // Before the stored readings: the empty state.
        pick(dialog, yesterday10.minusDays(60));
        // The toast text is matched on its prefix only.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("해당시간에 저장된 데이터가 없습니다"));
        // On no data the chart's data is cleared to null rather than set to an empty data set.
        assertNull(chart.getData());
        assertEquals(0, ((RecyclerView) dialog.findViewById(R.id.monitorRV)).getAdapter().getItemCount());
        // The max line can still be hidden and shown on the empty chart.
        dialog.findViewById(R.id.max_visibleTV).performClick();
        dialog.findViewById(R.id.max_goneTV).performClick();
        // Toggling the max line on a chart without data must leave the dialog open.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void monthTabShowsDailyMeans() {
        machine1Card().findViewById(R.id.current1LL).performClick();
        MonitoringDialog dialog = shown(MonitoringDialog.class);
        Phone.waitFor("the first window", () -> dialog.findViewById(R.id.monitorPB).getVisibility() != View.VISIBLE);
        // Switches to the month view, which replaces the trend with one mean per day.
        dialog.findViewById(R.id.monitor_monthTV).performClick();
        android.widget.Spinner months = dialog.findViewById(R.id.select_monthSN);
        // The tab opens on the current month, which the spinner offers in every month (in January the only one).
        LocalDate first = LocalDate.now(ZONE).withDayOfMonth(1);
        // The spinner position is the month value minus one, so January is position 0 and December
        // is 11.
        assertEquals(first.getMonthValue() - 1, months.getSelectedItemPosition());
        // The progress view alone is not enough here, so the wait also requires the label that
        // marks the daily-mean view.
        Phone.waitFor("the month", () -> dialog.findViewById(R.id.monitorPB).getVisibility() != View.VISIBLE
                && ((TextView) dialog.findViewById(R.id.value_typeTV)).getText().toString().equals("전류(1일 평균)"));
        LineChart chart = dialog.findViewById(R.id.monitorLC);
        List<Entry> shown = entries(chart);
        int i = 0;
        // Walks every day of the current month, including days after today, which have no readings
        // and are skipped.
        for (LocalDate d = first; d.getMonthValue() == first.getMonthValue(); d = d.plusDays(1)) {
            // The end is the next midnight minus 1 ms, so a reading exactly at midnight counts
            // only toward the following day.
            JsonArray day = standIns.server.readings(MAC1, ms(d.atStartOfDay()), ms(d.plusDays(1).atStartOfDay()) - 1);
            if (day.size() == 0) continue;
            double sum = 0;
            for (JsonElement r : day) sum += r.getAsJsonObject().get("current1").getAsDouble();
            // Labels are two-digit days, so the 5th is "05". Entry index i advances only on days
            // that have readings.
            assertEquals(String.format("%02d", d.getDayOfMonth()), chart.getXAxis().getFormattedLabel(i));
            assertEquals(sum / day.size(), shown.get(i++).getY(), 0.11);
        }
        // The chart must hold no entries beyond the days with readings.
        assertEquals(i, shown.size());
    }

    @Test
    public void iotCardSensorButtonOpensItsChart() {
        // The pr1 button on the first IoT card opens the same dialog for the pressure1 sensor.
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pr1Btn).performClick();
        MonitoringDialog dialog = shown(MonitoringDialog.class);
        Phone.waitFor("the first window", () -> dialog.findViewById(R.id.monitorPB).getVisibility() != View.VISIBLE);
        assertEquals("압력", ((TextView) dialog.findViewById(R.id.value_typeTV)).getText().toString());
        LineChart chart = dialog.findViewById(R.id.monitorLC);
        assertEquals(10f, chart.getAxisLeft().getLimitLines().get(0).getLimit(), 0f); // mc_pressure1_max
        LocalDateTime nine = LocalDate.now(ZONE).minusDays(2).atTime(9, 0);
        // Two days ago at 9:00 gives a fixed half-hour window, 9:00 to 9:30.
        pick(dialog, nine);
        JsonArray stored = standIns.server.readings(MAC1, ms(nine), ms(nine.plusMinutes(30)));
        List<Entry> shown = entries(chart);
        assertEquals(stored.size(), shown.size());
        for (int i = 0; i < shown.size(); i++)
            assertEquals(stored.get(i).getAsJsonObject().get("pressure1").getAsFloat(), shown.get(i).getY(), 0.1f);
    }

    @Test
    public void runningTimeBarListsExchangesOrTheServersMessage() {
        View card = machine1Card();
        card.findViewById(R.id.content_mc_runningLL).performClick();
        ExchangeLogDialog dialog = shown(ExchangeLogDialog.class);
        RecyclerView list = dialog.findViewById(R.id.exchange_log_listRV);
        // Two rows are expected, one for each exchange stored for machine 1.
        Phone.waitFor("the rows", () -> list.getChildCount() == 2);
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // Rows come newest first: 64 days ago, then 230 days ago. The title comes first and the
        // close button last, following layout order.
        assertEquals(List.of("소모품 교체 이력", "교체일 : ", LocalDate.now(ZONE).minusDays(64).format(day),
                "교체일 : ", LocalDate.now(ZONE).minusDays(230).format(day), "닫기"), texts(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.dlg_closeTV).performClick();

        JsonArray logs = standIns.server.table("exchange_logs");
        // The loop runs backwards so that each removal does not shift the indices still to be
        // checked.
        for (int i = logs.size() - 1; i >= 0; i--)
            if (logs.get(i).getAsJsonObject().get("mc_idx").getAsString().equals("1")) logs.remove(i);
        // With no exchange logs left, the same tap should show only the server's message toast.
        card.findViewById(R.id.content_mc_runningLL).performClick();
        Phone.waitFor("the server's message", () -> "교체 이력이 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is still the closed first one, which shows that no new
        // ExchangeLogDialog was opened.
        assertTrue(ShadowDialog.getLatestDialog() == dialog && !dialog.isShowing());
    }

    @Test
    public void photoOpensZoomShowingIt() {
        machine1Card().findViewById(R.id.content_mc_photoIV).performClick();
        // The photo opens in a plain AlertDialog whose image view is a zoomable TouchImageView.
        android.app.AlertDialog zoom = shown(android.app.AlertDialog.class);
        ImageView image = zoom.findViewById(R.id.imageview);
        assertTrue(image instanceof com.ortiz.touchview.TouchImageView);
        // Waits until ServiceTest.showsPhoto accepts the image view.
        Phone.waitFor("the machine's photo", () -> ServiceTest.showsPhoto(image));
    }

    @Test
    public void airLeakTabsShowStoredValuesAgainstTheNormalRange() {
        machine1Card().findViewById(R.id.air_leakLL).performClick();
        AirLeakDialog dialog = shown(AirLeakDialog.class);
        Phone.waitFor("today's tests", () -> dialog.findViewById(R.id.air_leakPB).getVisibility() != View.VISIBLE);
        // The lower bound is computed as 0.5f - 0.2f in float, so the expected text carries
        // Float.toString of that difference rather than a literal.
        assertEquals("정상범위 : " + 0.5f + "Bar ~ " + (0.5f - 0.2f) + "Bar",
                ((TextView) dialog.findViewById(R.id.air_leak_rangeTV)).getText().toString());
        LocalDate today = LocalDate.now(ZONE);
        // Each element pairs an epoch-millisecond time (index 0) with a measured value (index 1),
        // as the comparisons below use them.
        List<double[]> tests = standIns.server.airLeak(MAC1);
        LineChart chart = dialog.findViewById(R.id.air_leakLC);

        List<Entry> shown = entries(chart);
        List<double[]> todays = new ArrayList<>();
        // The day tab shows raw tests from local midnight onward, one entry per test, in stored
        // order.
        for (double[] t : tests) if (t[0] >= ms(today.atStartOfDay())) todays.add(t);
        assertEquals(todays.size(), shown.size());
        for (int i = 0; i < shown.size(); i++) assertEquals(todays.get(i)[1], shown.get(i).getY(), 0.1);

        click(dialog, R.id.air_leak_weekTV, R.id.air_leakPB);
        // getValue runs from Monday = 1 to Sunday = 7, and % 7 turns Sunday into 0. On a Wednesday
        // the start goes back 3 days; on a Sunday it stays at today.
        LocalDate sunday = today.minusDays(today.getDayOfWeek().getValue() % 7);
        assertDailyMeans(chart, tests, sunday, today);
        click(dialog, R.id.air_leak_monthTV, R.id.air_leakPB);
        assertDailyMeans(chart, tests, today.withDayOfMonth(1), today);
        RecyclerView list = dialog.findViewById(R.id.air_leakRV);
        // The list holds one row per chart entry, that is, one per day that has tests.
        assertEquals(entries(chart).size(), list.getAdapter().getItemCount());

        // A day without tests: the toast, and an empty chart.
        click(dialog, R.id.air_leak_dayTV, R.id.air_leakPB);
        dialog.findViewById(R.id.select_dayLL).performClick();
        android.app.DatePickerDialog picker = shown(android.app.DatePickerDialog.class);
        LocalDate old = today.minusDays(60);
        // DatePickerDialog takes a 0-based month, hence the minus one.
        picker.updateDate(old.getYear(), old.getMonthValue() - 1, old.getDayOfMonth());
        picker.getButton(android.app.DatePickerDialog.BUTTON_POSITIVE).performClick();
        Phone.waitFor("the no-data toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("해당시간에 저장된 데이터가 없습니다"));
        // The day label shows LocalDate.toString, yyyy-MM-dd.
        assertEquals(old.toString(), ((TextView) dialog.findViewById(R.id.select_dayTV)).getText().toString());
        assertNull(chart.getData());

        // the week entries follow the month picked: May 2020 spans six weeks, February 2020 five
        click(dialog, R.id.air_leak_weekTV, R.id.air_leakPB);
        android.widget.Spinner weeks = dialog.findViewById(R.id.week_select_weekSN);
        ((android.widget.Spinner) dialog.findViewById(R.id.week_select_yearSN)).setSelection(0);
        // Lets the year spinner's selection handling and anything it posts run before the month
        // spinner is changed.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        // Each pair is a month spinner position (0-based, so 4 is May and 1 is February) and its
        // expected week count. Counted in Sunday-to-Saturday weeks, May 2020 (the 1st a Friday, 31
        // days) touches six weeks and February 2020 (the 1st a Saturday, 29 days) touches five.
        for (int[] monthWeeks : new int[][]{{4, 6}, {1, 5}}) {
            ((android.widget.Spinner) dialog.findViewById(R.id.week_select_monthSN)).setSelection(monthWeeks[0]);
            Phone.waitFor("the month's weeks", () -> weeks.getCount() == monthWeeks[1]
                    && dialog.findViewById(R.id.air_leakPB).getVisibility() != View.VISIBLE);
        }
    }

    /**
     * For each day from the first date to the second, inclusive, the expected value is the mean of
     * the tests in [midnight, next midnight). Days without tests are skipped, and the chart must
     * end exactly when the days with tests run out.
     */
    void assertDailyMeans(LineChart chart, List<double[]> tests, LocalDate from, LocalDate to) {
        List<Entry> shown = entries(chart);
        int i = 0;
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            double sum = 0;
            int n = 0;
            for (double[] t : tests)
                if (t[0] >= ms(d.atStartOfDay()) && t[0] < ms(d.plusDays(1).atStartOfDay())) {
                    sum += t[1];
                    n++;
                }
            if (n == 0) continue;
            assertEquals(String.format("%02d", d.getDayOfMonth()), chart.getXAxis().getFormattedLabel(i));
            assertEquals(sum / n, shown.get(i++).getY(), 0.1);
        }
        assertEquals(i, shown.size());
    }

    /** kWh of the stored readings in [from, to]: 10-minute readings of W, summed to Wh as the server does. */
    double kwh(long from, long to) {
        double wh = 0;
        for (JsonElement r : standIns.server.readings(MAC1, from, to))
            wh += r.getAsJsonObject().get("power_consumption").getAsDouble() * 10 / 60;
        return Math.round(wh) / 1000.0;
    }

    /** Mean of one value over each day's readings, averaged over the days. */
    double dailyMean(String key, LocalDate from, LocalDate to) {
        double sum = 0;
        int days = 0;
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            JsonArray rs = standIns.server.readings(MAC1, ms(d.atStartOfDay()), ms(d.plusDays(1).atStartOfDay()) - 1);
            double day = 0;
            for (JsonElement r : rs) day += r.getAsJsonObject().get(key).getAsDouble();
            sum += day / rs.size();
            days++;
        }
        return sum / days;
    }

    FragmentActivity report(MonitoringReportDialog dialog, int typeButton) {
        dialog.findViewById(typeButton).performClick();
        dialog.findViewById(R.id.select_confirmTV).performClick();
        // Phone.follow takes the activity that main started for the report.
        FragmentActivity report = Phone.follow(main);
        // The null check covers the report layout not yet being inflated when the wait begins.
        Phone.waitFor("the report", () -> report.findViewById(R.id.reportPB) != null
                && report.findViewById(R.id.reportPB).getVisibility() != View.VISIBLE);
        return report;
    }

    @Test
    public void weekReportComputesFromStoredReadingsAndSavesAnImage() {
        machine1Card().findViewById(R.id.monitor_reportLL).performClick();
        MonitoringReportDialog dialog = shown(MonitoringReportDialog.class);
        // The regular-publish and multi-compare options only show a toast and open nothing.
        dialog.findViewById(R.id.report_regular_publishTV).performClick();
        assertEquals("소비전력 레포트 발행은 유료 입니다.", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.compareTV).performClick();
        assertEquals("다중비교는 유료 서비스 입니다.", ShadowToast.getTextOfLatestToast());

        FragmentActivity report = report(dialog, R.id.select_type_weekRB);
        LocalDate today = LocalDate.now(ZONE);
        LocalDate sunday = today.minusDays(today.getDayOfWeek().getValue() % 7);
        List<Entry> bars = entries((BarChart) report.findViewById(R.id.power_consumptionBC));
        double total = 0;
        int minutes = 0;
        int i = 0;
        // One bar per day from Sunday to today, so i also ends as the expected bar count.
        for (LocalDate d = sunday; !d.isAfter(today); d = d.plusDays(1), i++) {
            double day = kwh(ms(d.atStartOfDay()), ms(d.plusDays(1).atStartOfDay()) - 1);
            assertEquals(day, bars.get(i).getY(), 0.001);
            total += day;
            // Each stored reading stands for 10 minutes of running time.
            minutes += standIns.server.readings(MAC1, ms(d.atStartOfDay()), ms(d.plusDays(1).atStartOfDay()) - 1).size() * 10;
        }
        assertEquals(i, bars.size());
        // The cast truncates the total kWh, and %,d adds grouping, so 1234.9 becomes "1,234".
        assertEquals(String.format("누적전력 : %,dkW/h", (int) total), text(report, R.id.sum_powerTV));
        // The cast binds before the multiplication: 1234 kWh gives 148080, shown as "148,080".
        assertEquals(String.format("%,d", (int) total * 120), text(report, R.id.cal_chargeTV));
        // Formatting to two decimals and parsing back gives Float's shortest form, so 150 minutes
        // gives 2.5 rather than "2.50".
        assertTrue(text(report, R.id.report_contentTV).contains("누적 가동시간 : " + Float.parseFloat(String.format("%04.2f", minutes / 60f))));
        // Only the digits of the text are kept, and the value may differ by 1 from the truncated
        // mean.
        assertEquals((int) dailyMean("current1", sunday, today), Integer.parseInt(text(report, R.id.average_currentTV).replaceAll("[^0-9]", "")), 1);
        String pressure = text(report, R.id.average_pressureTV).replace("평균압력 : ", "").replace("Bar", "");
        assertEquals(dailyMean("pressure1", sunday, today), Double.parseDouble(pressure), 0.11);
        // The current chart of the report carries the same machine max of 75 as the card's trend
        // chart.
        assertEquals(75f, ((BarChart) report.findViewById(R.id.currentBC)).getAxisLeft().getLimitLines().get(0).getLimit(), 0f);

        report.findViewById(R.id.report_saveTV).performClick();
        assertEquals("이미지가 저장되었습니다.", ShadowToast.getTextOfLatestToast());
        // The image is expected in the app's external Pictures directory, as the only file there.
        File[] saved = report.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("report_") && saved[0].length() > 0);
    }

    @Test
    public void dayDateAndMonthChoicesOpenTheirReports() {
        machine1Card().findViewById(R.id.monitor_reportLL).performClick();
        MonitoringReportDialog dialog = shown(MonitoringReportDialog.class);
        LocalDate today = LocalDate.now(ZONE);
        String day = today.format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));

        FragmentActivity report = report(dialog, R.id.select_type_dayRB);
        // The day report covers today from 00 to 24 hours.
        assertEquals(day + " 00시 ~24시 일일 보고서", text(report, R.id.report_titleTV));
        BarChart hours = report.findViewById(R.id.power_consumptionBC);
        List<Entry> bars = entries(hours);
        assertEquals(24, bars.size());
        for (int h = 0; h < 24; h++) {
            // Bar h holds the kWh of the hour that starts at h:00, ending 1 ms before the next
            // hour.
            assertEquals(kwh(ms(today.atTime(h, 0)), ms(today.atTime(h, 0).plusHours(1)) - 1), bars.get(h).getY(), 0.001);
            // Labels count hours from 1, so bar 0 reads "1시".
            assertEquals((h + 1) + "시", hours.getXAxis().getFormattedLabel(h));
        }

        report = report(dialog, R.id.select_type_dateRB);
        // The period report defaults to the seven days before today, up to the end of today.
        LocalDate weekAgo = today.minusDays(7);
        assertEquals(weekAgo.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")) + " ~ " + day + " 기간 보고서", text(report, R.id.report_titleTV));
        double total = kwh(ms(weekAgo.atStartOfDay()), ms(today.plusDays(1).atStartOfDay()) - 1);
        assertEquals(String.format("누적전력 : %,dkW/h", (int) total), text(report, R.id.sum_powerTV));

        report = report(dialog, R.id.select_type_monthRB);
        assertEquals(today.getYear() + "년 " + today.getMonthValue() + "월 월간 보고서", text(report, R.id.report_titleTV));
        total = 0;
        // The month report covers the 1st through today, summed day by day with each day rounded
        // in kwh.
        for (LocalDate d = today.withDayOfMonth(1); !d.isAfter(today); d = d.plusDays(1))
            total += kwh(ms(d.atStartOfDay()), ms(d.plusDays(1).atStartOfDay()) - 1);
        assertEquals(String.format("누적전력 : %,dkW/h", (int) total), text(report, R.id.sum_powerTV));
    }

    @Test
    public void monthReportDrawsTheDaysOfASixthWeek() {
        // December 2024 runs from Sunday 1 to Tuesday 31: in weeks from Monday, the 30th and 31st make a sixth week.
        LocalDate first = LocalDate.of(2024, 12, 1), next = first.plusMonths(1);
        // Adds readings across the whole of December 2024, so each of its days has data.
        standIns.server.addReadings(MAC1, ms(first.atStartOfDay()), ms(next.atStartOfDay()) - 1);
        machine1Card().findViewById(R.id.monitor_reportLL).performClick();
        MonitoringReportDialog dialog = shown(MonitoringReportDialog.class);
        dialog.findViewById(R.id.select_type_monthRB).performClick();
        // The year position 2024 - 2020 = 4 treats 2020 as the spinner's first year; month
        // position 11 is December.
        for (int[] pick : new int[][]{{R.id.select_yearSN, 2024 - 2020}, {R.id.select_monthSN, 11}}) {
            ((android.widget.Spinner) dialog.findViewById(pick[0])).setSelection(pick[1]);
            // Idles after each selection so that the year's listener runs before the month
            // changes.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        FragmentActivity report = report(dialog, R.id.select_type_monthRB);
        assertEquals("2024년 12월 월간 보고서", text(report, R.id.report_titleTV));
        double total = 0, sixth = 0;
        for (LocalDate d = first; d.isBefore(next); d = d.plusDays(1)) {
            double day = kwh(ms(d.atStartOfDay()), ms(d.plusDays(1).atStartOfDay()) - 1);
            total += day;
            // Days 30 and 31 are the days of the sixth week.
            if (d.getDayOfMonth() >= 30) sixth += day;
        }
        List<Entry> bars = entries((BarChart) report.findViewById(R.id.power_consumptionBC));
        assertEquals(6, bars.size());
        // The last bar holds the combined kWh of the 30th and 31st.
        assertEquals(sixth, bars.get(5).getY(), 0.01);
        assertEquals(String.format("누적전력 : %,dkW/h", (int) total), text(report, R.id.sum_powerTV));
        assertEquals(6, entries((BarChart) report.findViewById(R.id.currentBC)).size());
    }
}
