/*
 * Builds a machine monitoring report screen that fills four bar charts (power, current,
 * temperature, pressure), a cumulative power line chart and summary text. onCreateView binds the
 * views, replaces the handler with one created here, and asks for the machine record through
 * ApiClient. When that reply succeeds, the handler works out start and end dates from the report
 * type, stores them and requests the chart rows. When the rows arrive, the handler passes them to
 * Set_Month_Chart, Set_Week_Chart or Set_Date_Chart, then fills the header through Set_Contents.
 * The chart methods share machine_item, the report type and time_list, which the axis formatters
 * and the marker read for their labels.
 */
package kr.co.cyvaren.Fragment.Main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.ArrayItem_;
import kr.co.cyvaren.Data.Product.MachineItem;
import kr.co.cyvaren.Data.Product.MonitoringData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.CaptureUtils;
import kr.co.cyvaren.Util.Common;
import kr.co.cyvaren.Util.ConvertTimeZone;
import kr.co.cyvaren.Util.CustomView.CustomMarkerView2;

/**
 * Used in two ways: the first constructor serves week and month reports, which use year, month and
 * week; the second serves day reports and free periods, which use the original start and end
 * strings. The field type picks the report layout, and each remote reply arrives through the
 * handler created in init_Handler.
 */
public class Monitoring_Report_Fragment extends Fragment {

    /**
     * Holds the host activity between onAttach and onDetach; onDetach sets it back to null.
     */
    private FragmentActivity fa;

    private TextView report_titleTV, report_pt_nameTV, report_cp_nameTV,
    report_airlineTV,
    report_pd_nameTV, report_mc_specTV, report_mc_running_timeTV, report_mc_cycleTV,
    report_mc_lotTV, report_mc_exchange_dtTV,report_contentTV;
    private TextView average_powerTV, average_currentTV, average_temperatureTV, average_pressureTV;
    private TextView report_closeTV, report_saveTV, cal_chargeTV, cal_consumption_sumTV;
    /**
     * Rate the user types; the listener in init_Listener multiplies it by the consumption total
     * shown in cal_consumption_sumTV.
     */
    private EditText cal_base_chargeET;
    private TextView sum_powerTV;

    /**
     * Each chart receives one sensor series from the chart methods. The power chart comes first
     * because its pass rebuilds time_list.
     */
    private BarChart power_consumptionBC, currentBC, temperatureBC, pressureBC;

    private ProgressBar reportPB;
    protected ScrollView reportSV;

    /**
     * Shows the running power total. Points for rows or weeks with no power go to zero instead of
     * carrying the total forward.
     */
    private LineChart power_consumptionLC;

    private RelativeLayout reportRL;

    /**
     * Whatever the constructor receives is replaced in init_Handler before Get_Machine runs, so
     * both ApiClient requests reply to the handler built in this class.
     */
    private Handler handler;
    /**
     * Filled from the proc_admin_get_machine reply. Get_ChartData, Set_Contents and every chart
     * method read it, so none of them may run before that reply has been parsed.
     */
    private ArrayItem_<MachineItem> machine_item;
    /**
     * start_date and end_date are worked out by the handler and sent as the period bounds.
     * ori_start_date and ori_end_date are set only by the second constructor, and Set_Contents
     * reads them for day and period titles.
     */
    private String mc_idx, type, end_date, start_date,group, cp_name,
            ori_start_date, ori_end_date;
    /**
     * Set only by the first constructor; after the second constructor they keep Java's default of
     * 0.
     */
    private int year, month, week;
    /**
     * Holds one x-axis label per chart row. The power case of Set_Week_Chart or Set_Date_Chart
     * rebuilds it; TimeAxisValueFormatter, dateValueFormatter, dateValueFormatter2 and the
     * line-chart marker read it by x index.
     */
    private ArrayList<String> time_list;

    /**
     * Parses the three date parts with Integer.parseInt, so text that is not a whole number such
     * as "3" throws NumberFormatException while the fragment is being built.
     */
    public Monitoring_Report_Fragment(Handler handler, String mc_idx, String type,
                                      String year, String month, String week, String cp_name) {
        this.handler = handler;
        this.mc_idx = mc_idx;
        this.type = type;
        this.year = Integer.parseInt(year);
        this.month = Integer.parseInt(month);
        this.week = Integer.parseInt(week);
        this.cp_name = cp_name;
    }

    /**
     * Stores the start and end strings without parsing them. Set_Contents later reads the hour
     * from characters 11–13 of both strings, and convert_time or convert_time2 parse them when the
     * handler runs.
     */
    public Monitoring_Report_Fragment(Handler handler, String mc_idx, String type,
                                      String ori_start_date, String ori_end_date, String cp_name) {
        this.handler = handler;
        this.mc_idx = mc_idx;
        this.type = type;
        this.ori_start_date = ori_start_date;
        this.ori_end_date = ori_end_date;
        this.cp_name = cp_name;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Casts the activity to the app's own FragmentActivity class, so a host of any other type
        // would fail here with ClassCastException.
        fa = (FragmentActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the activity reference so the detached fragment no longer holds it.
        fa = null;
    }

    /**
     * Binds every view before init_Listener and init_Handler run, because both use the bound
     * views. Get_Machine goes last so the request starts with the new handler already in place.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frag_monitoring_report,
                container, false);

        report_titleTV = (TextView) v.findViewById(R.id.report_titleTV);
        report_pt_nameTV = (TextView) v.findViewById(R.id.report_pt_nameTV);
        report_cp_nameTV = (TextView) v.findViewById(R.id.report_cp_nameTV);
        report_airlineTV = (TextView) v.findViewById(R.id.report_airlineTV);
        report_pd_nameTV = (TextView) v.findViewById(R.id.report_pd_nameTV);
        report_mc_specTV = (TextView) v.findViewById(R.id.report_mc_specTV);
        report_mc_running_timeTV = (TextView) v.findViewById(R.id.report_mc_running_timeTV);
        report_mc_cycleTV = (TextView) v.findViewById(R.id.report_mc_cycleTV);
        report_mc_lotTV = (TextView) v.findViewById(R.id.report_mc_lotTV);
        report_mc_exchange_dtTV = (TextView) v.findViewById(R.id.report_mc_exchange_dtTV);

        power_consumptionBC = (BarChart) v.findViewById(R.id.power_consumptionBC);
        currentBC = (BarChart) v.findViewById(R.id.currentBC);
        temperatureBC = (BarChart) v.findViewById(R.id.temperatureBC);
        pressureBC = (BarChart) v.findViewById(R.id.pressureBC);

        report_contentTV = (TextView) v.findViewById(R.id.report_contentTV);

        report_saveTV = (TextView) v.findViewById(R.id.report_saveTV);

        average_powerTV = (TextView) v.findViewById(R.id.average_powerTV);
        average_currentTV = (TextView) v.findViewById(R.id.average_currentTV);
        average_temperatureTV = (TextView) v.findViewById(R.id.average_temperatureTV);
        average_pressureTV = (TextView) v.findViewById(R.id.average_pressureTV);

        reportRL = (RelativeLayout) v.findViewById(R.id.reportRL);
        reportPB = (ProgressBar) v.findViewById(R.id.reportPB);
        cal_chargeTV = (TextView) v.findViewById(R.id.cal_chargeTV);
        cal_base_chargeET = (EditText) v.findViewById(R.id.cal_base_chargeET);
        cal_consumption_sumTV = (TextView) v.findViewById(R.id.cal_consumption_sumTV);

        // The bar stays visible until the handler hides it: after a failed machine lookup, after
        // the chart rows have been handled, or on any message whose what is not 1.
        reportPB.setVisibility(View.VISIBLE);

        power_consumptionLC = (LineChart) v.findViewById(R.id.power_consumptionLC);
        sum_powerTV = (TextView) v.findViewById(R.id.sum_powerTV);
        report_closeTV = (TextView) v.findViewById(R.id.report_closeTV);
        reportSV = (ScrollView) v.findViewById(R.id.reportSV);

        // Attaches the save, close and rate listeners; the rate listener reads
        // cal_consumption_sumTV, which a power chart method fills in later.
        init_Listener();
        init_Handler();

        // Begins the two-step request chain; the handler sends the second request only after this
        // one succeeds.
        Get_Machine();

        return v;
    }

    /**
     * Sends only the machine index. The reply reaches handleMessage with the url set to this
     * procedure name, which is how the handler tells it apart from the chart data reply.
     */
    private void Get_Machine(){
        HashMap<String, String> param = new HashMap<>();
        param.put("mc_idx",mc_idx);
        new ApiClient(param, "proc_admin_get_machine", handler);
    }

    /**
     * Needs machine_item, start_date and end_date, so the handler calls it only after a successful
     * machine reply has set all three.
     */
    void Get_ChartData() {
        HashMap<String, String> param = new HashMap<>();
        // The device MAC comes from the machine record, which is why the machine lookup has to
        // finish first.
        param.put("mac", machine_item.getArrayitem().getMcIotMac());
        // The end date goes under group_period, next to the start date sent under period.
        param.put("period", start_date);
        param.put("group_period", end_date);
        param.put("i", "777");
        param.put("k", "777");
        param.put("type", "pdf");

        // Day reports ask for one row per hour and every other type asks for one row per day.
        // Set_Month_Chart counts on daily rows, while Set_Week_Chart turns day-report rows into
        // hour labels.
        if (type.equals("day")){
            param.put("group", "1h");
        } else {
            param.put("group", "1d");
        }
        new ApiClient(param, "proc_monitoring3", handler);
    }

    /**
     * Fills the header: a title chosen by the field type, then partner, company, airline, product
     * and machine details from machine_item. It runs after the chart methods in the handler, so
     * the charts are drawn before the header text is set.
     */
    private void Set_Contents() {

        if (type.equals("week")){
            report_titleTV.setText(year+"년 "+month+"월 "+week+"주차 주간 보고서");
        } else if (type.equals("month")){
            report_titleTV.setText(year+"년 "+month+"월 월간 보고서");
        } else if (type.equals("day")){
            // Day titles need ori_start_date in a form where characters 0–10 hold the date and
            // 11–13 hold the hour; shorter strings make substring throw.
            String month_day = ori_start_date.substring(0, 10);
            String s = ori_start_date.substring(11, 13);
            String e = ori_end_date.substring(11, 13);
            // The end hour is shown as the following hour. For example, end hour "08" parses to 8,
            // becomes "9" and is padded to "09" because 8 < 9; end hour "09" becomes "10" with no
            // padding.
            int parseInt = Integer.parseInt(e);
            String se = String.valueOf(parseInt + 1);
            if (parseInt < 9) {
                se = "0" + se;
            }

            report_titleTV.setText(month_day+" "+s+"시 ~"+se+"시 일일 보고서");
        } else {
            // Free periods show both original strings exactly as given.
            report_titleTV.setText(ori_start_date + " ~ " + ori_end_date + " 기간 보고서");
        }

        // The partner name comes from the static userItem on FragmentActivity rather than from the
        // machine reply.
        report_pt_nameTV.setText(FragmentActivity.userItem.getArrayitem().getPartner().getPtName());

        report_cp_nameTV.setText("[ "+cp_name+" - ");
        // Company and airline are split across two views; the "[ " and " ]" brackets open in one
        // view and close in the other.
        report_airlineTV.setText(machine_item.getArrayitem().getMcAirline()+" ]");
        report_pd_nameTV.setText(machine_item.getArrayitem().getProductData().getPdShortName());
        report_mc_specTV.setText(machine_item.getArrayitem().getProductData().getPdSpec());
        report_mc_running_timeTV.setText(machine_item.getArrayitem().getMcRunningtime()+"시간");
        report_mc_cycleTV.setText(machine_item.getArrayitem().getMcCycle()+"시간");
        // A machine with no lot shows "-" in place of a value.
        if (machine_item.getArrayitem().getMcLot()!=null){
            report_mc_lotTV.setText(machine_item.getArrayitem().getMcLot());
        } else {
            report_mc_lotTV.setText("-");
        }

        // The exchange date is turned into text by concatenating it with an empty string; a null
        // date shows "-".
        if (machine_item.getArrayitem().getMcExchangedt()!=null){
            report_mc_exchange_dtTV.setText(machine_item.getArrayitem().getMcExchangedt()+"");
        } else {
            report_mc_exchange_dtTV.setText("-");
        }
    }

    /**
     * Returns true only when year, month and week all match the current calendar. Calendar.MONTH
     * counts from zero, so it gets +1 before the compare. The handler passes the result to
     * getDateOfWeek when it works out the end date of a week.
     */
    boolean is_today(int year, int month, int week) {
        Calendar mCalendar     = Calendar.getInstance();
        int      nCurYear      = mCalendar.get(Calendar.YEAR);
        int      nCurMonth     = mCalendar.get(Calendar.MONTH) + 1;
        // WEEK_OF_MONTH follows the default Calendar's first-day-of-week and minimal-days
        // settings, so the week number for a given date can vary with the device locale.
        int      nCurWeekMonth = mCalendar.get(Calendar.WEEK_OF_MONTH);
        return nCurYear == year && nCurMonth == month && nCurWeekMonth == week;
    }

    /**
     * Groups daily rows into as many as six week buckets and fills one chart and text area per
     * sensor. Inside this method, type means the sensor parameter and hides the report-type field.
     * setBarChart and setLineChart still read the field, which is "month" whenever this method
     * runs.
     */
    private void Set_Month_Chart(ArrayItem<MonitoringData> monitoring_array,
                                 BarChart bc, String type) {
        ArrayList<Float> value_list = new ArrayList<>();
        ArrayList<Entry> entry_list = new ArrayList<>();

        // getOrderOfWeek(year, month) supplies the offset that moves each bucket boundary; the
        // comment inside the loop below gives an example with 3.
        int day_of_week = Common.getInstance().getOrderOfWeek(year, month);
        Calendar c_date = Calendar.getInstance();
        // Past months keep 7, so every week condition below is true and all buckets appear. In the
        // current month, this_week becomes today's WEEK_OF_MONTH, so weeks after today are left
        // off the chart.
        int this_week =  7;

        // 현재주 가져오기
        if (year == c_date.get(Calendar.YEAR) &&
                (month == c_date.get(Calendar.MONTH)+1))
            this_week =  c_date.get(Calendar.WEEK_OF_MONTH);

        // Each case draws its own chart. The power case also fills the report text, the charge
        // fields and the line chart.
        switch (type){
            case "power":
                // sum is the running power total behind the line chart and the report; count sums
                // the per-row data counts, which become running hours further down.
                float sum = 0;
                float count = 0;

                float cnt1 = 0;
                float time1 = 0;
                float cnt2 = 0;
                float time2 = 0;
                float cnt3 = 0;
                float time3 = 0;
                float cnt4 = 0;
                float time4 = 0;
                float cnt5 = 0;
                float time5 = 0;
                float cnt6 = 0;
                float time6 = 0;

                // Uses the row index as the day offset from the start of the month. The bucket
                // rules are correct only if the reply has one row per day beginning on the 1st,
                // with no gaps.
                for(int i= 0; i< monitoring_array.size(); i++){
                    if(monitoring_array.get(i).getPowerdata()!=null){
                        // The stored power is divided by 1000 before summing, and the report
                        // labels the result in kW.
                        float f = Float.parseFloat(monitoring_array.get(i).getPowerdata()) / 1000;
                        // The row count is parsed as an int and kept as a float; dividing the sum
                        // of counts by 60 later gives the hour figure in the report.
                        float this_count = Integer.parseInt(monitoring_array.get(i).getPowerDataCnt());

                        Log.d("월간 i @@@@", String.valueOf(i));
                        Log.d("월간 day_of_week @@@@", String.valueOf(day_of_week));
                        Log.d("월간 this_week @@@@", String.valueOf(this_week));

                        // Row i belongs to the first bucket whose limit (7, 14, 21, 28, 35 or 42 minus
                        // day_of_week) is at least i. With day_of_week 3, rows 0–4 go to week 1
                        // and rows 5–11 to week 2. Six buckets hold every day of the month.
                        if ((7 - day_of_week) >= i) {
                            time1 += f;
                            cnt1 += this_count;
                        } else if ((14 - day_of_week) >= i) {
                            time2 += f;
                            cnt2 += this_count;
                        } else if ((21 - day_of_week) >= i) {
                            time3 += f;
                            cnt3 += this_count;
                        } else if ((28 - day_of_week) >= i) {
                            time4 += f;
                            cnt4 += this_count;
                        } else if ((35 - day_of_week) >= i) {
                            time5 += f;
                            cnt5 += this_count;
                        } else if ((42 - day_of_week) >= i) {
                            time6 += f;
                            cnt6 += this_count;
                        }
                    }
                }

                // A week shows its power only when its count is above zero. The bar gets that
                // week's power and the line point gets the running sum; an empty week adds a 0 bar
                // and a 0 line point. For example, weeks of 10, 0 and 5 give bars 10, 0, 5 and
                // line points 10, 0, 15.
                if (this_week >= 0) {
                    float f = time1;
                    if (cnt1 > 0) {
                        sum += f;
                        value_list.add(Float.parseFloat(""+f));
                        entry_list.add(new Entry((float) 0, sum));
                        count += cnt1;
                    } else {
                        value_list.add((float) 0);
                        entry_list.add(new Entry((float) 0, (float) 0));
                    }
                }

                // Each later week also needs this_week to have reached it, so in the current month
                // the list stops at the current week and the x-axis has no future weeks.
                if (this_week > 1) {
                    float f = time2;

                    if (cnt2 > 0) {
                        count += cnt2;
                        sum += f;
                        value_list.add(Float.parseFloat(""+f));
                        entry_list.add(new Entry((float) 1, sum));
                    } else {
                        value_list.add((float) 0);
                        entry_list.add(new Entry((float) 1, (float) 0));
                    }
                }

                if (this_week > 2) {
                    float f = time3;

                    if (cnt3 > 0) {
                        count += cnt3;
                        sum += f;
                        value_list.add(Float.parseFloat(""+f));
                        entry_list.add(new Entry((float) 2, sum));
                    } else {
                        value_list.add((float) 0);
                        entry_list.add(new Entry((float) 2, (float) 0));
                    }
                }

                if (this_week > 3) {
                    float f = time4;

                    if (cnt4 > 0) {
                        count += cnt4;
                        sum += f;
                        value_list.add(Float.parseFloat(""+f));
                        entry_list.add(new Entry((float) 3, sum));
                    } else {
                        value_list.add((float) 0);
                        entry_list.add(new Entry((float) 3, (float) 0));
                    }
                }

                // The inner this_week > 4 check repeats this outer one, so week 5 depends only on
                // cnt5 once execution gets here.
                if (this_week > 4) {
                    float f = time5;

                    if (cnt5 > 0) {
                        if (this_week > 4) {
                            count += cnt5;
                            sum += f;
                            value_list.add(Float.parseFloat(""+f));
                            entry_list.add(new Entry((float) 4, sum));
                        }
                    } else {
                        value_list.add((float) 0);
                        entry_list.add(new Entry((float) 4, (float) 0));
                    }
                }

                // Week 6 needs the current week to be past 5 and the month to have at least six
                // weeks by getWeekOfMonth; otherwise the lists end at week 5.
                if (this_week > 5 && Common.getInstance().getWeekOfMonth(year, month) >= 6) {
                    if (cnt6 > 0) {
                        count += cnt6;
                        sum += time6;
                        value_list.add(time6);
                        entry_list.add(new Entry((float) 5, sum));
                    } else {
                        value_list.add((float) 0);
                        entry_list.add(new Entry((float) 5, (float) 0));
                    }
                }

                // The cast drops the fraction, so 345.8 becomes 345. The charge, the consumption
                // field and the cumulative label all use this truncated figure, which is also why
                // average_powerTV below shows a truncation note.
                int rounded_sum = (int) (sum);

                // 120 is the charge rate used until the user types one; 345 gives 41,400. The
                // TextWatcher in init_Listener redoes this product with the typed rate.
                int cal_charge = rounded_sum * 120;

                // Turns the summed counts into hours with two decimals by formatting and parsing
                // again. For example, count 754 gives 12.5666…, the string "12.57" and then 12.57.
                float cal_week = Float.parseFloat(String.format("%04.2f", count / 60));
                // Average power per running hour is the total divided by those hours, kept to two
                // decimals, e.g. 345.8 / 12.57 ≈ 27.51.
                float cal_hour = Float.parseFloat(String.format("%.2f", sum / cal_week));

                // 부하율 = 출력 / 기계최대출력 *100


                float hour = Float.parseFloat(String.valueOf(cal_week));
                // Splits the hour figure's decimal text into whole hours and a fraction. 12.57
                // gives s = 12, and the digits after the point become minutes further down.
                int s = Integer.parseInt(String.valueOf(hour)
                        .substring(0, String.valueOf(hour).indexOf(".")));

                float t;
                // A single digit after the point means tenths, so it is multiplied by 10 to become
                // hundredths: "12.5" gives "5", then t = 50; "12.57" gives t = 57.
                String time = String.valueOf(hour).substring(String.valueOf(hour).lastIndexOf(".") + 1);
                Log.d("length0@@@@", String.valueOf(time.length()));
                if (time.length() >= 2) {
                    t = Float.parseFloat(time);
                    Log.d("length1@@@@", String.valueOf(t));
                } else {
                    t = (Float.parseFloat(time) * 10);
                    Log.d("length2@@@@", String.valueOf(t));
                }

                String load = "";
                String str_course = "";

                // t becomes a fraction of an hour again, e.g. 57 becomes 0.57.
                t = (float) ((float) t * 0.01);

                // The fraction of an hour becomes minutes: 0.57 × 60 = 34.2, and 0.5 × 60 = 30.
                float time_count = 60 * t;

                int time_count_int = Math.round(time_count); // 반올림

                // Load is shown only when the machine has a horsepower value. It is the average
                // hourly power over the output get_horsepower_output gives for that horsepower,
                // times 100. For example, an average of 3.0 with an output of 7.5 gives 40 before
                // valueConvert1 formats it and "%" is added.
                if (machine_item.getArrayitem().getMcHorsepower() != null){

                    if (cal_hour > 0){
                        // The result is formatted into a string and parsed back to a float before
                        // valueConvert1 formats it for display.
                        float f1 = Float.parseFloat(""+(cal_hour / Common.getInstance().get_horsepower_output(machine_item.getArrayitem().getMcHorsepower())*100));
                        load = Common.getInstance().valueConvert1(String.valueOf(f1))+"%";
                    } else {
                        load = "-";
                    }

                    str_course = " / " + Common.getInstance().get_horsepower_output(machine_item.getArrayitem().getMcHorsepower()) + "kW";
                } else {
                    // Without horsepower the rated-output suffix is left out, and the load line
                    // shows a dash followed by a message asking for the horsepower option.
                    str_course = "";
                    load = "- (옵션에서 기계 마력을 설정하세요)";
                }

                // The month report lists total consumption, running time in hours and minutes,
                // average power per hour with its formula written out, and the load line built
                // above.
                report_contentTV.setText("◈ "+year+"년 "+month+"월 소비전력 분석 레포트◈" +
                        "\n1. 누적 소비전력 : "+Common.getInstance().moneyFormatToWon(rounded_sum) +"kW/h"+
                        "\n2. 누적 가동시간 : "+s+"시간"+time_count_int+"분"+
                        "\n3. 시간당 평균 소비전력 : "+cal_hour+"kw/h"+
                        "\n -.계산식 : "+sum+"(kW)/"+cal_week+"(hour)"+
                        "\n4. 부하율 : "+load+str_course);

                Log.d("월간 value_list @@@@", String.valueOf(value_list));
                Log.d("월간 entry_list @@@@", String.valueOf(entry_list));

                // The listener in init_Listener reads this text back and removes commas before
                // Integer.parseInt, so moneyFormatToWon must produce only digits and commas for
                // the rate recalculation to parse.
                cal_consumption_sumTV.setText(Common.getInstance().moneyFormatToWon(rounded_sum));
                cal_chargeTV.setText(Common.getInstance().moneyFormatToWon(cal_charge));

                // The label notes that decimals were cut off, matching the truncated rounded_sum
                // shown beside it.
                average_powerTV.setText("소수점이하 절삭");
                sum_powerTV.setText("누적전력 : "+Common.getInstance().moneyFormatToWon(rounded_sum)+"kW/h");

                // Passing a max of 0 means setBarChart draws no limit line for power.
                setBarChart(value_list, bc, "평균전력",0f);

                // entry_list has one point per bucket, so the line chart has as many points as the
                // bar chart has bars.
                setLineChart(entry_list, power_consumptionLC);

                break;

            case "current":

                float current_sum = 0;

                // Each pair holds, for one week, the number of usable current readings and their
                // sum; the week's average is their quotient.
                int ccnt1 = 0;
                float cpwr1 = 0;
                int ccnt2 = 0;
                float cpwr2 = 0;
                int ccnt3 = 0;
                float cpwr3 = 0;
                int ccnt4 = 0;
                float cpwr4 = 0;
                int ccnt5 = 0;
                float cpwr5 = 0;
                int ccnt6 = 0;
                float cpwr6 = 0;

                // Rows whose current is null or exactly "0" are skipped, so idle readings do not
                // lower a week's average.
                for(int i= 0; i< monitoring_array.size(); i++){
                    if (7 - day_of_week >= i) {
                        if(monitoring_array.get(i).getCurrent1()!=null
                                && !(monitoring_array.get(i).getCurrent1().equals("0"))) {
                            ccnt1 ++;
                            // Each reading goes through valueConvert and Float.parseFloat before
                            // it is added, so the sums use the formatted values and not the raw
                            // strings.
                            cpwr1 += Float.parseFloat(Common.getInstance().valueConvert(monitoring_array.get(i).getCurrent1()));
                        }
                    } else if ((14 - day_of_week) >= i) {
                        if(monitoring_array.get(i).getCurrent1()!=null
                                && !(monitoring_array.get(i).getCurrent1().equals("0"))) {
                            ccnt2++;
                            cpwr2 += Float.parseFloat(Common.getInstance().valueConvert(monitoring_array.get(i).getCurrent1()));
                        }
                    } else if ((21 - day_of_week) >= i) {
                        if(monitoring_array.get(i).getCurrent1()!=null
                                && !(monitoring_array.get(i).getCurrent1().equals("0"))) {
                            ccnt3++;
                            cpwr3 += Float.parseFloat(Common.getInstance().valueConvert(monitoring_array.get(i).getCurrent1()));
                        }
                    } else if ((28 - day_of_week) >= i) {
                        if(monitoring_array.get(i).getCurrent1()!=null
                                && !(monitoring_array.get(i).getCurrent1().equals("0"))) {
                            ccnt4++;
                            cpwr4 += Float.parseFloat(Common.getInstance().valueConvert(monitoring_array.get(i).getCurrent1()));
                        }
                    } else if ((35 - day_of_week) >= i) {
                        if(monitoring_array.get(i).getCurrent1()!=null
                                && !(monitoring_array.get(i).getCurrent1().equals("0"))) {
                            ccnt5++;
                            cpwr5 += Float.parseFloat(Common.getInstance().valueConvert(monitoring_array.get(i).getCurrent1()));
                        }
                    } else if ((42 - day_of_week) >= i) {
                        if(monitoring_array.get(i).getCurrent1()!=null
                                && !(monitoring_array.get(i).getCurrent1().equals("0"))) {
                            ccnt6++;
                            cpwr6 += Float.parseFloat(Common.getInstance().valueConvert(monitoring_array.get(i).getCurrent1()));
                        }
                    }
                }

                // time_cnt counts weeks that had a usable average. The overall figure below is
                // therefore the mean of the weekly averages, not of the raw readings.
                int time_cnt = 0;

                // Week 1 is added with no this_week check. For example, readings 10 and 14 give a
                // week average of 12, one bar of 12 and current_sum 12.
                if (ccnt1 > 0 && cpwr1 > 0) {
                    float cur1 = cpwr1 / ccnt1;
                    time_cnt += 1;
                    current_sum += Float.parseFloat(Common.getInstance().valueConvert(String.valueOf(cur1)));
                    value_list.add(Float.parseFloat(Common.getInstance().valueConvert("" + (cur1))));
                }
                else {
                    value_list.add((float) 0);
                }

                // Weeks without readings still get a 0 bar, so each bar's x index keeps matching
                // its week number minus one for MonthFormatter.
                if (this_week > 1) {
                    if (ccnt2 > 0 && cpwr2 > 0) {
                        float cur2 = cpwr2 / ccnt2;
                        time_cnt += 1;
                        current_sum += Float.parseFloat(Common.getInstance().valueConvert(String.valueOf(cur2)));
                        value_list.add(Float.parseFloat(Common.getInstance().valueConvert("" + (cur2))));
                    } else {
                        value_list.add((float) 0);
                    }

                }

                if (this_week > 2) {
                    if (ccnt3 > 0 && cpwr3 > 0) {
                        float cur3 = cpwr3 / ccnt3;
                        time_cnt += 1;
                        current_sum += Float.parseFloat(Common.getInstance().valueConvert(String.valueOf(cur3)));
                        value_list.add(Float.parseFloat(Common.getInstance().valueConvert("" + (cur3))));
                    } else {
                        value_list.add((float) 0);
                    }
                }

                if (this_week > 3) {
                    if (ccnt4 > 0 && cpwr4 > 0) {
                        float cur4 = cpwr4 / ccnt4;
                        time_cnt += 1;
                        current_sum += Float.parseFloat(Common.getInstance().valueConvert(String.valueOf(cur4)));
                        value_list.add(Float.parseFloat(Common.getInstance().valueConvert("" + (cur4))));
                    } else {
                        value_list.add((float) 0);
                    }
                }

                if (this_week > 4) {
                    // Weeks 5 and 6 need both this_week past them and a month with that many weeks
                    // according to getWeekOfMonth. The power branch above checks only this_week
                    // for week 5.
                    if (Common.getInstance().getWeekOfMonth(year, month) >= 5) {
                        if (ccnt5 > 0 && cpwr5 > 0) {
                            float cur5 = cpwr5 / ccnt5;
                            time_cnt += 1;
                            current_sum += Float.parseFloat(Common.getInstance().valueConvert(String.valueOf(cur5)));
                            value_list.add(Float.parseFloat(Common.getInstance().valueConvert("" + (cur5))));
                        } else {
                            value_list.add((float) 0);
                        }
                    }
                }

                if (this_week > 5) {
                    if (Common.getInstance().getWeekOfMonth(year, month) >= 6) {
                        if (ccnt6 > 0 && cpwr6 > 0) {
                            float cur6 = cpwr6 / ccnt6;
                            time_cnt += 1;
                            current_sum += Float.parseFloat(Common.getInstance().valueConvert(String.valueOf(cur6)));
                            value_list.add(Float.parseFloat(Common.getInstance().valueConvert("" + (cur6))));
                        } else {
                            value_list.add((float) 0);
                        }
                    }
                }

                // With weekly averages 10 and 20 and one empty week, s1 = 30 / 2 = 15; when no
                // week has readings, s1 stays 0 and the division is never done.
                float s1 = 0;
                if (time_cnt > 0){
                    s1 = current_sum / time_cnt;
                }

                // Uses the same valueConvert helper as the bars, so the average text and the bar
                // values are formatted alike.
                String avg2 = Common.getInstance().valueConvert("" + (s1));

                // With no limit value passed, the current chart draws no limit line in the monthly
                // view.
                average_currentTV.setText("평균전류 : " + avg2 + "A");
                setBarChart(value_list, bc, "전류", 0f);

                break;
            case "temperature":

                // Temperature uses the same weekly grouping and averaging as current, but reads
                // getTempNtc.
                float total = 0;

                int tcnt1 = 0;
                float tpwr1 = 0;
                int tcnt2 = 0;
                float tpwr2 = 0;
                int tcnt3 = 0;
                float tpwr3 = 0;
                int tcnt4 = 0;
                float tpwr4 = 0;
                int tcnt5 = 0;
                float tpwr5 = 0;
                int tcnt6 = 0;
                float tpwr6 = 0;

                // As with current, rows whose temperature is null or "0" do not count toward a
                // week's average.
                for(int i= 0; i< monitoring_array.size(); i++){
                    if (7 - day_of_week >= i) {
                        if(monitoring_array.get(i).getTempNtc()!=null
                                && !(monitoring_array.get(i).getTempNtc().equals("0"))) {
                            tcnt1 ++;
                            tpwr1 += Float.parseFloat(Common.getInstance().valueConvert(monitoring_array.get(i).getTempNtc()));
                        }
                    } else if ((14 - day_of_week) >= i) {
                        if(monitoring_array.get(i).getTempNtc()!=null
                                && !(monitoring_array.get(i).getTempNtc().equals("0"))) {
                            tcnt2++;
                            tpwr2 += Float.parseFloat(Common.getInstance().valueConvert(monitoring_array.get(i).getTempNtc()));
                        }
                    } else if ((21 - day_of_week) >= i) {
                        if(monitoring_array.get(i).getTempNtc()!=null
                                && !(monitoring_array.get(i).getTempNtc().equals("0"))) {
                            tcnt3++;
                            tpwr3 += Float.parseFloat(Common.getInstance().valueConvert(monitoring_array.get(i).getTempNtc()));
                        }
                    } else if ((28 - day_of_week) >= i) {
                        if(monitoring_array.get(i).getTempNtc()!=null
                                && !(monitoring_array.get(i).getTempNtc().equals("0"))) {
                            tcnt4++;
                            tpwr4 += Float.parseFloat(Common.getInstance().valueConvert(monitoring_array.get(i).getTempNtc()));
                        }
                    } else if ((35 - day_of_week) >= i) {
                        if(monitoring_array.get(i).getTempNtc()!=null
                                && !(monitoring_array.get(i).getTempNtc().equals("0"))) {
                            tcnt5++;
                            tpwr5 += Float.parseFloat(Common.getInstance().valueConvert(monitoring_array.get(i).getTempNtc()));
                        }
                    } else if ((42 - day_of_week) >= i) {
                        if(monitoring_array.get(i).getTempNtc()!=null
                                && !(monitoring_array.get(i).getTempNtc().equals("0"))) {
                            tcnt6++;
                            tpwr6 += Float.parseFloat(Common.getInstance().valueConvert(monitoring_array.get(i).getTempNtc()));
                        }
                    }
                }

                int time_cnt2 = 0;

                // Each week's average is its sum over its reading count, formatted with
                // valueConvert before it is added to the bar list and the running total.
                if (tcnt1 > 0 && tpwr1 > 0) {
                    float f = tpwr1 / tcnt1;
                    time_cnt2 += 1;
                    total += Float.parseFloat(Common.getInstance().valueConvert(String.valueOf(f)));
                    value_list.add(Float.parseFloat(Common.getInstance().valueConvert("" + (f))));
                }
                else {
                    value_list.add((float) 0);
                }

                if (this_week > 1) {
                    if (tcnt2 > 0 && tpwr2 > 0) {
                        float f = tpwr2 / tcnt2;
                        time_cnt2 += 1;
                        total += Float.parseFloat(Common.getInstance().valueConvert(String.valueOf(f)));
                        value_list.add(Float.parseFloat(Common.getInstance().valueConvert("" + (f))));
                    } else {
                        value_list.add((float) 0);
                    }
                }

                if (this_week > 2) {
                    if (tcnt3 > 0 && tpwr3 > 0) {
                        float f = tpwr3 / tcnt3;
                        time_cnt2 += 1;
                        total += Float.parseFloat(Common.getInstance().valueConvert(String.valueOf(f)));
                        value_list.add(Float.parseFloat(Common.getInstance().valueConvert("" + (f))));
                    } else {
                        value_list.add((float) 0);
                    }
                }

                if (this_week > 3) {
                    if (tcnt4 > 0 && tpwr4 > 0) {
                        float f = tpwr4 / tcnt4;
                        time_cnt2 += 1;
                        total += Float.parseFloat(Common.getInstance().valueConvert(String.valueOf(f)));
                        value_list.add(Float.parseFloat(Common.getInstance().valueConvert("" + (f))));
                    } else {
                        value_list.add((float) 0);
                    }
                }

                if (this_week > 4) {
                    if (Common.getInstance().getWeekOfMonth(year, month) >= 5) {
                        if (tcnt5 > 0 && tpwr5 > 0) {
                            float f = tpwr5 / tcnt5;
                            time_cnt2 += 1;
                            total += Float.parseFloat(Common.getInstance().valueConvert(String.valueOf(f)));
                            value_list.add(Float.parseFloat(Common.getInstance().valueConvert("" + (f))));
                        } else {
                            value_list.add((float) 0);
                        }
                    }
                }

                if (this_week > 5) {
                    if (Common.getInstance().getWeekOfMonth(year, month) >= 6) {
                        if (tcnt6 > 0 && tpwr6 > 0) {
                            float f = tpwr6 / tcnt6;
                            time_cnt2 += 1;
                            total += Float.parseFloat(Common.getInstance().valueConvert(String.valueOf(f)));
                            value_list.add(Float.parseFloat(Common.getInstance().valueConvert("" + (f))));
                        } else {
                            value_list.add((float) 0);
                        }
                    }
                }

                // Mean of the non-empty weekly averages; it stays 0 when there are none.
                float s2 = 0;
                if (time_cnt2 > 0){
                    s2 = total / time_cnt2;
                }

                String avg = Common.getInstance().valueConvert("" + (s2));

                // Shown in degrees Celsius using the valueConvert result.
                average_temperatureTV.setText("평균온도 : " + avg + "℃");
                setBarChart(value_list, bc, "온도", 0f);

                break;
            case "pressure":

                // Pressure follows the same pattern but formats with valueConvert1, the same
                // helper ValueCustomFormatter2 uses for pressure bar labels.
                float p_total = 0;

                int p_cnt1 = 0;
                float p_pwr1 = 0;
                int p_cnt2 = 0;
                float p_pwr2 = 0;
                int p_cnt3 = 0;
                float p_pwr3 = 0;
                int p_cnt4 = 0;
                float p_pwr4 = 0;
                int p_cnt5 = 0;
                float p_pwr5 = 0;
                int p_cnt6 = 0;
                float p_pwr6 = 0;

                for(int i= 0; i< monitoring_array.size(); i++){
                    if (7 - day_of_week >= i) {
                        if(monitoring_array.get(i).getPressure1()!=null
                                && !(monitoring_array.get(i).getPressure1().equals("0"))) {
                            p_cnt1 ++;
                            // Each pressure reading is formatted with valueConvert1 and parsed
                            // back before it joins the week sum.
                            p_pwr1 += Float.parseFloat(Common.getInstance().valueConvert1(monitoring_array.get(i).getPressure1()));
                        }
                    } else if ((14 - day_of_week) >= i) {
                        if(monitoring_array.get(i).getPressure1()!=null
                                && !(monitoring_array.get(i).getPressure1().equals("0"))) {
                            p_cnt2++;
                            p_pwr2 += Float.parseFloat(Common.getInstance().valueConvert1(monitoring_array.get(i).getPressure1()));
                        }
                    } else if ((21 - day_of_week) >= i) {
                        if(monitoring_array.get(i).getPressure1()!=null
                                && !(monitoring_array.get(i).getPressure1().equals("0"))) {
                            p_cnt3++;
                            p_pwr3 += Float.parseFloat(Common.getInstance().valueConvert1(monitoring_array.get(i).getPressure1()));
                        }
                    } else if ((28 - day_of_week) >= i) {
                        if(monitoring_array.get(i).getPressure1()!=null
                                && !(monitoring_array.get(i).getPressure1().equals("0"))) {
                            p_cnt4++;
                            p_pwr4 += Float.parseFloat(Common.getInstance().valueConvert1(monitoring_array.get(i).getPressure1()));
                        }
                    } else if ((35 - day_of_week) >= i) {
                        if(monitoring_array.get(i).getPressure1()!=null
                                && !(monitoring_array.get(i).getPressure1().equals("0"))) {
                            p_cnt5++;
                            p_pwr5 += Float.parseFloat(Common.getInstance().valueConvert1(monitoring_array.get(i).getPressure1()));
                        }
                    } else if ((42 - day_of_week) >= i) {
                        if(monitoring_array.get(i).getPressure1()!=null
                                && !(monitoring_array.get(i).getPressure1().equals("0"))) {
                            p_cnt6++;
                            p_pwr6 += Float.parseFloat(Common.getInstance().valueConvert1(monitoring_array.get(i).getPressure1()));
                        }
                    }
                }

                int time_cnt3 = 0;

                // Week averages use valueConvert1 both for the bar value and for the running
                // total.
                if (p_cnt1 > 0 && p_pwr1 > 0) {
                    float f = p_pwr1 / p_cnt1;
                    time_cnt3 += 1;
                    p_total += Float.parseFloat(Common.getInstance().valueConvert1(String.valueOf(f)));
                    value_list.add(Float.parseFloat(Common.getInstance().valueConvert1("" + (f))));
                }
                else {
                    value_list.add((float) 0);
                }

                if (this_week > 1) {
                    if (p_cnt2 > 0 && p_pwr2 > 0) {
                        float f = p_pwr2 / p_cnt2;
                        time_cnt3 += 1;
                        p_total += Float.parseFloat(Common.getInstance().valueConvert1(String.valueOf(f)));
                        value_list.add(Float.parseFloat(Common.getInstance().valueConvert1("" + (f))));
                    } else {
                        value_list.add((float) 0);
                    }
                }

                if (this_week > 2) {
                    if (p_cnt3 > 0 && p_pwr3 > 0) {
                        float f = p_pwr3 / p_cnt3;
                        time_cnt3 += 1;
                        p_total += Float.parseFloat(Common.getInstance().valueConvert1(String.valueOf(f)));
                        value_list.add(Float.parseFloat(Common.getInstance().valueConvert1("" + (f))));
                    } else {
                        value_list.add((float) 0);
                    }
                }

                if (this_week > 3) {
                    if (p_cnt4 > 0 && p_pwr4 > 0) {
                        float f = p_pwr4 / p_cnt4;
                        time_cnt3 += 1;
                        p_total += Float.parseFloat(Common.getInstance().valueConvert1(String.valueOf(f)));
                        value_list.add(Float.parseFloat(Common.getInstance().valueConvert1("" + (f))));
                    } else {
                        value_list.add((float) 0);
                    }
                }

                if (this_week > 4) {
                    if (Common.getInstance().getWeekOfMonth(year, month) >= 5) {
                        if (p_cnt5 > 0 && p_pwr5 > 0) {
                            float f = p_pwr5 / p_cnt5;
                            time_cnt3 += 1;
                            p_total += Float.parseFloat(Common.getInstance().valueConvert1(String.valueOf(f)));
                            value_list.add(Float.parseFloat(Common.getInstance().valueConvert1("" + (f))));
                        } else {
                            value_list.add((float) 0);
                        }
                    }
                }
                if (this_week > 5) {
                    if (Common.getInstance().getWeekOfMonth(year, month) >= 6) {
                        if (p_cnt6 > 0 && p_pwr6 > 0) {
                            float f = p_pwr6 / p_cnt6;
                            time_cnt3 += 1;
                            p_total += Float.parseFloat(Common.getInstance().valueConvert1(String.valueOf(f)));
                            value_list.add(Float.parseFloat(Common.getInstance().valueConvert1("" + (f))));
                        } else {
                            value_list.add((float) 0);
                        }
                    }
                }



                // Mean of the non-empty weekly pressure averages; it stays 0 when no week had
                // readings.
                float s3 = 0;
                if (time_cnt3 > 0){
                    s3 = p_total / time_cnt3;
                }

                String avg1 = Common.getInstance().valueConvert1("" + (s3));

                // The label passed here, "압력", makes setBarChart choose ValueCustomFormatter2 and
                // valueConvert1 for the limit line title.
                average_pressureTV.setText("평균압력 : " + avg1 + "Bar");
                setBarChart(value_list, bc, "압력",0f);

                break;
        }
    }

    /**
     * Draws one bar per reply row for week reports and day reports. The field type, not the
     * sensor_type parameter, decides between week-day labels and hour labels, and whether the line
     * chart is drawn. It throws Exception from the time conversion; the handler catches it, so a
     * failure in the power call also stops the three sensor calls after it.
     */
    private void Set_Week_Chart(ArrayItem<MonitoringData> monitoring_array,
                                BarChart bc, String sensor_type) throws Exception {

        ArrayList<Float> value_list = new ArrayList<>();
        ArrayList<Entry> entry_list = new ArrayList<>();

        // Remains 0 when no row has a max value, and setBarChart then draws no limit line.
        float max_data = 0f;

        switch (sensor_type) {
            case "power":

                // Rebuilt only by the power case. The handler runs power first, so the labels are
                // ready when the current, temperature and pressure charts use the same formatters.
                time_list = new ArrayList<>();

                float pwr_sum = 0;
                float count = 0;

                // Every row adds exactly one bar value, one line point and one label, so all three
                // lists line up by index.
                for (int i = 0; i < monitoring_array.size(); i++) {
                    if (monitoring_array.get(i).getPowerdata()!=null){
                        float f = Float.parseFloat(monitoring_array.get(i).getPowerdata()) / 1000;
                        // A row's count is added only when its power is above zero, so rows with
                        // zero power do not add running time.
                        int this_count = Integer.parseInt(monitoring_array.get(i).getPowerDataCnt());

                        // Line points carry the running sum at x = i; rows with no power reset
                        // their point to 0. For example, powers 2, 0, 3 give line values 2, 0, 5.
                        if (f > 0) {
                            pwr_sum += f;
                            count += this_count;

                            value_list.add((float) (f));
                            entry_list.add(new Entry(i, pwr_sum));
                        } else {
                            // Rows with zero power still get a point and a bar so the x index
                            // matches the row index.
                            entry_list.add(new Entry(i, (float) 0));
                            value_list.add((float) 0);
                        }


                        Log.d("value@@@@", String.valueOf(f));
                        Log.d("count@@@@", String.valueOf(this_count));

                        // Raw row times are converted with convertKoreaTimeM before the label is
                        // cut from fixed character positions.
                        String time = monitoring_array.get(i).getTime();
                        Log.d("time1@@@@", String.valueOf(time));
                        ConvertTimeZone timeZone = new ConvertTimeZone();
                        time = timeZone.convertKoreaTimeM(time);
                        // time_list gets one label for each row, with or without power data. A week
                        // gets the day of month from characters 8–10. A day gets the hour from characters
                        // 11–13 plus one, so 13 becomes "14". Both rely on the date-time layout
                        // returned by convertKoreaTimeM.
                        if (type.equals("week")){
                            time = time.substring(8, 10);
                        } else {
                            int data_time = Integer.parseInt(time.substring(11, 13));
                            time = String.valueOf(data_time + 1);
                        }
                        time_list.add(time);
                        Log.d("time2@@@@", String.valueOf(time));
                    } else {
                        // Rows without power data get zero values but still a label; week_label
                        // applies the same label rule as the branch above.
                        value_list.add((float) 0);
                        entry_list.add(new Entry(i, (float) 0));
                        time_list.add(week_label(monitoring_array.get(i).getTime()));
                    }
                }

                // Truncated the same way as the monthly total; it feeds the charge, the
                // consumption field and the cumulative label.
                int rounded_sum = (int) (pwr_sum);

                int cal_charge = rounded_sum * 120;

                // Same count-to-hours step as the monthly report, e.g. 180 counts give 3.00 hours.
                float cal_week = Float.parseFloat(String.format("%04.2f", count / 60));
                float cal_hour = Float.parseFloat(String.format("%.2f", pwr_sum / cal_week));

                // Splits the hour figure into whole hours and minutes the same way as the monthly
                // report, e.g. 3.5 gives 3 hours and 30 minutes.
                float hour = Float.parseFloat(String.valueOf(cal_week));
                int s = Integer.parseInt(String.valueOf(hour)
                        .substring(0, String.valueOf(hour).indexOf(".")));

                float t;
                String time = String.valueOf(hour).substring(String.valueOf(hour).lastIndexOf(".") + 1);
                Log.d("length0@@@@", String.valueOf(time.length()));
                if (time.length() >= 2) {
                    t = Float.parseFloat(time);
                    Log.d("length1@@@@", String.valueOf(t));
                } else {
                    t = (Float.parseFloat(time) * 10);
                    Log.d("length2@@@@", String.valueOf(t));
                }

                t = (float) ((float) t * 0.01);

                float time_count = 60 * t;

                int time_count_int = Math.round(time_count); // 반올림

                // 부하율 = 출력 / 기계최대출력 *100
                String load = "";
                String course = "";

                // The load percentage and rated-output suffix follow the same rule as the monthly
                // report and need getMcHorsepower to be non-null.
                if (machine_item.getArrayitem().getMcHorsepower()!=null){
                    if (cal_hour > 0){
                        float f = Float.parseFloat(""+(cal_hour / Common.getInstance().get_horsepower_output(machine_item.getArrayitem().getMcHorsepower())*100));
                        load = Common.getInstance().valueConvert1(String.valueOf(f)) +"%";
                    } else {
                        load = "-";
                    }

                    course = " / " + Common.getInstance().get_horsepower_output(machine_item.getArrayitem().getMcHorsepower()) + "kW";
                } else {
                    course = "";
                    load = "- (옵션에서 기계 마력을 설정하세요)";
                }

                // The cumulative label is set for both week and day reports before the report text
                // is chosen.
                sum_powerTV.setText("누적전력 : " + Common.getInstance().moneyFormatToWon(rounded_sum) + "kW/h");
                // Week reports print the hour figure as a decimal and leave out the formula line.
                // Day reports print hours and minutes plus the formula, and only they draw the
                // line chart here.
                if (type.equals("week")){
                    report_contentTV.setText("◈ "+year+"년 "+month+"월 "+week+"주차 소비전력 분석 레포트 ◈" +
                            "\n1. 누적 소비전력 : "+Common.getInstance().moneyFormatToWon(rounded_sum) +"kW/h"+
                            "\n2. 누적 가동시간 : "+cal_week+
                            "\n3. 시간당 평균 소비전력 : "+cal_hour+"kw/h"+
                            "\n4. 부하율 : "+load+course);
                } else {
                    // The day report header takes the date from characters 0–10 of the original
                    // start string.
                    String s1 = ori_start_date.substring(0, 10);
                    report_contentTV.setText("◈ "+s1+"일 분석 레포트 ◈" +
                            "\n1. 누적 소비전력 : "+Common.getInstance().moneyFormatToWon(rounded_sum) +"kW/h"+
                            "\n2. 누적 가동시간 : "+s+"시간"+time_count_int+"분"+
                            "\n3. 시간당 평균 소비전력 : "+cal_hour+"kw/h"+
                            "\n -.계산식 : "+pwr_sum+"(kW)/"+cal_week+"(hour)"+
                            "\n4. 부하율 : "+load+course);

                    // Only day reports set the truncation note and draw the line chart in this
                    // method, so in week reports average_powerTV keeps its layout text and the
                    // line chart stays empty.
                    average_powerTV.setText("소수점이하 절삭");
                    setLineChart(entry_list, power_consumptionLC);
                }

                // Writes the same truncated total that the rate listener later reads back.
                cal_consumption_sumTV.setText(Common.getInstance().moneyFormatToWon(rounded_sum));
                cal_chargeTV.setText(Common.getInstance().moneyFormatToWon(cal_charge));

                // Bars show each row's own power, not the running sum the line chart uses.
                setBarChart(value_list, bc, "전력평균",0f);

                Log.d("value_list@@@@", String.valueOf(value_list));
                Log.d("entry_list@@@@", String.valueOf(entry_list));
                break;
            case "current":

                // s1 is the average current shown; time_cnt counts readings above 1; current1 sums
                // every reading, including small ones.
                float s1 = 0;
                int time_cnt = 0;
                float current1 = 0;
                for (int i = 0; i < monitoring_array.size(); i++) {
                    // Null readings add a 0 bar so the bar index still matches the row index and
                    // its time_list label.
                    if (monitoring_array.get(i).getCurrent1() != null) {
                        // Parsed directly from the row without valueConvert, unlike the monthly
                        // path.
                        float c = Float.parseFloat(monitoring_array.get(i).getCurrent1());
                        value_list.add(c);
                        current1 += c;

                        // Only readings above 1 count toward the divisor, while smaller readings
                        // still add to the sum. For example, 0.5, 10 and 20 give 30.5 / 2 = 15.25.
                        if (c > 1){
                            time_cnt += 1;
                        }
                    } else {
                        value_list.add((float) 0);
                    }

                    // When any row has a max value, the limit comes from the machine's configured
                    // current max, not from the row. Every matching row sets the same value again.
                    if (monitoring_array.get(i).getCurrent1Max()!=null) {
                        max_data = Float.parseFloat(machine_item.getArrayitem().getMcCurrent1Max());
                    }
                }

                // When no reading is above 1, the plain sum is shown in place of an average; for
                // 0.4 and 0.5 that gives 0.9.
                if (time_cnt > 0 && current1 > 0){
                    s1 = current1/time_cnt;
                } else {
                    s1 = current1;
                }

                // The cast drops the fraction, so 15.25 is shown as 15.
                average_currentTV.setText("평균전류 : " + (int) (s1) + "A");
                // A non-zero max_data gives a dashed limit line, and the axis top is raised to at
                // least max_data + 20.
                setBarChart(value_list, bc, "전류",max_data);

                break;
            case "temperature":
                // Temperature uses the same rule as current: the sum of every reading divided by
                // the number of readings above 1.
                int time_cnt1 = 0;
                float temperature = 0;
                for (int i = 0; i < monitoring_array.size(); i++) {
                    if (monitoring_array.get(i).getTempNtc() != null) {
                        float temp = Float.parseFloat(monitoring_array.get(i).getTempNtc());
                        value_list.add(temp);

                        temperature += temp;

                        if (temp > 1){
                            time_cnt1 += 1;
                        }
                    } else {
                        value_list.add((float) 0);
                    }

                    // The limit is the machine's configured temperature max and is set only when
                    // some row has a max value.
                    if (monitoring_array.get(i).getTempNtcMax()!=null) {
                        max_data = Float.parseFloat(machine_item.getArrayitem().getMcTempNtcMax());
                    }
                }

                float s2 = 0;
                // For example, 0.8, 30 and 34 give 64.8 / 2 = 32.4, shown as 32 after the int cast
                // below.
                if (time_cnt1 > 0 && temperature > 0){
                    s2 = temperature / time_cnt1;
                } else {
                    s2 = temperature;
                }

                // Truncated to a whole number of degrees by the int cast.
                average_temperatureTV.setText("평균온도 : " + (int) (s2) + "℃");
                setBarChart(value_list, bc, "온도",max_data);

                break;
            case "pressure":

                // Pressure uses the same averaging rule, but the result is formatted with
                // valueConvert1 rather than cast to an int.
                int time_cnt2 = 0;
                float pressure = 0;
                for (int i = 0; i < monitoring_array.size(); i++) {
                    if (monitoring_array.get(i).getPressure1() != null) {
                        float p = Float.parseFloat(monitoring_array.get(i).getPressure1());
                        value_list.add(p);

                        pressure += p;

                        if (p > 1){
                            time_cnt2 += 1;
                        }
                    } else {
                        value_list.add((float) 0);
                    }

                    if (monitoring_array.get(i).getPressure1Max()!=null) {
                        // The limit is the machine's configured pressure max.
                        max_data = Float.parseFloat(machine_item.getArrayitem().getMcPressure1Max());
                    }
                }

                float s3 = 0;
                // When no reading is above 1, the sum is shown; otherwise the sum is divided by
                // the count of readings above 1.
                if (time_cnt2 > 0 && pressure > 0){
                    s3 = pressure / time_cnt2;
                } else {
                    s3 = pressure;
                }

                // Unlike current and temperature, the pressure average keeps the formatting from
                // valueConvert1.
                String ss = Common.getInstance().valueConvert1("" + (s3));
                average_pressureTV.setText("평균압력 : " + ss + "Bar");
                setBarChart(value_list, bc, "압력", max_data);

                break;
        }
    }

    /**
     * Builds the label for a row without power data by the same rule the power loop uses inline,
     * so labels match whether or not a row has power.
     */
    private String week_label(String time) throws Exception {
        time = new ConvertTimeZone().convertKoreaTimeM(time);
        if (type.equals("week")){
            return time.substring(8, 10);
        }
        // Day labels show the next hour, so a converted hour of "13" gives "14".
        return String.valueOf(Integer.parseInt(time.substring(11, 13)) + 1);
    }

    /**
     * Draws one bar per row for free-period reports. Every label is the day of month, and the
     * method always draws the line chart. Here type is the sensor parameter and hides the field,
     * while setBarChart and setLineChart read the field.
     */
    void Set_Date_Chart(ArrayItem<MonitoringData> monitoring_array,
                        BarChart bc, String type) throws Exception {

        ArrayList<Float> value_list = new ArrayList<>();
        ArrayList<Entry> entry_list = new ArrayList<>();

        float max_data = 0f;

        // Switches on the sensor name passed in, not on the report type.
        switch (type) {
            case "power":
                // Rebuilt in the power case for dateValueFormatter and the line-chart marker; the
                // three sensor cases reuse it.
                time_list = new ArrayList<>();

                float pwr_sum = 0;
                float count = 0;

                // Adds one bar, one line point and one label per row, as in Set_Week_Chart.
                for (int i = 0; i < monitoring_array.size(); i++) {
                    if (monitoring_array.get(i).getPowerdata()!=null){
                        float f = Float.parseFloat(monitoring_array.get(i).getPowerdata()) / 1000;
                        int this_count = Integer.parseInt(monitoring_array.get(i).getPowerDataCnt());

                        String time = monitoring_array.get(i).getTime();
                        ConvertTimeZone timeZone = new ConvertTimeZone();
                        time = timeZone.convertKoreaTimeM(time);
                        // Keeps the two day-of-month characters from the converted time.
                        time = time.substring(8, 10);
                        time_list.add(time);

                        // Only rows with power above zero add to the running sum and the
                        // running-time count.
                        if (f > 0) {
                            pwr_sum += f;
                            count += this_count;

                            value_list.add((float) (f));
                            entry_list.add(new Entry(i, pwr_sum));
                        } else {
                            value_list.add((float) 0);
                            entry_list.add(new Entry(i, (float) 0));
                        }

                    } else {
                        value_list.add((float) 0);
                        entry_list.add(new Entry(i, (float) 0));
                        // Rows without power still get a day label, so the labels stay in step
                        // with the bars.
                        time_list.add(new ConvertTimeZone().convertKoreaTimeM(monitoring_array.get(i).getTime()).substring(8, 10));
                    }
                }

                // Truncated before the charge (×120) and the consumption text, as in the other
                // power cases.
                int rounded_sum = (int) (pwr_sum);

                int cal_charge = rounded_sum * 120;

                // Counts become hours with two decimals, e.g. 90 counts give 1.50.
                float cal_week = Float.parseFloat(String.format("%04.2f", count / 60));
                float cal_hour = Float.parseFloat(String.format("%.2f", pwr_sum / cal_week));

                // 1.5 gives s = 1; "5" has one digit, so t = 50, which becomes 0.5 and then 30
                // minutes.
                float hour = Float.parseFloat(String.valueOf(cal_week));
                int s = Integer.parseInt(String.valueOf(hour)
                        .substring(0, String.valueOf(hour).indexOf(".")));

                float t;
                String time = String.valueOf(hour).substring(String.valueOf(hour).lastIndexOf(".") + 1);
                Log.d("length0@@@@", String.valueOf(time.length()));
                if (time.length() >= 2) {
                    t = Float.parseFloat(time);
                    Log.d("length1@@@@", String.valueOf(t));
                } else {
                    t = (Float.parseFloat(time) * 10);
                    Log.d("length2@@@@", String.valueOf(t));
                }

                t = (float) ((float) t * 0.01);

                float time_count = 60 * t;

                int time_count_int = Math.round(time_count); // 반올림

                // 부하율 = 출력 / 기계최대출력 *100
                String load = "";
                String course = "";

                // Load needs a horsepower value, as in the other report types.
                if (machine_item.getArrayitem().getMcHorsepower()!=null){
                    if (cal_hour > 0){
                        float f = Float.parseFloat(""+(cal_hour / Common.getInstance().get_horsepower_output(machine_item.getArrayitem().getMcHorsepower())*100));
                        load = Common.getInstance().valueConvert1(String.valueOf(f)) +"%";
                    } else {
                        load = "-";
                    }

                    course = " / " + Common.getInstance().get_horsepower_output(machine_item.getArrayitem().getMcHorsepower()) + "kW";
                } else {
                    course = "";
                    load = "- (옵션에서 기계 마력을 설정하세요)";
                }

                // Marks that the totals shown were truncated to whole numbers.
                average_powerTV.setText("소수점이하 절삭");

                sum_powerTV.setText("누적전력 : "+Common.getInstance().moneyFormatToWon(rounded_sum)+"kW/h");

                // The report heading shows both original strings; the body has the same four lines
                // as the day report.
                report_contentTV.setText("◈ "+ ori_start_date + " ~ " + ori_end_date+" 소비전력 분석 레포트 ◈" +
                        "\n1. 누적 소비전력 : "+Common.getInstance().moneyFormatToWon(rounded_sum) +"kW/h"+
                        "\n2. 누적 가동시간 : "+s+"시간"+time_count_int+"분"+
                        "\n3. 시간당 평균 소비전력 : "+cal_hour+"kw/h"+
                        "\n -.계산식 : "+pwr_sum+"(kW)/"+cal_week+"(hour)"+
                        "\n4. 부하율 : "+load+course);

                // Sets the consumption text that the rate listener later parses.
                cal_consumption_sumTV.setText(Common.getInstance().moneyFormatToWon(rounded_sum));
                cal_chargeTV.setText(Common.getInstance().moneyFormatToWon(cal_charge));

                // The bar chart shows each row's power and the line chart shows the running total.
                setBarChart(value_list, bc, "평균전력",0f);
                setLineChart(entry_list, power_consumptionLC);

                break;
            case "current":

                // Current totals every reading; only readings above 1 count toward the divisor.
                float current1 = 0;
                int time_cnt = 0;
                for (int i = 0; i < monitoring_array.size(); i++) {
                    if (monitoring_array.get(i).getCurrent1() != null) {
                        float c = Float.parseFloat(monitoring_array.get(i).getCurrent1());
                        value_list.add(c);
                        current1 += c;

                        if (c > 1){
                            time_cnt += 1;
                        }
                    } else {
                        value_list.add((float) 0);
                    }

                    // When any row has a max value, the machine's configured current max becomes
                    // the limit line.
                    if (monitoring_array.get(i).getCurrent1Max()!=null){
                        max_data = Float.parseFloat(machine_item.getArrayitem().getMcCurrent1Max());
                    }
                }

                float s1 = 0;
                // When no reading is above 1, the raw total is used in place of an average.
                if (time_cnt > 0 && current1 > 0){
                    s1 = current1/time_cnt;
                } else {
                    s1 = current1;
                }

                // Whole amperes only, because of the int cast.
                average_currentTV.setText("평균전류 : " + (int) (s1) + "A");
                setBarChart(value_list, bc, "전류",max_data);

                break;
            // Same averaging rule, applied to getTempNtc.
            case "temperature":
                float temperature = 0;
                int time_cnt1 = 0;
                for (int i = 0; i < monitoring_array.size(); i++) {
                    if (monitoring_array.get(i).getTempNtc() != null) {
                        float temp = Float.parseFloat(monitoring_array.get(i).getTempNtc());
                        value_list.add(temp);

                        temperature += temp;

                        if (temp > 1){
                            time_cnt1 += 1;
                        }
                    } else {
                        value_list.add((float) 0);
                    }

                    if (monitoring_array.get(i).getTempNtcMax()!=null){
                        max_data = Float.parseFloat(machine_item.getArrayitem().getMcTempNtcMax());
                    }
                }

                float s2 = 0;
                if (time_cnt1 > 0 && temperature > 0){
                    s2 = temperature / time_cnt1;
                } else {
                    s2 = temperature;
                }

                average_temperatureTV.setText("평균온도 : " + (int) (s2) + "℃");
                setBarChart(value_list, bc, "온도",max_data);

                break;
            // Same averaging rule, applied to getPressure1, with the limit from the machine's
            // pressure max.
            case "pressure":
                float pressure = 0;
                int time_cnt2 = 0;
                for (int i = 0; i < monitoring_array.size(); i++) {
                    if (monitoring_array.get(i).getPressure1() != null) {
                        float p = Float.parseFloat(monitoring_array.get(i).getPressure1());
                        value_list.add(p);

                        pressure += p;

                        if (p > 1){
                            time_cnt2 += 1;
                        }
                    } else {
                        value_list.add((float) 0);
                    }

                    if (monitoring_array.get(i).getPressure1Max()!=null) {
                        max_data = Float.parseFloat(machine_item.getArrayitem().getMcPressure1Max());
                    }
                }

                float s3 = 0;
                // For example, readings 6.2 and 6.6 give 12.8 / 2 = 6.4.
                if (time_cnt2 > 0 && pressure > 0){
                    s3 = pressure / time_cnt2;
                } else {
                    s3 = pressure;
                }


                // Formatted with valueConvert1, matching the pressure bar labels.
                String ss = Common.getInstance().valueConvert1("" + (s3));
                average_pressureTV.setText("평균압력 : " + ss + "Bar");
                setBarChart(value_list, bc, "압력",max_data);

                break;
        }
    }

    /**
     * Draws a bar chart from values indexed by x position and sets the left axis range from their
     * minimum and maximum. It sorts value_list as it goes, so the caller's list is reordered
     * afterwards. The list must not be empty, because get(0) is called on it.
     */
    private void setBarChart(ArrayList<Float> value_list, BarChart bc, String sensor_type, Float max_data) {

        ArrayList<BarEntry> entries = new ArrayList<>();

        // Bar x positions are list indexes, which the axis formatters use to find labels in
        // time_list.
        for (int i = 0; i < value_list.size(); i++){
            entries.add(new BarEntry(i, value_list.get(i)));
        }

        // The label passed in is the data set's label, and the checks below also use it to pick
        // pressure formatting.
        BarDataSet dataSet = new BarDataSet(entries, sensor_type);
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        // getContext() is passed straight to ContextCompat.getColor, so the fragment must still be
        // attached when this runs.
        dataSet.setColor(ContextCompat.getColor(getContext(), R.color.bar_chart_green));
        String color = "#EAEAEA";
        dataSet.setBarShadowColor(Color.parseColor(color));
        bc.setDrawBarShadow(false);
        // Touch is turned off for the whole chart, even though the non-week, non-month branch
        // below turns on drag and scale.
        bc.setTouchEnabled(false);
        bc.setDrawGridBackground(false);
        bc.setDescription(null);
        bc.getLegend().setEnabled(false);

        XAxis xAxis = bc.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        dataSet.setValueTextSize(13f);
        xAxis.setTextSize(8f);

        // Pressure values keep their decimals through valueConvert1; every other sensor is cut to
        // an int and formatted with moneyFormatToWon.
        if (!sensor_type.equals("압력")){
            dataSet.setValueFormatter(new ValueCustomFormatter(bc));
        } else {
            dataSet.setValueFormatter(new ValueCustomFormatter2(bc));
        }

        // Reads the report-type field. Week reports label bars with weekday and day of month;
        // month reports label them with week numbers.
        if (type.equals("week")){
            xAxis.setValueFormatter(new TimeAxisValueFormatter(bc));
            dataSet.setDrawValues(true);
            xAxis.setLabelCount(value_list.size());
        } else if (type.equals("month")) {
            xAxis.setValueFormatter(new MonthFormatter(bc));
            dataSet.setDrawValues(true);
            xAxis.setLabelCount(value_list.size());
        } else {
            // With more than 20 bars, the label count is halved and the value text shrinks. For
            // example, 24 hourly bars get 12 labels and 6f text, while 10 bars get 10 labels and
            // 8f text.
            if (value_list.size() > 20) {
                xAxis.setLabelCount(value_list.size() / 2);
                dataSet.setValueTextSize(6f);
            } else {
                xAxis.setLabelCount(value_list.size());
                dataSet.setValueTextSize(8f);
            }

            // Day reports label hours from time_list; free periods label days of month.
            if (type.equals("day")){
                xAxis.setValueFormatter(new dateValueFormatter2(bc));
            } else {
                xAxis.setValueFormatter(new dateValueFormatter(bc));
            }
            dataSet.setDrawValues(true);
            bc.setDrawValueAboveBar(true);

            // Drag and zoom are turned on only for the longer day and period charts.
            bc.setDragEnabled(true);
            bc.setScaleEnabled(true);
            bc.setPinchZoom(true);
        }

        // Only the left axis shows labels; the right axis is hidden but left enabled.
        YAxis leftAxis = bc.getAxisLeft();
        YAxis rightAxis = bc.getAxisRight();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawGridLines(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(false);
        // Forces exactly five evenly spaced labels on the left axis.
        leftAxis.setLabelCount(5, true);

        // BarData is built from entries made before the sort, so sorting value_list below changes
        // only the axis range and not the bar order.
        BarData data = new BarData(dataSet);
        // After sorting, index 0 is the smallest value and the last index is the largest.
        value_list.sort(Comparator.naturalOrder());
        data.setBarWidth(0.45f);

        // The axis starts at 0 unless a negative value moves the bottom lower.
        leftAxis.setAxisMinimum(0f);

        // A negative minimum moves the axis bottom 20 below it and draws a zero line; for example,
        // a minimum of -5 gives a bottom of -25.
        if (value_list.get(0) < 0){
            leftAxis.setAxisMinimum(value_list.get(0) - 20);
            leftAxis.setDrawZeroLine(true);
        }

        // max 값추가
        if (max_data > value_list.get(value_list.size() - 1)){
            // The axis top is 20 above the larger of max_data and the largest value. For example,
            // values 3, 45 and 12 with max_data 60 give a top of 80; with max_data 0 the top is
            // 65.
            leftAxis.setAxisMaximum(max_data + 20);
        } else {
            leftAxis.setAxisMaximum(value_list.get(value_list.size() - 1) + 20);
        }

        // A limit line is added only when the caller passed a positive max, which in the shown
        // code happens only for sensor charts in the week, day and period views.
        if (max_data > 0) {
            String max_ll_title = "";
            LimitLine ll;
            // The limit label uses the same formatter as the bar values: valueConvert1 for
            // pressure, valueConvert for the others.
            if (sensor_type.equals("압력")){
                max_ll_title = Common.getInstance().valueConvert1(""+max_data);
                ll = new LimitLine(max_data, "Max : "+max_ll_title);
            } else {
                max_ll_title = Common.getInstance().valueConvert(""+max_data);
                ll = new LimitLine(max_data, "Max : "+max_ll_title);
            }

            ll.setLineWidth(1f);
            // Draws the limit line dashed, 10 pixels on and 10 off.
            ll.enableDashedLine(10f, 10f, 0f);
            ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            ll.setTextSize(10f);
            ll.setTextColor(Color.BLACK);
            leftAxis.addLimitLine(ll);
        }

        // Data is set after the axis limits and limit line, and invalidate then redraws the chart.
        bc.setData(data);

        bc.invalidate();
    }

    /**
     * Draws the running power total as a filled cubic line. Axis labels and the marker depend on
     * the report-type field, and the marker needs time_list from the power pass.
     */
    private void setLineChart(ArrayList<Entry> values, LineChart chart) {
        @SuppressLint("DrawAllocation") LineDataSet set;

        // The data set has no label; the legend is turned off further down.
        set = new LineDataSet(values, null);

        set.setLineWidth(1f);
        set.setCircleRadius(1.0f);
        // Cubic smoothing at intensity 0.2 can curve slightly past the points between data values.
        set.setMode( LineDataSet.Mode.CUBIC_BEZIER);
        set.setCubicIntensity(0.2f);
        // Fills the area under the line; circles are turned off just below, so only the line and
        // the fill show.
        set.setDrawFilled(true);
        set.setCircleColor(Color.parseColor("#368dd2"));
        set.setColor(Color.parseColor("#82bb6b"));
        set.setDrawCircleHole(false);
        set.setDrawCircles(false);

        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawHighlightIndicators(false);

        set.setValueTextSize(8f);
        LineData lineData = new LineData(set);

        chart.setData(lineData);


        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(8f);

        // Chosen by report type and applied after the branch, together with the shared axis
        // settings.
        ValueFormatter formatter = null;
        // Week and month lines show point values and one label per point, using the same
        // formatters as the bar charts.
        if (type.equals("week")){
            set.setDrawValues(true);
            xAxis.setLabelCount(values.size(), true);
            formatter = new TimeAxisValueFormatter(chart);
        } else if (type.equals("month")) {
            set.setDrawValues(true);
            xAxis.setLabelCount(values.size(), true);
            formatter = new MonthFormatter(chart);
        } else {
            // Day and period lines hide point values; the marker shows them on touch instead.
            set.setDrawValues(false);

            // Over 20 points, roughly half as many labels are shown and the counts are no longer
            // forced to even spacing; for example, 24 points give 12 labels.
            if (values.size() > 20){
                xAxis.setLabelCount(values.size() / 2, false);
            } else {
                xAxis.setLabelCount(values.size(), true);
            }

            // Day reports label hours; free periods label days of month.
            if (type.equals("day")){
                formatter = new dateValueFormatter2(chart);
            } else {
                formatter = new dateValueFormatter(chart);
            }

            // The marker gets time_list so a touched point can show the label that matches its
            // index.
            CustomMarkerView2 mv = new CustomMarkerView2(getContext(),
                    R.layout.custom_marker, time_list);
            mv.setChartView(chart);
            chart.setMarker(mv);

            chart.setDragEnabled(true);
            chart.setScaleEnabled(true);
            chart.setPinchZoom(true);
        }

        // Granularity is turned on here but set to 0 further down, so labels are not held to whole
        // steps.
        xAxis.setGranularityEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{3,3}, 0));
        xAxis.setValueFormatter(formatter);
        xAxis.setAxisLineColor(Color.BLACK);
        // Runs after the formatter has been set and after granularity was turned on above.
        xAxis.setGranularity(0);

        YAxis yAxis = chart.getAxisLeft();
        yAxis.setTextColor(Color.BLACK);
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawGridLines(false);
        yAxis.setAxisLineColor(Color.BLACK);
        yAxis.setLabelCount(5, true);
        // The y-axis starts at zero, and the running total and the reset points sit on or above
        // it.
        yAxis.setAxisMinimum(0);

        YAxis y = chart.getAxisRight();
        y.setDrawLabels(false);
        y.setDrawAxisLine(false);
        y.setDrawGridLines(false);

        // The visible range is fixed to the point count, so the full series fits the width.
        chart.setVisibleXRange(values.size(), values.size());
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDrawGridBackground(false);
        // These calls come after the branch that turned scaling on, so scaling ends up off on both
        // axes while touch stays on for the marker.
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setDescription (null);
        chart.getAxisRight().setEnabled(false);
        // Touch stays enabled so the marker can respond.
        chart.setTouchEnabled(true);

        chart.invalidate();
    }

    /**
     * Formats bar values as whole numbers through moneyFormatToWon. The chart passed to the
     * constructor is not stored.
     */
    class ValueCustomFormatter extends ValueFormatter {

        ValueCustomFormatter(BarLineChartBase<?> barChart) {
        }

        @Override
        public String getFormattedValue(float value) {
            // The cast truncates toward zero, so 12.9 becomes 12 and -3.7 becomes -3.
            int v = (int) value;
            String mString = Common.getInstance().moneyFormatToWon(v);
            return mString;
        }
    }

    /**
     * Formats pressure bar values with valueConvert1 and keeps their decimals.
     */
    class ValueCustomFormatter2 extends ValueFormatter {

        ValueCustomFormatter2(BarLineChartBase<?> barChart) {
        }

        @Override
        public String getFormattedValue(float value) {
            // The float is turned into text by concatenation, and valueConvert1 formats that text.
            String mString = Common.getInstance().valueConvert1(""+value);
            return mString;
        }
    }

    /**
     * Labels week bars with a weekday name and the day of month taken from time_list at the same
     * index.
     */
    public class TimeAxisValueFormatter extends ValueFormatter {

        TimeAxisValueFormatter(BarLineChartBase<?> barChart) {
        }

        @Override
        public String getFormattedValue(float value) {

            // Weekday names are indexed by bar position, so bar 0 always gets the first name
            // whatever date the week starts on; an index above 6 would be outside the array.
            String[] day = {"일", "월", "화", "수", "목", "금", "토"};

            int index = (int) value;

            // Integer.parseInt drops leading zeros, so "07" becomes 7.
            int count = Integer.parseInt(time_list.get(index));

            // For example, index 2 with time_list entry "07" gives the third name followed by
            // "(7일)".
            return day[index] + "(" + count + "일)";
        }
    }

    /**
     * Labels monthly bars by week number, one-based.
     */
    class MonthFormatter extends ValueFormatter {

        MonthFormatter(BarLineChartBase<?> barChart) {
        }

        @Override
        public String getFormattedValue(float value) {

            int index = (int) value;

            // Index 0 shows as week 1; index 4 shows as week 5.
            return (index + 1) + "주차";
        }
    }

    /**
     * Labels day-report bars with the hour stored in time_list at the same index.
     */
    public class dateValueFormatter2 extends ValueFormatter {

        dateValueFormatter2(BarLineChartBase<?> barChart) {
        }

        @Override
        public String getFormattedValue(float value) {

            int index = (int) value;

            // The axis can ask for a negative position; those get an empty label instead of a list
            // lookup.
            if (index > -1){
                return time_list.get(index) + "시";
            } else {
                return "";
            }
        }
    }

    /**
     * Labels free-period bars with the day of month from time_list. It also handles the day
     * layout, although setBarChart and setLineChart send day reports to dateValueFormatter2.
     */
    public class dateValueFormatter extends ValueFormatter {

        dateValueFormatter(BarLineChartBase<?> barChart) {
        }

        @Override
        public String getFormattedValue(float value) {

            int index = (int) value;

            // Reads the report-type field, not a sensor name.
            if (type.equals("day")){
                if (index > -1){
                    return time_list.get(index) + "시";
                } else {
                    return "";
                }
            } else {
                // This branch has no negative-index check, so it counts on the axis asking only
                // for positions 0 and up.
                return time_list.get(index) + "일";
            }
        }
    }

    /**
     * Connects the save, close and rate controls; runs once from onCreateView after all views are
     * bound.
     */
    void init_Listener() {
        report_saveTV.setOnClickListener(v -> {
            // Captures the scroll view, so the saved image covers the whole scrollable report.
            CaptureUtils.captureView(reportSV, getContext());
        });

        report_closeTV.setOnClickListener(v -> {
            // Closing ends the host activity, not just this fragment.
            getActivity().finish();
        });

        // Only onTextChanged does any work; the other two callbacks are empty.
        cal_base_chargeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The total is recalculated whenever the field holds text. Deleting the last
                // remaining digit does not recalculate.
                if (s.length() > 0) {
                    // Reads the consumption text a power chart method wrote, with commas removed;
                    // before any chart runs, this text is whatever the layout provides.
                    int consumption = Integer.parseInt(cal_consumption_sumTV.getText().toString().replace(",", ""));
                    // Reads the field rather than the CharSequence argument; both hold the same
                    // new text here.
                    int basic_charge = Integer.parseInt(cal_base_chargeET.getText().toString());

                    // For example, consumption "1,234" and rate 100 give 1234 × 100 = 123,400. The
                    // product is an int, so it has the int range.
                    int calculate = consumption * basic_charge;
                    cal_chargeTV.setText(Common.getInstance().moneyFormatToWon(calculate));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Creates the handler that receives both ApiClient replies and moves through the steps:
     * machine record, date range, chart data, charts and header.
     */
    @SuppressLint("HandlerLeak")
    void init_Handler() {
        // new Handler() with no arguments binds to the looper of the thread that calls it, which
        // is the thread running onCreateView.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);

                // The url in the message data tells the handler which request the reply belongs
                // to.
                String url = msg.getData().getString("url");

                // what == 1 marks a success; for any other value the reply text is shown as a
                // toast.
                if (msg.what == 1) {
                    //success
                    if (url.equals("proc_admin_get_machine")) {
                        // Parses msg.obj's string form as a JSON object; text that is not a JSON
                        // object makes Gson throw here.
                        JsonObject user_json = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                        // The generic type is kept through a TypeToken so Gson can fill
                        // MachineItem inside ArrayItem_.
                        machine_item = new Gson().fromJson(user_json, new TypeToken<ArrayItem_<MachineItem>>() {
                        }.getType());

                        // On success, computes the date range and chains the chart request; on
                        // failure, shows the server's message and stops loading.
                        if(machine_item.isSuccess()){
                            // Both stay null if the date parsing below throws ParseException; the
                            // nulls are then stored and sent with the chart request.
                            String sdt = null, edt = null;

                            // Month reports span the first to the last date of the month. Week
                            // reports span the week, with the end depending on whether it is the
                            // current week. Day and free-period reports convert the original
                            // strings.
                            try{
                                if (type.equals("month")){
                                    sdt = Common.getInstance().getDateOfMonth(year, month, "first");
                                    edt = Common.getInstance().getDateOfMonth(year, month, "last");
                                } else if (type.equals("week")){
                                    sdt = Common.getInstance().getDateOfWeek(year, month, week, "first", false);
                                    // The is_today result goes to getDateOfWeek with the end-date
                                    // request, so a current week can end differently from a past
                                    // week.
                                    edt = Common.getInstance().getDateOfWeek(year, month, week, "last",
                                            is_today(year, month, week));
                                } else if (type.equals("day")){
                                    // Day reports convert with convert_time2 and free periods with
                                    // convert_time; the boolean picks start or end handling.
                                    sdt = Common.getInstance().convert_time2(ori_start_date, true);
                                    Integer.parseInt(ori_end_date.substring(11));

                                    edt = Common.getInstance().convert_time2(ori_end_date,false);
                                } else {
                                    sdt = Common.getInstance().convert_time(ori_start_date, true);
                                    edt = Common.getInstance().convert_time(ori_end_date, false);
                                }
                            } catch (ParseException e) {
                                // The stack trace is printed and execution goes on with whatever
                                // values were set before the exception.
                                e.printStackTrace();
                            }

                            // Stored in fields because Get_ChartData reads them rather than taking
                            // parameters.
                            start_date = sdt;
                            end_date = edt;

                            Log.d("start_date@@@@", String.valueOf(start_date));
                            Log.d("end_date@@@@", String.valueOf(end_date));

                            // Sent only after machine_item has been set, which Get_ChartData needs
                            // for the device MAC.
                            Get_ChartData();
                        } else {
                            // Reads resultItem.message from the reply; a reply without that object
                            // or field would throw here.
                            Toast.makeText(getContext(),
                                    user_json.get("resultItem").getAsJsonObject().get("message").getAsString(),
                                    Toast.LENGTH_SHORT).show();
                            // Only the failure path hides the bar at this point; on success it
                            // stays visible until the chart data arrives.
                            reportPB.setVisibility(View.GONE);
                        }
                    } else if (url.equals("proc_monitoring3")){
                        // Chart rows are parsed the same way as the machine reply, into ArrayItem
                        // of MonitoringData.
                        JsonObject json = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                        ArrayItem<MonitoringData> monitoring_array = new Gson().fromJson(json, new TypeToken<ArrayItem<MonitoringData>>() {}.getType());

                        // On success the charts and header are filled; otherwise a toast is shown
                        // and the activity is closed.
                        if (monitoring_array.isSuccess()){
                            // Month reports group rows into weeks; week and day reports draw a bar
                            // per row; every other type uses the free-period layout.
                            if (type.equals("month")){
                                Set_Month_Chart(monitoring_array, power_consumptionBC, "power");
                                Set_Month_Chart(monitoring_array, currentBC, "current");
                                Set_Month_Chart(monitoring_array, temperatureBC, "temperature");
                                Set_Month_Chart(monitoring_array, pressureBC, "pressure");
                            } else if (type.equals("week") || type.equals("day")){
                                // Power comes first in each group because it rebuilds time_list
                                // for the label formatters the three sensor charts use.
                                try {
                                    // One exception stops the rest of this block, so the charts
                                    // after the failing call stay empty, but Set_Contents below
                                    // still runs.
                                    Set_Week_Chart(monitoring_array, power_consumptionBC, "power");
                                    Set_Week_Chart(monitoring_array, currentBC, "current");
                                    Set_Week_Chart(monitoring_array, temperatureBC, "temperature");
                                    Set_Week_Chart(monitoring_array, pressureBC, "pressure");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Free-period charts follow the same order, with power first.
                                try {
                                    Set_Date_Chart(monitoring_array, power_consumptionBC, "power");
                                    Set_Date_Chart(monitoring_array, currentBC, "current");
                                    Set_Date_Chart(monitoring_array, temperatureBC, "temperature");
                                    Set_Date_Chart(monitoring_array, pressureBC, "pressure");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The header is filled after all charts, using machine_item and the
                            // fields set when the fragment was created.
                            Set_Contents();

                        } else {
                            // An unsuccessful data reply shows a message and closes the host
                            // activity.
                            Common.getInstance().toastShow(getContext(), "데이터가 없습니다.");
                            getActivity().finish();
                        }

                        // Hides the loading bar once the chart data has been handled, whether or
                        // not the reply reported success.
                        reportPB.setVisibility(View.GONE);
                    }
                } else {
                    //fail
                    reportPB.setVisibility(View.GONE);
                    // On failure, msg.obj's text is shown directly as the toast.
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }
}
