/*
 * Builds a power-consumption comparison report for a set of machines over a range of days.
 * onCreateView binds the views, shows the progress bar, installs the click listeners and a reply
 * handler, then sends one request; Convert_time turns the day bounds into nanosecond epoch strings
 * for that request. The handler parses the reply into machine_item and fills the three report
 * lists through Set_Contents. It then builds a cumulative series and an average series for each
 * machine and passes them to the two chart builders, which share TimeAxisValueFormatter for their
 * day labels. The progress bar is hidden once a reply is handled while the fragment is still
 * attached.
 */
package kr.co.cyvaren.Fragment.Main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.Product.MachineItem;
import kr.co.cyvaren.Data.Product.MonitoringData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Adapter.ElectricChargeCalculatorAdapter;
import kr.co.cyvaren.Util.Adapter.MonitoringCompareReportAdapter;
import kr.co.cyvaren.Util.Adapter.MonitoringCompareTitleAdapter;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.CaptureUtils;
import kr.co.cyvaren.Util.Common;
import kr.co.cyvaren.Util.CustomView.CustomMarkerView2;

public class Monitoring_Compare_Fragment extends Fragment {

    /**
     * Activity 연결 객체
     */
    private FragmentActivity fa;

    /**
     * Handler passed to the request; after init_Handler runs it is the fragment's own handler.
     */
    private Handler handler;

    private TextView compare_titleTV, compare_closeTV, compare_saveTV;
    private LineChart power_consumption_avgLC, power_consumption_sumLC;
    private RecyclerView compare_titleRV, compare_reportRV, electronic_charge_calRV;
    private ProgressBar comparePB;
    private ScrollView compareSV;

    private MonitoringCompareTitleAdapter compare_title_adapter;
    private MonitoringCompareReportAdapter compare_report_adapter;
    private ElectricChargeCalculatorAdapter charge_cal_adapter;

    /**
     * Machine ids, sent to the server as one comma-joined request parameter.
     */
    private ArrayList<String> mc_idx_list;
    /**
     * Days in the yyyy.MM.dd form that Convert_time parses; they are also shown as-is in the
     * report title.
     */
    private String start_date, end_date;

    /**
     * The parsed reply. The handler sets it before Set_Contents and the series loop read it.
     */
    private ArrayItem<MachineItem> machine_item;

    /**
     * The arguments are kept in fields for onCreateView. The handler stored here is replaced by
     * init_Handler before any request is sent, so it never receives the reply.
     */
    public Monitoring_Compare_Fragment(Handler handler, ArrayList<String> mc_idx_list, String start_date, String end_date) {
        this.handler = handler;
        this.mc_idx_list = mc_idx_list;
        this.start_date = start_date;
        this.end_date = end_date;
    }

    /**
     * Fragment와 결합시 호출및 결합 객체를 참조시킨다.
     *
     * @param context member fields의 fa에 대한 초기화
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the handler can tell whether the fragment is still attached; onDetach clears it.
        fa = (FragmentActivity) getActivity();

    }

    /**
     * Fragment의 결합이 제거될 때 참조 객체를 삭제
     */
    @Override
    public void onDetach() {
        super.onDetach();
        fa = null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_monitoring_compare, container, false);

        //초기화
        this.compare_titleTV = view.findViewById(R.id.compare_titleTV);
        this.compare_closeTV = view.findViewById(R.id.compare_closeTV);
        this.power_consumption_avgLC = view.findViewById(R.id.power_consumption_avgLC);
        this.power_consumption_sumLC = view.findViewById(R.id.power_consumption_sumLC);
        this.compare_titleRV = view.findViewById(R.id.compare_titleRV);
        this.compare_reportRV = view.findViewById(R.id.compare_reportRV);
        this.comparePB = view.findViewById(R.id.comparePB);
        this.electronic_charge_calRV = view.findViewById(R.id.electronic_charge_calRV);
        this.compareSV = view.findViewById(R.id.compareSV);
        this.compare_saveTV = view.findViewById(R.id.compare_saveTV);

        // Stays visible until the handler processes a reply.
        comparePB.setVisibility(View.VISIBLE);


        init_Listener();
        // This must run before Get_Compare_Data, because the request takes the handler field and
        // would otherwise get the handler passed to the constructor.
        init_Handler();
        //함수호출
        try {
            Get_Compare_Data();
        } catch (ParseException e) {
            // If a day does not parse, no request is sent and the progress bar stays visible.
            e.printStackTrace();
        }
        return view;
    }

    private void Get_Compare_Data() throws ParseException {
        HashMap<String, String> hashMap = new HashMap<>();
        // ArrayList.toString gives "[a, b]". Stripping the brackets leaves "a, b", with a comma
        // and a space between ids.
        hashMap.put("mc_idx_list", mc_idx_list.toString().replace("[", "").replace("]", ""));
        hashMap.put("start_date", Convert_time(start_date, true));
        hashMap.put("end_date", Convert_time(end_date, false));

        // handleMessage acts only on replies whose url equals this procedure name.
        ApiClient apiClient = new ApiClient(hashMap, "proc_get_power_consumption_data", handler);

    }

    /**
     * With state true the day gets its first second, and with false its last second, so the range
     * covers both whole days. For a day D, true parses "D.000000" (00:00:00) and false parses
     * "D.235959" (23:59:59). SimpleDateFormat reads the time in the device's default time zone,
     * since none is set here.
     */
    private String Convert_time(String ori_date, boolean state) throws ParseException {
        String date;
        if(state){
            date = ori_date+".000000";
        }else{
            date = ori_date+".235959";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HHmmss",Locale.KOREA);
        Date d = sdf.parse(date);

        // 밀리초 뒤에 0 여섯 자리를 붙여 나노초 단위 문자열로 만든다
        return d.getTime() + "000000";
    }

    /**
     * machine_item must already be set. Each of the three lists gets a fresh adapter fed with the
     * same machine array.
     */
    private void Set_Contents(){
        compare_titleTV.setText(start_date +" ~ "+ end_date +" 소비전력 비교 레포트");

        compare_title_adapter = new MonitoringCompareTitleAdapter(getContext());
        compare_titleRV.setAdapter(compare_title_adapter);
        compare_title_adapter.addItem(machine_item.getArrayitem());

        compare_report_adapter = new MonitoringCompareReportAdapter(getContext());
        compare_reportRV.setAdapter(compare_report_adapter);
        compare_report_adapter.addItem(machine_item.getArrayitem());

        charge_cal_adapter = new ElectricChargeCalculatorAdapter(getContext());
        electronic_charge_calRV.setAdapter(charge_cal_adapter);
        charge_cal_adapter.addItem(machine_item.getArrayitem());
    }

    /**
     * Draws one line per series, labelled by position ("1번 기계", "2번 기계", …). time_list supplies
     * the x-axis labels and the marker text. Colors are chosen by series index from three-entry
     * arrays, so valList may hold at most three series.
     */
    private void setSumLineChart(ArrayList<ArrayList<Entry>> valList, ArrayList<String> time_list, LineChart lineChart) {

        int[] line_Colors = {getContext().getResources().getColor(R.color.color_bg_purple), getContext().getResources().getColor(R.color.bar_chart_green),getContext().getResources().getColor(R.color.pie_chart_green)};
        int[] circle_colors = {getContext().getResources().getColor(R.color.schedule_2), getContext().getResources().getColor(R.color.schedule_5), getContext().getResources().getColor(R.color.schedule4)};

        LineData data = new LineData();
        int max_size = 0;

        for (int i = 0; i < valList.size(); i++) {

            // max_size ends as the length of the longest series; it drives both the label count
            // and the visible range.
            if(max_size< valList.get(i).size()){
                max_size = valList.get(i).size();
            }

            LineDataSet dataSet = new LineDataSet(valList.get(i), (i + 1) + "번 기계");
            dataSet.setLineWidth(2f);
            dataSet.setCircleRadius(2f);
            dataSet.setDrawFilled(false);
            dataSet.setCircleColor(circle_colors[i]);
            dataSet.setColor(line_Colors[i]);
            dataSet.setDrawCircleHole(false);
            dataSet.setDrawCircles(true);
            dataSet.setDrawHorizontalHighlightIndicator(false);
            dataSet.setDrawHighlightIndicators(false);
            dataSet.setDrawValues(false);
            dataSet.setValueTextSize(8f);
            data.addDataSet(dataSet);

            // Each pass replaces the marker, so the chart keeps the one made on the last pass;
            // every marker is built on the same time_list.
            CustomMarkerView2 marker = new CustomMarkerView2(getContext(), R.layout.custom_marker, time_list);
            marker.setChartView(lineChart);
            lineChart.setMarker(marker);
        }
        lineChart.setData(data);

        // 범례
        Legend l = lineChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(8f);
        l.setXEntrySpace(4f);

        //x축
        XAxis xAxis = lineChart.getXAxis();
        TimeAxisValueFormatter timeAxisValueFormatter = new TimeAxisValueFormatter(lineChart, time_list);
        xAxis.setTextSize(8f);
        xAxis.setGranularityEnabled(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{3, 3}, 0));
        // Above 20 points roughly half the points get labels. For example, 24 gives 12 labels, not
        // forced; 25 gives 12 + 1 = 13, forced. At 20 or fewer, for example 15, every point gets a
        // label.
        if (max_size > 20) {
            int left_val = max_size % 2;
            if (left_val == 0) {
                xAxis.setLabelCount(max_size / 2, false);
            } else {
                xAxis.setLabelCount((max_size / 2) + left_val, true);
            }

        } else {
            xAxis.setLabelCount(max_size, true);
        }

        xAxis.setValueFormatter(timeAxisValueFormatter);
        xAxis.setAxisLineColor(Color.BLACK);
        xAxis.setGranularity(1f);

        //y축
        YAxis yAxis_left = lineChart.getAxisLeft();
        yAxis_left.setTextColor(Color.BLACK);
        yAxis_left.setDrawAxisLine(false);
        yAxis_left.setDrawGridLines(false);
        yAxis_left.setAxisLineColor(Color.BLACK);
        // Five evenly spaced labels on a scale that starts at zero.
        yAxis_left.setLabelCount(5, true);
        yAxis_left.setAxisMinimum(0f);

        YAxis yAxis_right = lineChart.getAxisRight();
        yAxis_right.setDrawLabels(false);
        yAxis_right.setDrawAxisLine(false);
        yAxis_right.setDrawGridLines(false);

        // The minimum and maximum visible range are both max_size, so the whole longest series
        // spans the chart width; 30 points show all 30 at once.
        lineChart.setVisibleXRange(max_size, max_size);

        //오른쪽 축 지움
        lineChart.getAxisRight().setEnabled(false);
        //범례 표시
        lineChart.getLegend().setEnabled(true);
        //더블탭 확대 지움
        lineChart.setDoubleTapToZoomEnabled(false);
        //배경 지우기
        lineChart.setDrawGridBackground(false);
        //x축 확대 비활성
        lineChart.setScaleXEnabled(false);
        //y축 확대 비활성
        lineChart.setScaleYEnabled(false);
        //차트 설명
        lineChart.setDescription(null);

        lineChart.getAxisRight().setEnabled(false);
        lineChart.setDragEnabled(true);

        // Turns scaling back on for both axes, which overrides the two disabling calls above. With
        // pinch zoom, both axes then zoom together.
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(true);
        // Resets any zoom or pan before the redraw.
        lineChart.fitScreen();
        lineChart.invalidate();
    }

    /**
     * Uses the same setup as setSumLineChart, applied to the per-record average series. A styling
     * change to one chart has to be repeated in the other to keep them alike.
     */
    private void setAvgLineChart(ArrayList<ArrayList<Entry>> valList, ArrayList<String> time_list, LineChart lineChart) {

        int[] line_Colors = {getContext().getResources().getColor(R.color.color_bg_purple), getContext().getResources().getColor(R.color.bar_chart_green),getContext().getResources().getColor(R.color.pie_chart_green)};
        int[] circle_colors = {getContext().getResources().getColor(R.color.schedule_2), getContext().getResources().getColor(R.color.schedule_5), getContext().getResources().getColor(R.color.schedule4)};

        LineData data = new LineData();
        int max_size = 0;

        for (int i = 0; i < valList.size(); i++) {

            if(max_size< valList.get(i).size()){
                max_size = valList.get(i).size();
            }

            LineDataSet dataSet = new LineDataSet(valList.get(i), (i + 1) + "번 기계");
            dataSet.setLineWidth(2f);
            dataSet.setCircleRadius(2f);
            dataSet.setDrawFilled(false);
            dataSet.setCircleColor(circle_colors[i]);
            dataSet.setColor(line_Colors[i]);
            dataSet.setDrawCircleHole(false);
            dataSet.setDrawCircles(true);
            dataSet.setDrawHorizontalHighlightIndicator(false);
            dataSet.setDrawHighlightIndicators(false);
            dataSet.setDrawValues(false);
            dataSet.setValueTextSize(8f);
            data.addDataSet(dataSet);

            CustomMarkerView2 marker = new CustomMarkerView2(getContext(), R.layout.custom_marker, time_list);
            marker.setChartView(lineChart);
            lineChart.setMarker(marker);
        }
        lineChart.setData(data);

        // 범례
        Legend l = lineChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(8f);
        l.setXEntrySpace(4f);

        //x축
        XAxis xAxis = lineChart.getXAxis();
        TimeAxisValueFormatter timeAxisValueFormatter = new TimeAxisValueFormatter(lineChart, time_list);
        xAxis.setTextSize(8f);
        xAxis.setGranularityEnabled(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{3, 3}, 0));
        // Uses the same label-count rule as the sum chart. Average series may be shorter than the
        // matching sum series, because records with a zero count add no point.
        if (max_size > 20) {
            int left_val = max_size % 2;
            if (left_val == 0) {
                xAxis.setLabelCount(max_size / 2, false);
            } else {
                xAxis.setLabelCount((max_size / 2) + left_val, true);
            }

        } else {
            xAxis.setLabelCount(max_size, true);
        }

        xAxis.setValueFormatter(timeAxisValueFormatter);
        xAxis.setAxisLineColor(Color.BLACK);
        xAxis.setGranularity(1f);

        //y축
        YAxis yAxis_left = lineChart.getAxisLeft();
        yAxis_left.setTextColor(Color.BLACK);
        yAxis_left.setDrawAxisLine(false);
        yAxis_left.setDrawGridLines(false);
        yAxis_left.setAxisLineColor(Color.BLACK);
        yAxis_left.setLabelCount(5, true);
        yAxis_left.setAxisMinimum(0f);

        YAxis yAxis_right = lineChart.getAxisRight();
        yAxis_right.setDrawLabels(false);
        yAxis_right.setDrawAxisLine(false);
        yAxis_right.setDrawGridLines(false);

        // The whole longest average series fits across the width without scrolling.
        lineChart.setVisibleXRange(max_size, max_size);

        //오른쪽 축 지움
        lineChart.getAxisRight().setEnabled(false);
        //범례 표시
        lineChart.getLegend().setEnabled(true);
        //더블탭 확대 지움
        lineChart.setDoubleTapToZoomEnabled(false);
        //배경 지우기
        lineChart.setDrawGridBackground(false);
        //x축 확대 비활성
        lineChart.setScaleXEnabled(false);
        //y축 확대 비활성
        lineChart.setScaleYEnabled(false);
        //차트 설명
        lineChart.setDescription(null);

        lineChart.getAxisRight().setEnabled(false);
        lineChart.setDragEnabled(true);

        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(true);
        lineChart.fitScreen();
        lineChart.invalidate();
    }

    /**
     * Turns an x value, which is a record index, into the day part of the matching entry in
     * time_list.
     */
    public static class TimeAxisValueFormatter extends ValueFormatter {
        ArrayList<String> time_list;

        TimeAxisValueFormatter(BarLineChartBase<?> chart, ArrayList<String> time_list) {
            this.time_list = time_list;
        }

        @Override
        public String getFormattedValue(float value) {

            // An empty list, for example when the last machine with data had no records, gives
            // blank labels.
            if (time_list.size() == 0) {
                return "";
            } else {
                // Indexes at or past the end of the list get an empty label.
                if ((int) value < time_list.size()) {

                    // Entries have the form "MM/dd", so substring(3) keeps just the two-digit day,
                    // "dd".
                    return time_list.get((int) value).substring(3);
                } else {
                    return "";
                }
            }
        }
    }

    void init_Listener(){
        compare_saveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the ScrollView, which holds the whole report, to CaptureUtils.
                CaptureUtils.captureView(compareSV,getContext());
            }
        });

        compare_closeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    void init_Handler() {
        // The handler is created on the thread running onCreateView, so replies are handled on
        // that thread's looper and can update views.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A reply after the screen is left has nothing to draw on.
                if (fa == null) return;
                // Names the procedure the reply belongs to.
                String url = msg.getData().getString("url");

                // what 1 carries a reply body to parse. For any other value, the obj text is shown
                // as a toast.
                switch (msg.what) {
                    case 1:
                        if (url.equals("proc_get_power_consumption_data")) {
                            JsonParser jsonParser = new JsonParser();
                            // The body must be a JSON object; otherwise the cast fails.
                            JsonObject object = (JsonObject) jsonParser.parse(msg.obj.toString());

                            Gson gson = new Gson();
                            // TypeToken keeps the MachineItem element type, which a plain class
                            // literal would lose.
                            machine_item = gson.fromJson(object, new TypeToken<ArrayItem<MachineItem>>() {
                            }.getType());
                            ArrayList<ArrayList<Entry>> each_machine_sum_list = new ArrayList<>();
                            ArrayList<ArrayList<Entry>> each_machine_avg_list = new ArrayList<>();
                            ArrayList<String> hour_list = new ArrayList<>();
                            ArrayList<String> time_list = new ArrayList<>();

                            if (machine_item.isSuccess()) {

                                // The report lists are filled before the series are built, from
                                // the same machine array.
                                Set_Contents();

                                for (int i = 0; i < machine_item.getArrayitem().size(); i++) {
                                    ArrayList<Entry> sum_list = new ArrayList<>();
                                    ArrayList<Entry> avg_list = new ArrayList<>();

                                    // A machine whose data list is null still gets one (0, 0)
                                    // point in each series, so it keeps its legend number and
                                    // color.
                                    if (machine_item.getArrayitem().get(i).getPowerConsumptionData() != null) {

                                        // time_list is rebuilt for each machine with a data list.
                                        // Both charts therefore label their x axis from the last
                                        // such machine's records.
                                        time_list.clear();
                                        long sum = 0;
                                        // Reads every record of the machine, as the tables do.
                                        // x values are the record's index and start at 0.
                                        for (int j = 0; j < machine_item.getArrayitem().get(i).getPowerConsumptionData().size(); j++) {
                                            String sum_string = Common.getInstance().isNullToZero(machine_item.getArrayitem().get(i).getPowerConsumptionData().get(j).getPowerConsumptionSum());
                                            // Integer.parseInt throws NumberFormatException if the
                                            // converted text is not a whole number.
                                            int sum_num = Integer.parseInt(Common.getInstance().valueConvert(sum_string));
                                            int count_num = Integer.parseInt(Common.getInstance().valueConvert(machine_item.getArrayitem().get(i).getPowerConsumptionData().get(j).getPowerCount()));
                                            // Records with a zero count are skipped, leaving gaps
                                            // in x. Otherwise the average is integer division; a
                                            // sum of 250 over a count of 3 plots 83.
                                            if (count_num > 0) {
                                                avg_list.add(new Entry(j, sum_num / count_num));
                                            }

                                            // sum runs across all of the machine's records, so
                                            // each sum point is a running total, not the record's
                                            // own value.
                                            sum += Integer.parseInt(Common.getInstance().valueConvert(sum_string));
                                            // Characters 5 to 9 of a time beginning "yyyy-MM-dd"
                                            // are "MM-dd", which becomes "MM/dd".
                                            time_list.add(machine_item.getArrayitem().get(i).getPowerConsumptionData().get(j).getTime().substring(5, 10).replace("-", "/"));

                                            // Each point is the running total divided by 720 in
                                            // whole numbers. Records of 500, 400 and 900 give
                                            // totals of 500, 900 and 1800, which plot as 0, 1 and
                                            // 2.
                                            if (sum >= 720) {
                                                sum_list.add(new Entry(j, (int) (sum / 720)));
                                                hour_list.add((int) (sum / 720) + "");
                                            } else {
                                                sum_list.add(new Entry(j, 0));
                                                hour_list.add(0 + "");
                                            }
                                        }
                                    } else {
                                        sum_list.add(new Entry(0, (float) 0));
                                        avg_list.add(new Entry(0, (float) 0));
                                    }

                                    // A machine whose data holds no record adds no
                                    // points and is left out. Later series then move down one
                                    // legend number and color.
                                    if (sum_list.size() > 0) {
                                        each_machine_sum_list.add(sum_list);
                                        each_machine_avg_list.add(avg_list);
                                    }
                                }
                                // Both charts receive the same time_list, so their x labels match.
                                setSumLineChart(each_machine_sum_list, time_list, power_consumption_sumLC);
                                setAvgLineChart(each_machine_avg_list, time_list, power_consumption_avgLC);
                            }else{
                                // On failure the server's message is read from resultItem.message
                                // in the same JSON.
                                Toast.makeText(getContext(), object.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    default:
                        // For replies other than what 1, obj holds text to show as-is.
                        Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                }

                // Runs for every message handled while attached, whether it succeeded or failed.
                comparePB.setVisibility(View.GONE);

            }
        };
    }
}
