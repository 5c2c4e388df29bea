/*
 * Checks the multi-machine power comparison screen. One test opens it with the intent extras the
 * report dialog passes and checks its charts and tables against the server's own daily rows. The
 * other test shows that the dialog's compare tab stays locked. Each test starts standIns on
 * PowerReportTest.flat30kW's seed, logs in, and closes standIns afterwards. serverRows asks
 * proc_get_power_consumption_data for the same machines and days, and the test recomputes running
 * sums, averages and totals from that answer, so most expected values follow the seed rather than
 * being fixed.
 */
package kr.co.cyvaren;

import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Activity.MainActivity;
import kr.co.cyvaren.Util.Common;
import standin.Phone;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Multi-machine power comparison, started the way the monitoring report dialog starts it. */
@RunWith(RobolectricTestRunner.class)
public class MonitoringCompareTest {

    StandIns standIns;
    MainActivity main;

    @Before
    public void logIn() throws Exception {
        // flat30kW gives machine 1 a constant load on fixed hours, which makes machine 1's totals
        // at the end of the first test exact.
        standIns = PowerReportTest.flat30kW();
        main = Phone.logIn(Phone.launch(), "cyvaren", "1234");
    }

    @After
    public void stop() {
        standIns.close();
    }

    /** The server's daily power rows per machine, asked for the same days. */
    JsonArray serverRows(long from, long to) throws Exception {
        // mc_idx_list is "1, 2" URL-encoded. Each date is the millisecond time followed by six
        // zeros, the same form reportRows in PowerReportTest sends.
        String body = "mc_idx_list=1%2C+2&start_date=" + from + "000000&end_date=" + to + "000000";
        // Each arrayItem element is one machine in list order, with its daily rows under
        // power_consumption_data.
        return JsonParser.parseString(Phone.post("proc_get_power_consumption_data", body))
                .getAsJsonObject().getAsJsonArray("arrayItem");
    }

    /**
     * Copies one data set's y values in entry order so they can be compared index by index with
     * the expected lists.
     */
    static float[] ys(LineData data, int set) {
        List<Entry> entries = data.getDataSetByIndex(set).getEntries();
        float[] out = new float[entries.size()];
        for (int i = 0; i < out.length; i++) out[i] = entries.get(i).getY();
        return out;
    }

    @Test
    public void comparesTheMachinesPowerInChartsAndTables() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA);
        Calendar start = Calendar.getInstance();
        // The range runs from seven days ago to yesterday, which leaves today's partial day out.
        start.add(Calendar.DATE, -7);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, -1);
        Intent intent = new Intent(main, FragmentActivity.class);
        intent.putExtra("title", "모니터링 레포트");
        intent.putExtra("type", "monitoring_compare");
        // value1 carries the machine ids as an ArrayList of strings. The two day texts go in as
        // SpannableString rather than String.
        intent.putExtra("value1", new ArrayList<>(List.of("1", "2")));
        intent.putExtra("value2", new SpannableString(day.format(start.getTime())));
        intent.putExtra("value3", new SpannableString(day.format(end.getTime())));
        FragmentActivity compare = Phone.open(intent);
        // comparePB is hidden once the server's answer has been drawn.
        Phone.waitFor("the comparison", () -> !compare.findViewById(R.id.comparePB).isShown());
        assertEquals(day.format(start.getTime()) + " ~ " + day.format(end.getTime()) + " 소비전력 비교 레포트",
                ((TextView) compare.findViewById(R.id.compare_titleTV)).getText().toString());

        // Reparsing the formatted day drops the time of day, so from is midnight of the first day.
        // to is 23:59:59 of the last day, since 86,399,000 ms is one day less one second.
        long from = day.parse(day.format(start.getTime())).getTime();
        long to = day.parse(day.format(end.getTime())).getTime() + 86_399_000L;
        JsonArray machines = serverRows(from, to);
        LineData sums = ((LineChart) compare.findViewById(R.id.power_consumption_sumLC)).getData();
        LineData avgs = ((LineChart) compare.findViewById(R.id.power_consumption_avgLC)).getData();
        assertEquals(2, sums.getDataSetCount());
        assertEquals(2, avgs.getDataSetCount());
        for (int m = 0; m < 2; m++) {
            JsonArray days = machines.get(m).getAsJsonObject().getAsJsonArray("power_consumption_data");
            // Seven days in the range give seven daily rows per machine.
            assertEquals(7, days.size());
            List<Float> sum = new ArrayList<>(), avg = new ArrayList<>();
            long running = 0;
            for (int j = 0; j < days.size(); j++) {
                JsonObject d = days.get(j).getAsJsonObject();
                // An average point is s / n in integer division, and only days with n above zero
                // get one. A cumulative point is the running total divided by 720, also truncated.
                // Worked example: daily sums 0, 7200, 7200 give points 0, 10, 20.
                long s = Long.parseLong(d.get("power_consumption_sum").getAsString());
                long n = Long.parseLong(d.get("power_count").getAsString());
                if (n > 0) avg.add((float) (s / n));
                running += s;
                sum.add((float) (running / 720));
            }
            // The expected list is the failure message, so a wrong point count shows the values
            // expected.
            assertEquals(sum.toString(), sum.size(), ys(sums, m).length);
            for (int i = 0; i < sum.size(); i++) assertEquals(sum.get(i), ys(sums, m)[i], 0.5f);
            assertEquals(avg.size(), ys(avgs, m).length);
            for (int i = 0; i < avg.size(); i++) assertEquals(avg.get(i), ys(avgs, m)[i], 0.5f);
        }
        // machine 1 runs on fewer days than machine 2: the average chart is laid out for the longer series
        assertTrue(ys(avgs, 0).length < ys(avgs, 1).length);
        assertEquals(ys(avgs, 1).length, ((LineChart) compare.findViewById(R.id.power_consumption_avgLC)).getXAxis().getLabelCount());

        RecyclerView table = compare.findViewById(R.id.compare_reportRV);
        // Two bound children means each machine has a row in the table, and likewise in the charge
        // list below; getChildAt reads those rows by machine order.
        Phone.waitFor("the table rows", () -> table.getChildCount() == 2);
        assertEquals(2, ((RecyclerView) compare.findViewById(R.id.compare_titleRV)).getAdapter().getItemCount());
        RecyclerView charges = compare.findViewById(R.id.electronic_charge_calRV);
        Phone.waitFor("the charge rows", () -> charges.getChildCount() == 2);
        for (int m = 0; m < 2; m++) {
            long total = 0;
            for (com.google.gson.JsonElement d : machines.get(m).getAsJsonObject().getAsJsonArray("power_consumption_data"))
                total += Long.parseLong(d.getAsJsonObject().get("power_consumption_sum").getAsString());
            // A machine's energy is the total of its daily sums divided by 720, truncated and
            // formatted by moneyFormatToWon. The table and the charge list must both show it.
            assertEquals(Common.getInstance().moneyFormatToWon((int) (total / 720)),
                    ((TextView) table.getChildAt(m).findViewById(R.id.charge_consumption_sumTV)).getText().toString());
            assertEquals(Common.getInstance().moneyFormatToWon((int) (total / 720)),
                    ((TextView) charges.getChildAt(m).findViewById(R.id.cal_consumption_sumTV)).getText().toString());
        }
        // each machine's cumulative chart ends at its energy in the table; the x labels begin on the first chosen day
        for (int m = 0; m < 2; m++)
            assertEquals(Phone.text(table.getChildAt(m), R.id.charge_consumption_sumTV).replace(",", ""), String.valueOf((int) ys(sums, m)[ys(sums, m).length - 1]));
        // getFormattedValue(0) is the label of the first x index, which must be the day of month
        // of start.
        assertEquals(new SimpleDateFormat("dd", Locale.KOREA).format(start.getTime()),
                ((LineChart) compare.findViewById(R.id.power_consumption_sumLC)).getXAxis().getValueFormatter().getFormattedValue(0));
        // these 7 days hold one Monday to Wednesday of machine 1 at 30 kW for 10 h: 900 kWh in 30 h, 108,000 won at 120
        assertEquals("900", Phone.text(table.getChildAt(0), R.id.charge_consumption_sumTV));
        assertEquals("30", Phone.text(table.getChildAt(0), R.id.charge_operating_timeTV));
        assertEquals("108,000", Phone.text(table.getChildAt(0), R.id.chargeTV));

        // a comparison left before the server answers drops the late reply
        synchronized (standIns.server) {
            Robolectric.buildActivity(FragmentActivity.class, intent).setup().pause().stop().destroy();
        }
        Phone.settle();
    }

    @Test
    public void reportDialogsCompareTabStaysAPaidFeature() {
        RecyclerView tabs = main.findViewById(R.id.main_tap_listRV);
        RecyclerView cards = main.findViewById(R.id.main_tap_contentRV);
        // The branch tab at index 1 must be bound before it can be clicked.
        Phone.waitFor("the branch tabs", () -> tabs.getAdapter() != null && tabs.findViewHolderForAdapterPosition(1) != null);
        tabs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_tap_listLL).performClick();
        Phone.waitFor("the machine cards", () -> cards.getAdapter() != null && cards.getAdapter().getClass().getSimpleName().equals("ContentAdapter")
                && cards.getAdapter().getItemCount() > 0);
        // the cards list sits in a scroll view that Robolectric leaves 0 px high: lay it out as a screen would
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        // An exact 1080 by 2400 px measure and layout lets RecyclerView bind the first card.
        cards.layout(0, 0, 1080, 2400);
        Phone.waitFor("the first card", () -> cards.findViewHolderForAdapterPosition(0) != null);
        // monitor_reportLL on the first card opens the report dialog whose compare tab is checked
        // below.
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.monitor_reportLL).performClick();
        Phone.waitFor("the report dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.compareTV) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.compareTV).performClick();
        // The compare click only shows the paid-feature toast. compareLL stays hidden, no activity
        // starts and the dialog stays open.
        assertEquals("다중비교는 유료 서비스 입니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.findViewById(R.id.compareLL).isShown());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(dialog.isShowing());
    }
}
