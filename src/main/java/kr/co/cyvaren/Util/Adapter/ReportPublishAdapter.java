/*
 * Builds a scrollable weekly or monthly report card for each MachineItem in a RecyclerView, with
 * four bar charts (power, current, temperature, pressure), a cumulative power line chart and a
 * text summary of energy use and expected charge. onBindViewHolder fills the static machine fields
 * through ItemViewHolder.onBind, then hands the item's MonitoringData list to Set_Week_Chart or
 * Set_Month_Chart once per sensor. Those methods aggregate the readings, write averages and the
 * summary into the holder's TextViews, and pass the values to setBarChart and setLineChart, which
 * pick axis formatters by the adapter's type. The field time_list is shared state: weekly power
 * charting rebuilds it and each TimeAxisValueFormatter captures it, so power is charted before the
 * other sensors. The save button captures the holder's ScrollView through CaptureUtils.
 */
package kr.co.cyvaren.Util.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;

import kr.co.cyvaren.Data.Product.MachineItem;
import kr.co.cyvaren.Data.Product.MonitoringData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.CaptureUtils;
import kr.co.cyvaren.Util.Common;
import kr.co.cyvaren.Util.ConvertTimeZone;

/************************************************************************************************
 *
 * 보고서 발행 리스트 클래스
 *
 ************************************************************************************************/

public class ReportPublishAdapter extends RecyclerView.Adapter<ReportPublishAdapter.ItemViewHolder> {

    /**
     * Supplies the preferences read by rate(), the bar colour resource and the capture call in the
     * save button handler.
     */
    private Context context;

    /**
     * Rows shown by the list; addItem replaces the whole content and each bind reads the entry at
     * its adapter position.
     */
    private ArrayList<MachineItem> items = new ArrayList<>();
    /**
     * "week" selects the weekly charts, title and TimeAxisValueFormatter; any other value takes
     * the monthly path with MonthFormatter labels. dateValueFormatter also checks it for "day".
     */
    private String type;
    /**
     * One label per weekly power reading, at the same index as its bar: two characters cut from
     * the converted time, or null where the reading had no power value.
     */
    private ArrayList<String> time_list;

    /**
     * Report period fixed for the adapter's lifetime; all three go into titles and summaries, and
     * year and month also set the monthly week buckets and the bar count.
     */
    private int year;
    private int month;
    private int week;

    /**
     * Only stores the settings; items stays empty and getItemCount returns 0 until addItem is
     * called.
     */
    public ReportPublishAdapter(Context context, String type, int year, int month, int week) {
        this.context = context;
        this.type = type;

        this.year = year;
        this.month = month;
        this.week = week;
    }

    /************************************************************************************************
     *
     * 뷰홀더 생성자
     *
     ************************************************************************************************/
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // attachToRoot is false because the RecyclerView attaches the returned view itself.
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_report_publish, viewGroup, false);
        return new ItemViewHolder(convertView);
    }

    /************************************************************************************************
     *
     * 아이템 바인드
     *
     ************************************************************************************************/
    @Override
    public void onBindViewHolder(final ItemViewHolder itemViewHolder, final int position) {
        // Static machine fields are set first, so they still show even if a chart below throws.
        itemViewHolder.onBind(items.get(position));

        // The same list feeds all four charts; each chart reads a different field of every
        // MonitoringData.
        ArrayList<MonitoringData> csv_array = items.get(position).getPowerConsumptionData();

        // An exact match on "week" is required; every other type value falls through to the
        // monthly report.
        if (type.equals("week")) {

            itemViewHolder.report_titleTV.setText(year + "년 " + month + "월 " + week + "주차 주간 보고서");

            // All four calls share one try, so an exception in one chart skips the charts after it
            // for this row. Power goes first because it rebuilds time_list, which the other weekly
            // charts' axis formatters capture.
            try {
                Set_Week_Chart(csv_array, itemViewHolder.power_consumptionBC, "power", itemViewHolder, items.get(position));
                Set_Week_Chart(csv_array, itemViewHolder.currentBC, "current", itemViewHolder, items.get(position));
                Set_Week_Chart(csv_array, itemViewHolder.temperatureBC, "temperature", itemViewHolder, items.get(position));
                Set_Week_Chart(csv_array, itemViewHolder.pressureBC, "pressure", itemViewHolder, items.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            itemViewHolder.report_titleTV.setText(year + "년 " + month + "월 월간 보고서");

            try {

                // The rate is parsed once for all four monthly charts; text that is not an integer
                // throws NumberFormatException, which is caught below and leaves every monthly
                // chart of this row unset.
                int report_publish = Integer.parseInt(rate(items.get(position)));

                // Call order does not matter here, since MonthFormatter labels from the index and
                // never reads time_list.
                Set_Month_Chart(csv_array, itemViewHolder.power_consumptionBC, "power", itemViewHolder, report_publish);
                Set_Month_Chart(csv_array, itemViewHolder.currentBC, "current", itemViewHolder, report_publish);
                Set_Month_Chart(csv_array, itemViewHolder.temperatureBC, "temperature", itemViewHolder, report_publish);
                Set_Month_Chart(csv_array, itemViewHolder.pressureBC, "pressure", itemViewHolder, report_publish);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A new listener replaces the previous one on each bind, so the capture always targets
        // this holder's ScrollView.
        itemViewHolder.report_saveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaptureUtils.captureView(itemViewHolder.reportSV, context);
            }
        });
    }

    /**
     * The base rate saved on this device for the machine's branch (the settings' charge button), or
     * else the one the report settings saved with the machine (rp_charge).
     */
    private String rate(MachineItem item) {
        // The preference key is the branch index followed by "report_publish"; for cpIdx 12 it is
        // "12report_publish". Only a null result falls back to the item's rpCharge, so a stored
        // empty string is returned as is.
        String saved = Common.getInstance().getPref(context, item.getCpIdx() + "report_publish");
        return saved != null ? saved : item.getRpCharge();
    }

    /************************************************************************************************
     *
     * 월간 보고서 차트 세팅
     * @param monitoring_array
     * @param barChart
     * @param sensor_type
     *
     ************************************************************************************************/
    private void Set_Month_Chart(ArrayList<MonitoringData> monitoring_array, BarChart barChart, String sensor_type, ItemViewHolder itemViewHolder, int report_publish) {

        // Raw list that receives one Float per week bucket; setBarChart turns it into bars and
        // sorts it.
        ArrayList valList = new ArrayList<>();

        // Offset for the week buckets: list index i goes to week k when i is at most 7k minus
        // totalDay. With totalDay 3, indexes 0 to 4 form week 1 and 5 to 11 week 2; indexes past
        // 42 minus totalDay go into no week.
        int totalDay = Common.getInstance().getOrderOfWeek(year, month);

        // Per-week sums for temperature, pressure or current; the matching count1..count6 hold how
        // many readings each sum took.
        float sum1 = 0;
        float sum2 = 0;
        float sum3 = 0;
        float sum4 = 0;
        float sum5 = 0;
        float sum6 = 0;

        // Per-week sums of raw power values, used only for the weekly average power bars.
        float csv_sum1 = 0;
        float csv_sum2 = 0;
        float csv_sum3 = 0;
        float csv_sum4 = 0;
        float csv_sum5 = 0;
        float csv_sum6 = 0;

        // Energy and sensor-count totals for weeks 2 to 6; week 1 goes straight into
        // month_total_power and month_total_sensorcnt.
        long week_power2 = 0;
        long week_power3 = 0;
        long week_power4 = 0;
        long week_power5 = 0;
        long week_power6 = 0;

        long week_sensorcnt2 = 0;
        long week_sensorcnt3 = 0;
        long week_sensorcnt4 = 0;
        long week_sensorcnt5 = 0;
        long week_sensorcnt6 = 0;

        // Line chart points, one per shown week, each holding the running energy total up to that
        // week.
        ArrayList<Entry> values = new ArrayList<>();

        long month_total_power = 0;

        long month_total_sensorcnt = 0;

        // Stays 0 unless some energy is recorded; then it is the month total times the rate.
        long expected_power_charge = 0;

        Calendar mCalendar = Calendar.getInstance();

        int count1 = 0;
        int count2 = 0;
        int count3 = 0;
        int count4 = 0;
        int count5 = 0;
        int count6 = 0;

        // Number of weeks the power charts show; 7 leaves all weeks of a past month in.
        int milliday_count = 7;

        // 이번 달이면 현재 주차까지만 표시
        if (year == mCalendar.get(Calendar.YEAR) && month == (mCalendar.get(Calendar.MONTH) + 1)) {
            milliday_count = mCalendar.get(Calendar.WEEK_OF_MONTH);
        }

        // An unknown sensor_type matches no case and leaves the chart untouched.
        switch (sensor_type) {
            case "temperature":

                // Readings whose value is null or exactly the text "0" are skipped and not
                // counted; "0.0" would still be counted.
                for (int i = 0; i < monitoring_array.size(); i++) {

                    // The first bucket whose bound reaches i wins, so each reading falls into at
                    // most one week.
                    if (7 - totalDay >= i) {

                        if ((monitoring_array.get(i).getTempNtc() != null) && !monitoring_array.get(i).getTempNtc().equals("0")) {
                            count1++;
                            // The converted text must parse as a float; otherwise
                            // NumberFormatException leaves this method and is caught in
                            // onBindViewHolder.
                            sum1 += Float.parseFloat(Common.getInstance().valueConvert(monitoring_array.get(i).getTempNtc()));
                        }
                    } else if (14 - totalDay >= i) {

                        if ((monitoring_array.get(i).getTempNtc() != null) && !monitoring_array.get(i).getTempNtc().equals("0")) {
                            count2++;
                            sum2 += Float.parseFloat(Common.getInstance().valueConvert(monitoring_array.get(i).getTempNtc()));
                        }
                    } else if (21 - totalDay >= i) {

                        if ((monitoring_array.get(i).getTempNtc() != null) && !monitoring_array.get(i).getTempNtc().equals("0")) {
                            count3++;
                            sum3 += Float.parseFloat(Common.getInstance().valueConvert(monitoring_array.get(i).getTempNtc()));
                        }
                    } else if (28 - totalDay >= i) {

                        if ((monitoring_array.get(i).getTempNtc() != null) && !monitoring_array.get(i).getTempNtc().equals("0")) {
                            count4++;
                            sum4 += Float.parseFloat(Common.getInstance().valueConvert(monitoring_array.get(i).getTempNtc()));
                        }
                    } else if (35 - totalDay >= i) {

                        if ((monitoring_array.get(i).getTempNtc() != null) && !monitoring_array.get(i).getTempNtc().equals("0")) {
                            count5++;
                            sum5 += Float.parseFloat(Common.getInstance().valueConvert(monitoring_array.get(i).getTempNtc()));
                        }
                    } else if (42 - totalDay >= i) {

                        if ((monitoring_array.get(i).getTempNtc() != null) && !monitoring_array.get(i).getTempNtc().equals("0")) {
                            count6++;
                            sum6 += Float.parseFloat(Common.getInstance().valueConvert(monitoring_array.get(i).getTempNtc()));
                        }
                    }

                }

                // totalAverage becomes the mean of the week averages, not of all readings: weeks
                // averaging 20 and 30 give 25 whatever their reading counts.
                int monthWeekCount = 0;
                float totalAverage = 0;

                // A week counts only when its sum is positive; a week with readings whose sum is
                // zero or below gets a 0 bar and stays out of the average.
                if ((count1 > 0) && sum1 > 0) {
                    float weekTemp = sum1 / count1;
                    // The week average is rounded through valueConvert before both the bar and the
                    // running total, so both use the same rounded value.
                    valList.add(Float.parseFloat(Common.getInstance().valueConvert(weekTemp + "")));

                    totalAverage += Float.parseFloat(Common.getInstance().valueConvert(weekTemp + ""));

                    monthWeekCount += 1;

                } else {

                    valList.add(0f);
                }
                if ((count2 > 0) && sum2 > 0) {

                    float weekTemp = sum2 / count2;
                    valList.add(Float.parseFloat(Common.getInstance().valueConvert(weekTemp + "")));

                    totalAverage += Float.parseFloat(Common.getInstance().valueConvert(weekTemp + ""));
                    monthWeekCount += 1;
                } else {
                    valList.add(0f);
                }
                if ((count3 > 0) && sum3 > 0) {

                    float weekTemp = sum3 / count3;
                    valList.add(Float.parseFloat(Common.getInstance().valueConvert(weekTemp + "")));

                    totalAverage += Float.parseFloat(Common.getInstance().valueConvert(weekTemp + ""));
                    monthWeekCount += 1;
                } else {
                    valList.add(0f);
                }
                if ((count4 > 0) && sum4 > 0) {

                    float weekTemp = sum4 / count4;
                    valList.add(Float.parseFloat(Common.getInstance().valueConvert(weekTemp + "")));

                    totalAverage += Float.parseFloat(Common.getInstance().valueConvert(weekTemp + ""));
                    monthWeekCount += 1;
                } else {
                    valList.add(0f);
                }
                // Bars for weeks 5 and 6 are added only when the month has that many weeks, so the
                // chart has 4, 5 or 6 bars. Readings summed into a bucket past that count are
                // dropped.
                if (Common.getInstance().getWeekOfMonth(year, month) >= 5) {

                    if ((count5 > 0) && sum5 > 0) {
                        float weekTemp = sum5 / count5;
                        valList.add(Float.parseFloat(Common.getInstance().valueConvert(weekTemp + "")));

                        totalAverage += Float.parseFloat(Common.getInstance().valueConvert(weekTemp + ""));
                        monthWeekCount += 1;
                    } else {
                        valList.add(0f);
                    }
                }
                if (Common.getInstance().getWeekOfMonth(year, month) >= 6) {

                    if ((count6 > 0) && sum6 > 0) {
                        float weekTemp = sum6 / count6;
                        valList.add(Float.parseFloat(Common.getInstance().valueConvert(weekTemp + "")));

                        totalAverage += Float.parseFloat(Common.getInstance().valueConvert(weekTemp + ""));
                        monthWeekCount += 1;
                    } else {
                        valList.add(0f);
                    }
                }

                // Guards the division; with no week of data the shown average stays 0.
                if (monthWeekCount > 0){
                    totalAverage = totalAverage/monthWeekCount;
                }

                String average_tempNtc = Common.getInstance().valueConvert("" + totalAverage);
                itemViewHolder.average_temperatureTV.setText("평균온도 : " + average_tempNtc + "℃");

                // A max of 0 means setBarChart draws no limit line.
                setBarChart(valList, barChart, "온도", 0.0f);
                break;
            // Same bucketing as temperature, but values and averages pass through valueConvert1
            // instead of valueConvert.
            case "pressure":

                for (int i = 0; i < monitoring_array.size(); i++) {

                    if (7 - totalDay >= i) {

                        if ((monitoring_array.get(i).getPressure1() != null) && !monitoring_array.get(i).getPressure1().equals("0")) {
                            count1++;
                            sum1 += Float.parseFloat(Common.getInstance().valueConvert1(monitoring_array.get(i).getPressure1()));
                        }
                    } else if (14 - totalDay >= i) {

                        if ((monitoring_array.get(i).getPressure1() != null) && !monitoring_array.get(i).getPressure1().equals("0")) {
                            count2++;
                            sum2 += Float.parseFloat(Common.getInstance().valueConvert1(monitoring_array.get(i).getPressure1()));
                        }
                    } else if (21 - totalDay >= i) {

                        if ((monitoring_array.get(i).getPressure1() != null) && !monitoring_array.get(i).getPressure1().equals("0")) {
                            count3++;
                            sum3 += Float.parseFloat(Common.getInstance().valueConvert1(monitoring_array.get(i).getPressure1()));
                        }
                    } else if (28 - totalDay >= i) {

                        if ((monitoring_array.get(i).getPressure1() != null) && !monitoring_array.get(i).getPressure1().equals("0")) {
                            count4++;
                            sum4 += Float.parseFloat(Common.getInstance().valueConvert1(monitoring_array.get(i).getPressure1()));
                        }
                    } else if (35 - totalDay >= i) {

                        if ((monitoring_array.get(i).getPressure1() != null) && !monitoring_array.get(i).getPressure1().equals("0")) {
                            count5++;
                            sum5 += Float.parseFloat(Common.getInstance().valueConvert1(monitoring_array.get(i).getPressure1()));
                        }
                    } else if (42 - totalDay >= i) {

                        if ((monitoring_array.get(i).getPressure1() != null) && !monitoring_array.get(i).getPressure1().equals("0")) {
                            count6++;
                            sum6 += Float.parseFloat(Common.getInstance().valueConvert1(monitoring_array.get(i).getPressure1()));
                        }
                    }

                }

                // These variables were declared in the temperature case. A switch shares one
                // scope, but entering this case directly skips their initialisers, so they must be
                // assigned here.
                monthWeekCount = 0;
                totalAverage = 0;

                if ((count1 > 0) && sum1 > 0) {
                    float weekTemp = sum1 / count1;
                    valList.add(Float.parseFloat(Common.getInstance().valueConvert1(weekTemp + "")));

                    totalAverage += Float.parseFloat(Common.getInstance().valueConvert1(weekTemp + ""));

                    monthWeekCount +=1;

                } else {
                    valList.add(0f);
                }
                if ((count2 > 0) && sum2 > 0) {

                    float weekTemp = sum2 / count2;
                    valList.add(Float.parseFloat(Common.getInstance().valueConvert1(weekTemp + "")));

                    totalAverage += Float.parseFloat(Common.getInstance().valueConvert1(weekTemp + ""));

                    monthWeekCount +=1;

                } else {
                    valList.add(0f);
                }
                if ((count3 > 0) && sum3 > 0) {

                    float weekTemp = sum3 / count3;
                    valList.add(Float.parseFloat(Common.getInstance().valueConvert1(weekTemp + "")));

                    totalAverage += Float.parseFloat(Common.getInstance().valueConvert1(weekTemp + ""));

                    monthWeekCount +=1;

                } else {
                    valList.add(0f);
                }
                if ((count4 > 0) && sum4 > 0) {

                    float weekTemp = sum4 / count4;
                    valList.add(Float.parseFloat(Common.getInstance().valueConvert1(weekTemp + "")));

                    totalAverage += Float.parseFloat(Common.getInstance().valueConvert1(weekTemp + ""));

                    monthWeekCount +=1;

                } else {
                    valList.add(0f);
                }
                if (Common.getInstance().getWeekOfMonth(year, month) >= 5) {

                    if ((count5 > 0) && sum5 > 0) {
                        float weekTemp = sum5 / count5;
                        valList.add(Float.parseFloat(Common.getInstance().valueConvert1(weekTemp + "")));

                        totalAverage += Float.parseFloat(Common.getInstance().valueConvert1(weekTemp + ""));

                        monthWeekCount += 1;
                    } else {
                        valList.add(0f);
                    }
                }
                if (Common.getInstance().getWeekOfMonth(year, month) >= 6) {

                    if ((count6 > 0) && sum6 > 0) {
                        float weekTemp = sum6 / count6;
                        valList.add(Float.parseFloat(Common.getInstance().valueConvert1(weekTemp + "")));

                        totalAverage += Float.parseFloat(Common.getInstance().valueConvert1(weekTemp + ""));

                        monthWeekCount += 1;
                    } else {
                        valList.add(0f);
                    }
                }

                if (monthWeekCount > 0){
                    totalAverage = totalAverage/monthWeekCount;
                }

                // valueConvert1 keeps the pressure average in the same format as the pressure bar
                // labels from ValueCustomFormatter2.
                String average_pressure = Common.getInstance().valueConvert1("" + totalAverage);
                itemViewHolder.average_pressureTV.setText("평균압력 : " + average_pressure + "Bar");

                setBarChart(valList, barChart, "압력", 0f);
                break;
            // Same bucketing as temperature, using current1 and valueConvert.
            case "current":

                for (int i = 0; i < monitoring_array.size(); i++) {

                    if (7 - totalDay >= i) {

                        if ((monitoring_array.get(i).getCurrent1() != null) && !monitoring_array.get(i).getCurrent1().equals("0")) {
                            count1++;
                            sum1 += Float.parseFloat(Common.getInstance().valueConvert(monitoring_array.get(i).getCurrent1()));
                        }
                    } else if (14 - totalDay >= i) {

                        if ((monitoring_array.get(i).getCurrent1() != null) && !monitoring_array.get(i).getCurrent1().equals("0")) {
                            count2++;
                            sum2 += Float.parseFloat(Common.getInstance().valueConvert(monitoring_array.get(i).getCurrent1()));
                        }
                    } else if (21 - totalDay >= i) {

                        if ((monitoring_array.get(i).getCurrent1() != null) && !monitoring_array.get(i).getCurrent1().equals("0")) {
                            count3++;
                            sum3 += Float.parseFloat(Common.getInstance().valueConvert(monitoring_array.get(i).getCurrent1()));
                        }
                    } else if (28 - totalDay >= i) {

                        if ((monitoring_array.get(i).getCurrent1() != null) && !monitoring_array.get(i).getCurrent1().equals("0")) {
                            count4++;
                            sum4 += Float.parseFloat(Common.getInstance().valueConvert(monitoring_array.get(i).getCurrent1()));
                        }
                    } else if (35 - totalDay >= i) {

                        if ((monitoring_array.get(i).getCurrent1() != null) && !monitoring_array.get(i).getCurrent1().equals("0")) {
                            count5++;
                            sum5 += Float.parseFloat(Common.getInstance().valueConvert(monitoring_array.get(i).getCurrent1()));
                        }
                    } else if (42 - totalDay >= i) {

                        if ((monitoring_array.get(i).getCurrent1() != null) && !monitoring_array.get(i).getCurrent1().equals("0")) {
                            count6++;
                            sum6 += Float.parseFloat(Common.getInstance().valueConvert(monitoring_array.get(i).getCurrent1()));
                        }
                    }

                }

                monthWeekCount = 0;
                totalAverage = 0;

                if ((count1 > 0) && sum1 > 0) {
                    float weekTemp = sum1 / count1;
                    valList.add(Float.parseFloat(Common.getInstance().valueConvert(weekTemp + "")));

                    totalAverage += Float.parseFloat(Common.getInstance().valueConvert(weekTemp + ""));
                    monthWeekCount +=1;
                } else {
                    valList.add(0f);
                }
                if ((count2 > 0) && sum2 > 0) {

                    float weekTemp = sum2 / count2;
                    valList.add(Float.parseFloat(Common.getInstance().valueConvert(weekTemp + "")));

                    totalAverage += Float.parseFloat(Common.getInstance().valueConvert(weekTemp + ""));
                    monthWeekCount +=1;
                } else {
                    valList.add(0f);
                }
                if ((count3 > 0) && sum3 > 0) {

                    float weekTemp = sum3 / count3;
                    valList.add(Float.parseFloat(Common.getInstance().valueConvert(weekTemp + "")));

                    totalAverage += Float.parseFloat(Common.getInstance().valueConvert(weekTemp + ""));
                    monthWeekCount +=1;
                } else {
                    valList.add(0f);
                }
                if ((count4 > 0) && sum4 > 0) {

                    float weekTemp = sum4 / count4;
                    valList.add(Float.parseFloat(Common.getInstance().valueConvert(weekTemp + "")));

                    totalAverage += Float.parseFloat(Common.getInstance().valueConvert(weekTemp + ""));
                    monthWeekCount +=1;
                } else {
                    valList.add(0f);
                }
                if (Common.getInstance().getWeekOfMonth(year, month) >= 5) {

                    if ((count5 > 0) && sum5 > 0) {
                        float weekTemp = sum5 / count5;
                        valList.add(Float.parseFloat(Common.getInstance().valueConvert(weekTemp + "")));

                        totalAverage += Float.parseFloat(Common.getInstance().valueConvert(weekTemp + ""));
                        monthWeekCount+=1;
                    } else {
                        valList.add(0f);
                    }
                }
                if (Common.getInstance().getWeekOfMonth(year, month) >= 6) {

                    if ((count6 > 0) && sum6 > 0) {
                        float weekTemp = sum6 / count6;
                        valList.add(Float.parseFloat(Common.getInstance().valueConvert(weekTemp + "")));

                        totalAverage += Float.parseFloat(Common.getInstance().valueConvert(weekTemp + ""));
                        monthWeekCount+=1;
                    } else {
                        valList.add(0f);
                    }
                }

                if (monthWeekCount > 0){
                    totalAverage = totalAverage/monthWeekCount;
                }

                String average_current = Common.getInstance().valueConvert("" + totalAverage);
                itemViewHolder.average_currentTV.setText("평균전류 : " + average_current + "A");

                setBarChart(valList, barChart, "전류", 0f);
                break;

            // Power keeps energy totals per week as well as averages. The bar chart shows weekly
            // average power and the line chart shows cumulative energy.
            case "power":

                for (int i = 0; i < monitoring_array.size(); i++) {

                    // Only null is skipped here; readings of "0" are counted, unlike the other
                    // sensors.
                    if (monitoring_array.get(i).getRealPowerConsumption() != null) {

                        // Both values must parse as int: valueConvert's output for power and the
                        // sensor count text. Anything else throws and is caught in
                        // onBindViewHolder.
                        int power = Integer.parseInt(Common.getInstance().valueConvert(monitoring_array.get(i).getRealPowerConsumption()));
                        int powerCount = Integer.parseInt(monitoring_array.get(i).getSensorCnt());

                        if (7 - totalDay >= i) {

                            // 센서 카운트 720 = 1시간
                            long csv_power = (long) (power * powerCount / (60 * 12));

                            // Week 1 energy starts the running month total directly. Later weeks
                            // are added only after their own threshold check below.
                            month_total_power += csv_power;
                            count1++;
                            csv_sum1 += power;
                            month_total_sensorcnt += powerCount;
                        } else if (14 - totalDay >= i) {

                            // Integer division truncates: power 50 with count 1440 gives 72000 /
                            // 720 = 100, while power 3 with count 100 gives 300 / 720 = 0.
                            long csv_power = (long) (power * powerCount / (60 * 12));

                            week_power2 += csv_power;

                            csv_sum2 += power;
                            count2++;
                            week_sensorcnt2 += powerCount;
                        } else if (21 - totalDay >= i) {

                            long csv_power = (long) (power * powerCount / (60 * 12));

                            week_power3 += csv_power;

                            csv_sum3 += power;
                            count3++;
                            week_sensorcnt3 += powerCount;
                        } else if (28 - totalDay >= i) {

                            long csv_power = (long) (power * powerCount / (60 * 12));

                            week_power4 += csv_power;

                            csv_sum4 += power;
                            week_sensorcnt4 += powerCount;
                            count4++;
                        } else if (35 - totalDay >= i) {

                            long csv_power = (long) (power * powerCount / (60 * 12));

                            week_power5 += csv_power;

                            csv_sum5 += power;
                            week_sensorcnt5 += powerCount;
                            count5++;
                        } else if (42 - totalDay >= i) {

                            long csv_power = (long) (power * powerCount / (60 * 12));

                            week_power6 += csv_power;

                            csv_sum6 += power;
                            week_sensorcnt6 += powerCount;
                            count6++;
                        }
                    }
                }

                monthWeekCount = 0;
                totalAverage = 0;

                // A week-1 total of 0 or 1 counts as no data: its bar is 0 and the energy and
                // sensor count are cleared, so it adds nothing to the totals or running time.
                if (month_total_power > 1) {

                    // count1 is at least 1 here, since a total above 1 needs at least one reading
                    // in week 1.
                    float average = csv_sum1 / count1;
                    valList.add(Float.parseFloat(average + ""));
                    monthWeekCount+=1;
                    // The line point holds the running total, so its y value only grows or stays
                    // flat.
                    values.add(new Entry(0, month_total_power));
                    totalAverage += average;
                } else {
                    valList.add(0f);
                    values.add(new Entry(0, 0));
                    month_total_power = 0;
                    month_total_sensorcnt = 0;
                }
                // Week 2 and later are charted only within milliday_count. Weeks past it add no
                // bar, no line point and no energy to the totals.
                if (milliday_count > 1) {
                    // A week total of 1 or less gets a 0 bar but still a line point at the
                    // unchanged running total. With 300 after week 1 and nothing in week 2, the
                    // point is (1, 300).
                    if (week_power2 > 1) {

                        monthWeekCount += 1;

                        month_total_power += week_power2;
                        month_total_sensorcnt += week_sensorcnt2;

                        float average = csv_sum2 / count2;
                        valList.add(Float.parseFloat(average + ""));
                        values.add(new Entry(1, month_total_power));
                        totalAverage += average;

                    } else {
                        valList.add(0f);
                        if (month_total_power > 0) {
                            values.add(new Entry(1, month_total_power));
                        } else {
                            values.add(new Entry(1, 0));
                        }
                    }
                }

                if (milliday_count > 2) {
                    if (week_power3 > 1) {
                        monthWeekCount += 1;

                        month_total_power += week_power3;
                        month_total_sensorcnt += week_sensorcnt3;

                        float average = csv_sum3 / count3;
                        valList.add(Float.parseFloat(average + ""));
                        values.add(new Entry(2, month_total_power));
                        totalAverage += average;

                    } else {
                        valList.add(0f);
                        if (month_total_power > 0) {
                            values.add(new Entry(2, month_total_power));
                        } else {
                            values.add(new Entry(2, 0));
                        }
                    }
                }

                if (milliday_count > 3) {
                    if (week_power4 > 1) {
                        monthWeekCount += 1;

                        month_total_power += week_power4;
                        month_total_sensorcnt += week_sensorcnt4;

                        float average = csv_sum4 / count4;
                        valList.add(Float.parseFloat(average + ""));
                        values.add(new Entry(3, month_total_power));
                        totalAverage += average;

                    } else {
                        valList.add(0f);
                        if (month_total_power > 0) {
                            values.add(new Entry(3, month_total_power));
                        } else {
                            values.add(new Entry(3, 0));
                        }
                    }
                }
                // Weeks 5 and 6 need two conditions: the week must fall within milliday_count, and
                // the month must have that many weeks.
                if (milliday_count > 4) {

                    if (Common.getInstance().getWeekOfMonth(year, month) >= 5) {
                        if (week_power5 > 1) {
                            monthWeekCount += 1;

                            month_total_power += week_power5;
                            month_total_sensorcnt += week_sensorcnt5;

                            float average = csv_sum5 / count5;
                            valList.add(Float.parseFloat(average + ""));
                            values.add(new Entry(4, month_total_power));
                            totalAverage += average;

                        } else {
                            valList.add(0f);
                            if (month_total_power > 0) {
                                values.add(new Entry(4, month_total_power));
                            } else {
                                values.add(new Entry(4, 0));
                            }
                        }
                    }
                }
                if (milliday_count > 5) {

                    if (Common.getInstance().getWeekOfMonth(year, month) >= 6) {
                        if (week_power6 > 1) {
                            monthWeekCount += 1;

                            month_total_power += week_power6;
                            month_total_sensorcnt += week_sensorcnt6;

                            float average = csv_sum6 / count6;
                            valList.add(Float.parseFloat(average + ""));
                            values.add(new Entry(5, month_total_power));
                            totalAverage += average;

                        } else {
                            valList.add(0f);
                            if (month_total_power > 0) {
                                values.add(new Entry(5, month_total_power));
                            } else {
                                values.add(new Entry(5, 0));
                            }
                        }
                    }
                }

                // moneyFormatToWon is given the total cast to int and is used here as number
                // formatting for the kW/h figure.
                String sum_power = Common.getInstance().moneyFormatToWon((int) month_total_power);
                itemViewHolder.sum_powerTV.setText("누적 소비전력 : " + sum_power + "kW/h");

                if (month_total_power > 0) {
                    // This branch needs monthWeekCount of at least 1, which holds because every
                    // addition to month_total_power also increments it. The charge is the whole
                    // month total times the rate, for example 250 × rate.
                    expected_power_charge = month_total_power * report_publish;
                    totalAverage = totalAverage / monthWeekCount;
                }

                // With no week of data totalAverage is still 0, and the cast to int drops any
                // fraction.
                String averagePower = Common.getInstance().moneyFormatToWon((int) totalAverage);
                itemViewHolder.average_powerTV.setText("평균 소비전력 : " + averagePower + "kW/h");

                String report_content = "◈ " + year + "년 " + month + "월 소비전력 분석 레포트◈";

                // Running hours are the summed sensor counts divided by 720 with integer division:
                // 2000 counts give 2h.
                itemViewHolder.report_contentTV.setText(report_content
                        + "\n"
                        + "1. 누적 소비전력 : " + Common.getInstance().moneyFormatToWon((int) month_total_power) + "kW/h"
                        + "\n"
                        + "2. 누적 가동 시간 : " + (month_total_sensorcnt / 720) + "h"
                        + "\n"
                        + "3. 기본 전기요금 : " + report_publish + "원"
                        + "\n"
                        + "4. 예상 전기요금 : " + Common.getInstance().moneyFormatToWon((int) expected_power_charge) + "원");

                // Bars and line come from the same week loop, so a week shown as a bar always also
                // has a line point.
                setBarChart(valList, barChart, "소비전력", 0f);
                setLineChart(values, itemViewHolder.power_consumptionLC);

                break;
        }
    }

    /************************************************************************************************
     *
     * 주간 보고서 차트 세팅
     * @param monitoring_array
     * @param barChart
     * @param sensor_type
     *
     ************************************************************************************************/
    private void Set_Week_Chart(ArrayList<MonitoringData> monitoring_array, BarChart barChart, String sensor_type, ItemViewHolder itemViewHolder, MachineItem machineItem) throws Exception {
        // One bar per reading, in list order, rather than per week as in the monthly chart.
        ArrayList<Float> valList = new ArrayList<>();
        // Stays 0 for power, so the power chart gets no limit line; the other sensors set it from
        // the machine's limits.
        float max = 0;

        ArrayList<Entry> values = new ArrayList<>();

        float realpower_sum = 0;
        int realpower_avgcnt = 0;

        // Running energy total, which also becomes each line point's y value; power_period3 is the
        // matching running sensor count.
        long realpower_period3 = 0;

        int power_period3 = 0;

        switch (sensor_type) {
            case "power":

                // time_list is rebuilt only in the power case. It is an adapter-wide field read by
                // TimeAxisValueFormatter for every weekly chart, so power must be charted before
                // the other sensors. Each formatter keeps the list current when it was created.
                time_list = new ArrayList<>();
                for (int i = 0; i < monitoring_array.size(); i++) {

                    if (monitoring_array.get(i).getRealPowerConsumption() != null) {

                        // Parsed directly, without the valueConvert step used by the monthly path.
                        // The count comes from getRealPowerCount, not getSensorCnt.
                        float power = Float.parseFloat(monitoring_array.get(i).getRealPowerConsumption());
                        int powerCount = Integer.parseInt(monitoring_array.get(i).getRealPowerCount());

                        //누적을 720으로 나눔
                        long period3_key = (long) (power * powerCount / 720);

                        valList.add(power);

                        realpower_sum += power;

                        power_period3 += powerCount;

                        realpower_period3 += period3_key;

                        // The x value is the reading's index, so line points line up with the bars
                        // of the same index.
                        values.add(new Entry(i, realpower_period3));

                        // Every reading adds to the sum but only those above 1 raise the divisor:
                        // 10, 0.5 and 20 give 30.5 / 2 = 15.25.
                        if (power > 1) {
                            realpower_avgcnt++;
                        }

                        String time = monitoring_array.get(i).getTime();

                        ConvertTimeZone convert = new ConvertTimeZone();

                        // The characters taken below must exist in the converted string; a shorter
                        // result throws StringIndexOutOfBoundsException, which onBindViewHolder
                        // catches.
                        String convertTime = convert.convertKoreaTimeM(time);

                        if (type.equals("week")) {
                            // Characters 8 and 9 become the label text that TimeAxisValueFormatter
                            // parses as an integer day number.
                            time = convertTime.substring(8, 10);
                        } else {
                            time = convertTime.substring(11, 13);
                        }
                        time_list.add(time);

                    } else {

                        // A missing reading still adds one entry to each list so indexes stay
                        // aligned: a 0 bar, a flat line point and a null label, which the
                        // formatter shows as the weekday alone.
                        valList.add(0f);
                        values.add(new Entry(i, realpower_period3));
                        time_list.add(null);

                    }
                }

                float avg_power = 0;
                long period4_sum = 0;
                // With no positive power the average and charge stay 0.
                if (realpower_sum > 0) {

                    // realpower_avgcnt can be 0 when every reading is 1 or below, hence the guard.
                    avg_power = realpower_avgcnt > 0 ? (realpower_sum / realpower_avgcnt) : 0;

                    // The expected charge is the cumulative energy times the base rate (rate()).
                    // A rate that does not parse throws and ends this row's remaining charts.
                    long charge = (int) realpower_period3 * (Integer.parseInt(rate(machineItem)));
                    period4_sum = charge;
                }

                String averagePower = Common.getInstance().moneyFormatToWon((int) avg_power);
                itemViewHolder.average_powerTV.setText("평균 소비전력 : " + averagePower + "kW/h");

                String sum_power = Common.getInstance().moneyFormatToWon((int) realpower_period3);
                itemViewHolder.sum_powerTV.setText("누적 소비전력 : " + sum_power + "kW/h");

                String sumPower = Common.getInstance().moneyFormatToWon((int) realpower_period3);
                // Integer division: 1500 counts give 2h.
                int hour = power_period3 / 720;
                // The summary shows the rate text as returned by rate(), without formatting.
                String report_publish = rate(machineItem);
                String powerCharge = Common.getInstance().moneyFormatToWon((int) period4_sum);

                String report_content = "◈ " + year + "년 " + month + "월 " + week + "주차 " + "소비전력 분석 레포트 ◈";

                itemViewHolder.report_contentTV.setText(report_content
                        + "\n"
                        + "1. 누적 소비전력 : " + sumPower + "kW/h"
                        + "\n"
                        + "2. 누적 가동시간 : " + hour + "h"
                        + "\n"
                        + "3. 기본 전기요금 : " + report_publish + "원"
                        + "\n"
                        + "4. 예상 전기요금 : " + powerCharge + "원");

                // max is still 0 here, so no limit line is drawn.
                setBarChart(valList, barChart, "소비전력", max);
                setLineChart(values, itemViewHolder.power_consumptionLC);

                break;
            case "current":

                float current_sum = 0;
                int current_avgcnt = 0;

                for (int i = 0; i < monitoring_array.size(); i++) {

                    if (monitoring_array.get(i).getCurrent1() != null) {

                        // Every non-null value is counted, including zero, unlike the monthly
                        // filter that skips "0".
                        float current = Float.parseFloat(monitoring_array.get(i).getCurrent1());

                        valList.add(current);

                        current_sum += current;

                        current_avgcnt++;

                    } else {

                        valList.add(0f);
                    }

                    // The limit comes from the machine's configured maximum, not from the reading;
                    // a reading with a max value only triggers the lookup, so later matches set
                    // the same value again.
                    if (monitoring_array.get(i).getCurrent1Max() != null) {
                        max = Float.parseFloat(machineItem.getMcCurrent1Max());
                    }

                }

                // Starts as the sum, so no readings gives 0; a sum of zero or below is shown
                // undivided.
                float getAverageCurrent = current_sum;
                if ((current_avgcnt > 0) && current_sum > 0) {
                    getAverageCurrent = current_sum / current_avgcnt;
                }
                // The cast truncates, so an average of 12.9 shows as 12A.
                itemViewHolder.average_currentTV.setText("평균전류 : " + (int) getAverageCurrent + "A");

                setBarChart(valList, barChart, "전류", max);

                break;
            case "temperature":

                float temperature_sum = 0;
                int temperature_avgcnt = 0;

                for (int i = 0; i < monitoring_array.size(); i++) {

                    // Same pattern as current: null readings become 0 bars, and the limit line
                    // uses the machine's temperature maximum.
                    if (monitoring_array.get(i).getTempNtc() != null) {

                        float temperature = Float.parseFloat(monitoring_array.get(i).getTempNtc());

                        valList.add(temperature);

                        temperature_sum += temperature;

                        temperature_avgcnt++;

                    } else {

                        valList.add(0f);
                    }

                    if (monitoring_array.get(i).getTempNtcMax() != null) {
                        max = Float.parseFloat(machineItem.getMcTempNtcMax());
                    }

                }

                float getAverageTempNtc = temperature_sum;
                if ((temperature_avgcnt > 0) && temperature_sum > 0) {
                    getAverageTempNtc = temperature_sum / temperature_avgcnt;
                }

                // Truncated to int like the current average, while the monthly path rounds with
                // valueConvert.
                itemViewHolder.average_temperatureTV.setText("평균온도 : " + (int) getAverageTempNtc + "℃");

                setBarChart(valList, barChart, "온도", max);

                break;

            // Same pattern again, using the machine's pressure maximum; the average keeps its
            // fraction through valueConvert1.
            case "pressure":

                float pressure_sum = 0;
                int pressure_avgcnt = 0;

                for (int i = 0; i < monitoring_array.size(); i++) {

                    if (monitoring_array.get(i).getPressure1() != null) {

                        float pressure = Float.parseFloat(monitoring_array.get(i).getPressure1());

                        valList.add(pressure);

                        pressure_sum += pressure;

                        pressure_avgcnt++;

                    } else {

                        valList.add(0f);
                    }

                    if (monitoring_array.get(i).getPressure1Max() != null) {
                        max = Float.parseFloat(machineItem.getMcPressure1Max());
                    }

                }

                float getAveragePressure = pressure_sum;
                if ((pressure_avgcnt > 0) && pressure_sum > 0) {
                    getAveragePressure = pressure_sum / pressure_avgcnt;
                }
                String averagePressure = Common.getInstance().valueConvert1("" + getAveragePressure);
                itemViewHolder.average_pressureTV.setText("평균압력 : " + averagePressure + "Bar");

                setBarChart(valList, barChart, "압력", max);

                break;
        }
    }

    /************************************************************************************************
     *
     * Bar 차트 데이터 세팅
     * @param valList
     * @param barChart
     *
     ************************************************************************************************/
    private void setBarChart(ArrayList<Float> valList, BarChart barChart, String sensor_type, Float max) {
        //막대 그래프에 들어갈 데이터를 설정하는 부분이다.
        ArrayList<BarEntry> entries = new ArrayList<>();

        // Bars are placed at x equal to the list index, which is the index the axis formatters
        // label.
        for (int i = 0; i < valList.size(); i++) {
            BarEntry entry = new BarEntry(i, (float) valList.get(i));
            entries.add(entry);
        }

        // The label also serves as a switch: the Korean pressure label picks pressure formatting
        // for values and the limit line.
        BarDataSet dataset = new BarDataSet(entries, sensor_type);
        dataset.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataset.setColor(ContextCompat.getColor(context, R.color.bar_chart_green));
        // The shadow colour has no visible effect while bar shadows are turned off below.
        dataset.setBarShadowColor(Color.parseColor("#EAEAEA"));

        barChart.setDrawBarShadow(false);
        barChart.setTouchEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setDescription(null);
        barChart.getLegend().setEnabled(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);


        dataset.setValueTextSize(13);
        xAxis.setTextSize(8f);

        // Values above the bars are whole numbers with separators via moneyFormatToWon, except
        // pressure, which goes through valueConvert1.
        if (!sensor_type.equals("압력"))
            dataset.setValueFormatter(new ValueCustomFormatter(barChart));
        else
            dataset.setValueFormatter(new ValueCustomFormatter2(barChart));

        // Both branches differ only in the x-axis formatter; the label count matches the bar count
        // so every bar gets one label.
        if (type.equals("week")) {
            xAxis.setValueFormatter(new TimeAxisValueFormatter(barChart));
            dataset.setDrawValues(true);
            xAxis.setLabelCount(valList.size());
        } else {
            xAxis.setValueFormatter(new MonthFormatter(barChart));
            dataset.setDrawValues(true);
            xAxis.setLabelCount(valList.size());
        }

        YAxis left = barChart.getAxisLeft();
        YAxis right = barChart.getAxisRight();

        left.setDrawAxisLine(true);
        left.setDrawLabels(true);

        left.setDrawGridLines(false);
        right.setDrawGridLines(false);
        right.setDrawAxisLine(false);
        right.setDrawLabels(false);

        // Forces exactly five evenly spaced labels on the left axis.
        left.setLabelCount(5, true);

        BarData data = new BarData(dataset);
        // Sorting happens after the entries are built, so bar order stays as it was. The sorted
        // list gives the minimum at 0 and the maximum at the end. An empty list throws
        // IndexOutOfBoundsException at the next get, which onBindViewHolder catches.
        valList.sort(Comparator.naturalOrder());

        data.setBarWidth(0.45f);

        left.setAxisMinimum(0f);
        // A negative minimum lowers the axis floor to 20 below it and draws a zero line.
        if ((float) valList.get(0) < 0) {
            left.setAxisMinimum((float) valList.get(0) - 20f);
            left.setDrawZeroLine(true);
        }

        // The axis top is 20 above whichever is larger, the limit or the highest bar: highest 80
        // with max 100 gives 120.
        if (max > (float) valList.get(valList.size() - 1)) {
            left.setAxisMaximum(max + 20f);
        } else {
            left.setAxisMaximum((float) valList.get(valList.size() - 1) + 20f);
        }

        // The dashed limit line appears only for a positive max; its label uses the same
        // formatting as the bar values for that sensor.
        if (max > 0) {

            LimitLine ll;
            if (sensor_type.equals("압력"))
                ll = new LimitLine(max, "Max : " + Common.getInstance().valueConvert1("" + max));
            else
                ll = new LimitLine(max, "Max : " + Common.getInstance().valueConvert("" + max));
            ll.setLineWidth(1f);
            ll.enableDashedLine(10f, 10f, 0);
            ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            ll.setTextSize(10f);
            ll.setTextColor(Color.BLACK);
            left.addLimitLine(ll);
        }

        // Data is set after the axes are configured; invalidate then redraws the chart with these
        // settings.
        barChart.setData(data);
        barChart.invalidate();
    }

    /************************************************************************************************
     *
     * 라인 차트 데이터 세팅
     * @param valList
     * @param lineChart
     *
     ************************************************************************************************/
    private void setLineChart(ArrayList<Entry> valList, LineChart lineChart) {

        // A null label is enough because the legend is disabled below.
        LineDataSet dataset = new LineDataSet(valList, null);

        dataset.setLineWidth(1f);
        dataset.setCircleRadius(1f);

        // Cubic Bézier smoothing at intensity 0.2 bends the line between the cumulative points
        // without changing their values.
        dataset.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataset.setCubicIntensity(0.2f);

        dataset.setDrawFilled(true);
        dataset.setCircleColor(Color.parseColor("#368dd2"));
        dataset.setColor(Color.parseColor("#82bb6b"));
        dataset.setDrawCircleHole(false);
        dataset.setDrawCircles(false);

        dataset.setDrawHorizontalHighlightIndicator(false);
        dataset.setDrawHighlightIndicators(false);

        dataset.setValueTextSize(8f);

        lineChart.setData(new LineData(dataset));

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(8f);

        ValueFormatter formatter;
        if (type.equals("week")) {
            dataset.setDrawValues(true);
            // Forces one label per entry, matching the one-point-per-reading or one-point-per-week
            // layout from the callers.
            xAxis.setLabelCount(valList.size(), true);
            // For weekly lines this formatter captures time_list as set by the power case that
            // calls this method.
            formatter = new TimeAxisValueFormatter(lineChart);
        } else {
            dataset.setDrawValues(true);
            xAxis.setLabelCount(valList.size(), true);
            formatter = new MonthFormatter(lineChart);
        }
        xAxis.setGranularityEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{3, 3}, 0));
        xAxis.setValueFormatter(formatter);
        xAxis.setAxisLineColor(Color.BLACK);
        // Granularity is enabled but set to 0, so labels are not held to a minimum spacing.
        xAxis.setGranularity(0);

        YAxis left = lineChart.getAxisLeft();
        left.setTextColor(Color.BLACK);

        left.setDrawAxisLine(false);
        left.setDrawGridLines(false);
        left.setAxisLineColor(Color.BLACK);
        left.setLabelCount(5, true);
        // A floor of 0 suits running totals, which start at 0 and never drop.
        left.setAxisMinimum(0f);


        YAxis right = lineChart.getAxisRight();
        right.setDrawLabels(false);
        right.setDrawAxisLine(false);
        right.setDrawGridLines(false);

        // Min and max visible ranges both equal the entry count, so the whole series fits without
        // scrolling.
        lineChart.setVisibleXRange(valList.size(), valList.size());

        lineChart.getAxisRight().setEnabled(false);
        lineChart.getLegend().setEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setScaleXEnabled(false);
        lineChart.setScaleYEnabled(false);

        lineChart.setDescription(null);
        lineChart.getAxisRight().setEnabled(false);
        // Touch stays on for the line chart while the bar charts disable it; scaling and
        // double-tap zoom are off, so touch only highlights.
        lineChart.setTouchEnabled(true);

        lineChart.invalidate();
    }

    /************************************************************************************************
     *
     * 아이템 사이즈 체크
     *
     ************************************************************************************************/
    @Override
    public int getItemCount() {
        return items.size();
    }

    /************************************************************************************************
     *
     * 데이터 객체 추가
     *
     ************************************************************************************************/
    public void addItem(ArrayList<MachineItem> data) {
        // Replaces the contents instead of appending; notifyDataSetChanged makes every row bind
        // again.
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /************************************************************************************************
     *
     * 데이터 객체 클리어
     *
     ************************************************************************************************/
    public void clearItem() {
        items.clear();
        notifyDataSetChanged();
    }

    /************************************************************************************************
     *
     * 아이템 고유 아이디값
     *
     ************************************************************************************************/
    @Override
    public long getItemId(int position) {
        // Ids are positions, so they follow the slot, not the machine.
        return position;
    }

    /************************************************************************************************
     *
     * 아이템 뷰타입 설정
     *
     ************************************************************************************************/
    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the same position.
        // onCreateViewHolder receives this value in the parameter it names position and does not
        // use it.
        return position;
    }

    /************************************************************************************************
     *
     * 아이템뷰 안 엘리먼트 설정
     *
     ************************************************************************************************/
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once in the constructor; the adapter writes to them directly on each
         * bind.
         */
        ScrollView reportSV;
        TextView report_titleTV;

        TextView report_pt_nameTV;
        TextView report_cp_nameTV;
        TextView report_airlineTV;
        TextView report_pd_nameTV;
        TextView report_mc_specTV;
        TextView report_mc_running_timeTV;
        TextView report_mc_cycleTV;
        TextView report_mc_lotTV;
        TextView report_mc_exchange_dtTV;

        TextView sum_powerTV;
        TextView average_powerTV;
        TextView average_currentTV;
        TextView average_temperatureTV;
        TextView average_pressureTV;
        TextView report_contentTV;
        TextView report_saveTV;

        BarChart power_consumptionBC;
        BarChart currentBC;
        BarChart temperatureBC;
        BarChart pressureBC;

        LineChart power_consumptionLC;

        /**
         * Each id must exist in item_report_publish; a missing one leaves its field null and the
         * first write to it throws.
         */
        ItemViewHolder(View itemView) {
            super(itemView);

            reportSV = itemView.findViewById(R.id.reportSV);
            report_titleTV = itemView.findViewById(R.id.report_titleTV);

            report_pt_nameTV = itemView.findViewById(R.id.report_pt_nameTV);
            report_cp_nameTV = itemView.findViewById(R.id.report_cp_nameTV);
            report_airlineTV = itemView.findViewById(R.id.report_airlineTV);
            report_pd_nameTV = itemView.findViewById(R.id.report_pd_nameTV);
            report_mc_specTV = itemView.findViewById(R.id.report_mc_specTV);
            report_mc_running_timeTV = itemView.findViewById(R.id.report_mc_running_timeTV);
            report_mc_cycleTV = itemView.findViewById(R.id.report_mc_cycleTV);
            report_mc_lotTV = itemView.findViewById(R.id.report_mc_lotTV);
            report_mc_exchange_dtTV = itemView.findViewById(R.id.report_mc_exchange_dtTV);

            sum_powerTV = itemView.findViewById(R.id.sum_powerTV);
            average_powerTV = itemView.findViewById(R.id.average_powerTV);
            average_currentTV = itemView.findViewById(R.id.average_currentTV);
            average_temperatureTV = itemView.findViewById(R.id.average_temperatureTV);
            average_pressureTV = itemView.findViewById(R.id.average_pressureTV);
            report_contentTV = itemView.findViewById(R.id.report_contentTV);
            report_saveTV = itemView.findViewById(R.id.report_saveTV);

            power_consumptionBC = itemView.findViewById(R.id.power_consumptionBC);
            currentBC = itemView.findViewById(R.id.currentBC);
            temperatureBC = itemView.findViewById(R.id.temperatureBC);
            pressureBC = itemView.findViewById(R.id.pressureBC);

            power_consumptionLC = itemView.findViewById(R.id.power_consumptionLC);

        }

        /**
         * Writes the machine's descriptive fields. Lot and exchange date show "-" when null; the
         * other getters are written as returned.
         */
        void onBind(MachineItem data) {

            report_pt_nameTV.setText(data.getPtName());
            report_cp_nameTV.setText(data.getCpName());
            report_airlineTV.setText("[ " + data.getMcAirline() + " ]");
            report_pd_nameTV.setText(data.getPdShortName());
            report_mc_specTV.setText(data.getPdSpec());
            // Running time and cycle both get the hour suffix "시간".
            report_mc_running_timeTV.setText(data.getMcRunningtime() + "시간");
            report_mc_cycleTV.setText(data.getMcCycle() + "시간");

            if (data.getMcLot() != null) {
                report_mc_lotTV.setText(data.getMcLot());
            } else {
                report_mc_lotTV.setText("-");
            }

            if (data.getMcExchangedt() != null) {
                // Appending "" turns the exchange date into text, whatever type the getter
                // returns.
                report_mc_exchange_dtTV.setText(data.getMcExchangedt() + "");
            } else {
                report_mc_exchange_dtTV.setText("-");
            }
        }
    }

    /**
     * Labels the weekly x axis with a weekday and a day number for each bar index.
     */
    public class TimeAxisValueFormatter extends ValueFormatter {

        /**
         * The field initialiser reads time_list once, when the formatter is created. If no weekly
         * power chart has run yet, labels is null and the first label request throws.
         */
        private final ArrayList<String> labels = time_list;

        TimeAxisValueFormatter(BarLineChartBase<?> chart) {
        }

        @Override
        public String getFormattedValue(float value) {
            // The axis value is truncated to an index into both the weekday array and labels.
            int idx = (int) value;
            String[] days = new String[]{"일", "월", "화", "수", "목", "금", "토"};
            // The label takes the weekday from the bar index, with index 0 as Sunday, so at most 7
            // bars can be labeled. The day number comes from the captured time_list at the same
            // index.
            String day = labels.get(idx);
            // Index 2 with label "15" gives "화(15일)". parseInt drops a leading zero, so "05" at
            // index 0 gives "일(5일)".
            String string = day != null ? days[idx] + "(" + Integer.parseInt(day) + "일)" : days[idx];
            return string;
        }
    }

    /**
     * Formats bar values as whole numbers through moneyFormatToWon.
     */
    class ValueCustomFormatter extends ValueFormatter {

        ValueCustomFormatter(BarLineChartBase<?> chart) {
        }

        @Override
        public String getFormattedValue(float value) {
            // The cast truncates before formatting: 12.7 shows as 12.
            return Common.getInstance().moneyFormatToWon((int) value);
        }
    }

    /**
     * Labels monthly x positions as week numbers counted from 1.
     */
    class MonthFormatter extends ValueFormatter {

        MonthFormatter(BarLineChartBase<?> chart) {
        }

        @Override
        public String getFormattedValue(float value) {

            // Index 0 becomes "1주차" and index 5 becomes "6주차".
            int month = (int) value + 1;
            return month + "주차";
        }
    }

    /**
     * Pressure bar values keep the valueConvert1 format, which matches the monthly pressure
     * averages.
     */
    class ValueCustomFormatter2 extends ValueFormatter {

        ValueCustomFormatter2(BarLineChartBase<?> chart) {
        }

        @Override
        public String getFormattedValue(float value) {
            return Common.getInstance().valueConvert1("" + value);
        }
    }

    /**
     * Unlike TimeAxisValueFormatter, it reads time_list at each call, so it always sees the latest
     * list.
     */
    public class dateValueFormatter extends ValueFormatter {

        dateValueFormatter(BarLineChartBase<?> chart) {
        }

        @Override
        public String getFormattedValue(float value) {
            int idx = (int) value;
            // For type "day" a negative index gives an empty label; any other type reads time_list
            // without that guard.
            if (type.equals("day")) {
                if (idx > -1) {
                    return time_list.get(idx) + "시";
                } else {
                    return "";
                }
            } else {
                return time_list.get(idx) + "일";
            }
        }
    }

    /**
     * Like the "day" branch of dateValueFormatter: an hour suffix, and an empty label for negative
     * indexes.
     */
    public class dateValueFormatter2 extends ValueFormatter {

        dateValueFormatter2(BarLineChartBase<?> chart) {
        }

        @Override
        public String getFormattedValue(float value) {
            int idx = (int) value;
            if (idx > -1) {
                // The index must be within time_list's size, or get throws
                // IndexOutOfBoundsException.
                return time_list.get(idx) + "시";

            } else {
                return "";
            }
        }
    }

}
