/*
 * Shows a dialog that charts one sensor reading of a machine over time, with a list of the raw
 * rows beside the chart. onCreate sets the first time window, then Get_ChartData or
 * Get_Month_ChartData sends the request parameters to ApiClient together with the handler hdr. The
 * handler turns each reply into the parallel lists num_list and time_list and into items, then
 * calls setLineChart and set_Contents to redraw. The click listeners and the month spinner change
 * the shared window fields (period, group_period, start_date, type, exist_period, monitor_time)
 * and then ask for the data again.
 */
package kr.co.cyvaren.Util.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.Product.MachineItem;
import kr.co.cyvaren.Data.Product.MonitoringData;
import kr.co.cyvaren.MyApplication;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Adapter.MonitoringAdapter;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;
import kr.co.cyvaren.Util.ConvertTimeZone;

/**
 * Dialog whose window state lives in mutable fields that the listeners, the handler and the chart
 * code all read, so a field's value at any moment depends on which control was used last.
 */
public class MonitoringDialog extends Dialog {
    /**
     * Each of these views is bound once in onCreate; no other method calls findViewById.
     */
    private TextView value_typeTV, monitor_dayTV, monitor_monthTV, monitor_weekendTV, max_visibleTV, max_goneTV, monitor_select_dateTV, monitor_selected_dateTV, consumption_averageTV,
            monitor_30minTV;
    private LinearLayout monitor_select_dateLL, select_dateLL, select_monthLL;
    private Spinner select_monthSN;

    /**
     * Chart that is rebuilt from num_list on every successful reply.
     */
    private LineChart monitorLC;
    /**
     * Chart points for the current reply; the x of point i is its index i, not a time value.
     */
    private ArrayList<Entry> entries = new ArrayList<>();
    /**
     * Parallel lists in reply order: num_list holds the value strings that are plotted and
     * time_list holds the matching axis labels, so index i in one belongs with index i in the
     * other.
     */
    private ArrayList<String> num_list = new ArrayList<>(), time_list = new ArrayList<>();
    /**
     * Rows handed to MonitoringAdapter: the whole reply list for timed views, or the rows appended
     * one by one for the month view.
     */
    private ArrayList<MonitoringData> items = new ArrayList<>();
    /**
     * data_max holds the limit value as text and is parsed in drawMax; monitor_time is the step in
     * minutes ("30" or "1") for the arrows and for group_period.
     */
    private String data_max, monitor_time, type, monitoring_data, monitoring_time, mac;
    private MonitoringAdapter adapter;
    private RecyclerView monitorRV;
    /**
     * exist_maxLine picks between the fixed limit-line axis and an axis fitted to the data;
     * exist_period is true for the day and 30-minute views and false for the month view.
     */
    private boolean exist_maxLine = true, exist_period = true;
    private Context context;
    private String time, period, group_period;
    /**
     * endDate is the latest time the forward arrows may reach.
     */
    private Date startDate = null, endDate = null;
    /**
     * Start of the shown window in epoch milliseconds; the four arrow buttons move this value.
     */
    private long start_date;
    /**
     * Assigned in init_Listener and handed to the picker dialog when the date row is clicked.
     */
    private MyPickerDialog.MyPickerDialogListener callbackMethod;
    /**
     * Which reading is plotted, such as "power_consumption", "current2" or "pressure1"; it picks
     * the value getter, the limit default and the caption text.
     */
    private String chart_type;
    private ImageView pri_hour_dataIV, pri_min_dataIV, next_hour_dataIV, next_min_dataIV;
    private MachineItem machineItem;
    /**
     * Last parsed reply; set_Contents reads the time of its first row to fill the date label.
     */
    private ArrayItem<MonitoringData> monitoringArray;
    private MonitoringData monitoringData;
    private ProgressBar monitorPB;
    /**
     * Current year and month (1 to 12), taken once in onCreate; months after this_month are
     * refused by the spinner.
     */
    private int this_year, this_month;
    /**
     * Handler passed to every ApiClient request; init_Handler must run before the first request so
     * that it is not null.
     */
    private Handler hdr;

    /**
     * Keeps the context, type, mac and machineItem; time stays null, so onCreate starts the window
     * at the current moment.
     */
    public MonitoringDialog(Context context, String ag_idx, String pt_idx, String cp_idx, String mc_idx, String type, String mac, MachineItem machineItem) {
        super(context);
        this.context = context;
        this.chart_type = type;
        this.mac = mac;
        this.machineItem = machineItem;
    }

    /**
     * Keeps a start time in time, which onCreate parses as "yyyy-MM-dd HH:mm:ss", and leaves mac
     * unset until onCreate copies it from machineItem.
     */
    public MonitoringDialog(Context context, String type, MachineItem machineItem, String time) {
        super(context);
        this.context = context;
        this.chart_type = type;
        this.machineItem = machineItem;
        this.time = time;
    }

    /**
     * Binds the views, works out the starting window, sizes the window, then sets up the handler
     * and listeners and asks for the first data set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_monitoring_detail);
        // Held true from here until onStop sets it back to false.
        MyApplication.stop_ui_change = true;

        monitorRV = findViewById(R.id.monitorRV);
        monitorLC = findViewById(R.id.monitorLC);
        monitor_dayTV = findViewById(R.id.monitor_dayTV);
        monitor_monthTV = findViewById(R.id.monitor_monthTV);
        monitor_weekendTV = findViewById(R.id.monitor_weekendTV);
        max_visibleTV = findViewById(R.id.max_visibleTV);
        max_goneTV = findViewById(R.id.max_goneTV);
        value_typeTV = findViewById(R.id.value_typeTV);
        monitor_select_dateTV = findViewById(R.id.monitor_select_dateTV);
        monitor_select_dateLL = findViewById(R.id.monitor_select_dateLL);
        monitorPB = findViewById(R.id.monitorPB);

        monitor_selected_dateTV = findViewById(R.id.monitor_selected_dateTV);
        pri_hour_dataIV = findViewById(R.id.pri_hour_dataIV);
        pri_min_dataIV = findViewById(R.id.pri_min_dataIV);
        next_hour_dataIV = findViewById(R.id.next_hour_dataIV);
        next_min_dataIV = findViewById(R.id.next_min_dataIV);
        select_dateLL = findViewById(R.id.select_dateLL);
        monitor_30minTV = findViewById(R.id.monitor_30minTV);
        select_monthLL = findViewById(R.id.select_monthLL);
        select_monthSN = findViewById(R.id.select_monthSN);

        consumption_averageTV = findViewById(R.id.consumption_averageTV);
        // The average line is shown only for power charts, because only that branch of the handler
        // adds to powerSum.
        if(chart_type.equals("power_consumption")){
            consumption_averageTV.setVisibility(View.VISIBLE);
        }

        // Calendar.MONTH is zero-based, so one is added: a MONTH of 3 gives this_month 4.
        Calendar cal = Calendar.getInstance();
        this_year = cal.get(Calendar.YEAR);
        this_month = cal.get(Calendar.MONTH) + 1;

        //스피너 월 제한
        ArrayAdapter mAdapter = ArrayAdapter.createFromResource(getContext(), R.array.month, R.layout
                .custom_spinner_item_purple);
        // The selection is made before init_Listener attaches the real listener, so the spinner
        // starts on the current month; for this_month 4 the index is 3.
        select_monthSN.setAdapter(mAdapter);
        select_monthSN.setOnItemSelectedListener(null);
        select_monthSN.setSelection(this_month - 1);

        // With no start time given, the window starts at the current moment.
        if(TextUtils.isEmpty(time)){
            // Formatting to whole seconds and parsing back drops the milliseconds, so the window
            // starts on a whole second.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
            String this_date = sdf.format(new Date());
            try {
                startDate = sdf.parse(this_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // This constructor does not take mac, so it is read from the machine item here, before
            // the first request uses it.
            mac = machineItem.getMcIotMac();

            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
            Date sd = new Date();
            try {
                // time must match "yyyy-MM-dd HH:mm:ss"; if it does not, the exception is caught,
                // startDate stays null and startDate.getTime below throws.
                sd = sdf.parse(time);
                String sss = sdf1.format(sd);
                startDate = sdf1.parse(sss);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Opens in the same state that a click on the 30-minute button produces: day type,
            // limit line on, date row visible, and the 30-minute button shown in purple.
            type = "day";
            exist_maxLine = true;
            exist_period = true;
            select_dateLL.setVisibility(View.VISIBLE);
            monitor_dayTV.setBackgroundResource(R.drawable.bg_round_white_except_right);
            monitor_dayTV.setTextColor(Color.parseColor("#9134A1"));
            monitor_monthTV.setBackgroundResource(R.drawable.bg_round_white_except_left);
            monitor_monthTV.setTextColor(Color.parseColor("#9134A1"));
            monitor_30minTV.setBackgroundResource(R.color.color_bg_purple);
            monitor_30minTV.setTextColor(getContext().getResources().getColor(R.color.white));
            monitor_time = "30";
            max_visibleTV.setVisibility(View.GONE);
            max_goneTV.setVisibility(View.VISIBLE);

        }

        // Until a date is picked, endDate equals the start, so the forward arrows clamp to the
        // opening time.
        endDate = startDate;

        // Set to "30" on both paths, so the first window is always a 30-minute one.
        monitor_time = "30";
        // Appends six zeros to the millisecond text and a width suffix: a getTime of 5000 gives
        // "5000000000 - 30m", and group_period gets "5000000000".
        period = startDate.getTime() + "000000" + " - " + monitor_time + "m";
        group_period = startDate.getTime() + "000000";
        start_date = startDate.getTime();

        Display display = getWindow().getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        // The window takes 95% of the screen on each side, so a 1080 by 2280 display gives a
        // window of 1026 by 2166.
        getWindow().setLayout((int) (size.x * 0.95f), (int) (size.y * 0.95f));

        // This order matters: Get_ChartData passes hdr to ApiClient, so the handler has to exist
        // first.
        init_Handler();
        init_Listener();
        Get_ChartData();
    }

    /**
     * Clears the flag that onCreate set.
     */
    @Override
    protected void onStop() {
        super.onStop();
        MyApplication.stop_ui_change = false;
    }

    /**
     * Shows the progress bar and asks "proc_monitoring" for the current window; the handler
     * processes the reply.
     */
    void Get_ChartData() {
        monitorPB.setVisibility(View.VISIBLE);

        HashMap<String,String> params = new HashMap<>();
        params.put("mac", mac);
        // The window keys are sent only when both strings are non-empty; otherwise only mac is
        // sent.
        if (!TextUtils.isEmpty(period) && !TextUtils.isEmpty(group_period)) {
            params.put("period", period);
            params.put("group_period", group_period);
        }
        new ApiClient(params, "proc_monitoring", hdr);
    }

    /**
     * Month request: always sends both window strings, which the spinner sets to the first and
     * last dates of the month, and adds type=month.
     */
    void Get_Month_ChartData(){
        monitorPB.setVisibility(View.VISIBLE);

        HashMap<String,String> params = new HashMap<>();
        params.put("mac", mac);
        params.put("period", period);
        params.put("group_period", group_period);
        params.put("type", "month");

        new ApiClient(params, "proc_monitoring", hdr);
    }

    /**
     * Builds the handler that takes ApiClient replies, checks the "url" entry in the data bundle
     * and, for "proc_monitoring", parses msg.obj as JSON into monitoringArray.
     */
    private void init_Handler(){
        // The no-argument Handler constructor binds to the looper of the thread that runs
        // onCreate, so handleMessage runs on that thread and may update views.
        hdr = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each reply must carry a "url" string; if it is missing, url.toString throws
                // before any check is made.
                String url = msg.getData().getString("url");

                Log.e("init_Handler", url.toString());

                if(url.equals("proc_monitoring")){
                    JsonParser parser = new JsonParser();
                    JsonObject asJsonObject = parser.parse(msg.obj.toString()).getAsJsonObject();
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic element type, so Gson builds MonitoringData
                    // rows and not untyped maps.
                    monitoringArray = gson.fromJson(asJsonObject, new TypeToken<ArrayItem<MonitoringData>>(){}.getType());

                    if(monitoringArray.isSuccess()){
                        // The three lists are emptied before refilling, so every reply replaces
                        // the chart rather than adding to it.
                        int size = monitoringArray.size();
                        num_list.clear();
                        time_list.clear();
                        items.clear();

                        String converted_number;
                        // powerSum and time_count feed the power average; only readings that pass
                        // the 1000 test below add to them.
                        float powerSum = 0;
                        int time_count = 0;

                        for (int i = 0; i < size; i++) {
                            monitoringData = monitoringArray.getArrayitem().get(i);
                            converted_number = null;
                            // Picks the reading for chart_type and the limit for the max line: the
                            // machine's own maximum when it is set and not "0", otherwise a
                            // default (120 for temperature, 75 for current, 10 for pressure).
                            switch(chart_type) {
                                case "power_consumption" :
                                    if(monitoringData.getPowerConsumption() != null) {
                                        String temp = Common.getInstance().isNullToZero(monitoringData.getPowerConsumption());
                                        float temp_cal1 = Float.parseFloat(Common.getInstance().valueConvert1(temp));
                                        // Values above 1000 are divided by 1000 and cut to a whole
                                        // number: 2500 gives 2.5, then "2", which is added to
                                        // powerSum. Values of 1000 or less leave converted_number
                                        // null and are not counted in the average.
                                        if(temp_cal1 > 1000){
                                            temp_cal1 /= 1000;
                                            converted_number = (int) temp_cal1 + "";
                                            powerSum += Float.parseFloat(converted_number);
                                            time_count++;
                                        }
                                    }
                                    // Power charts always use a limit of 100, whatever the machine
                                    // item holds.
                                    data_max = "100";
                                    break;
                                case "temperaturePt" :
                                    if(monitoringData.getTempPt100() != null)
                                        converted_number = monitoringData.getTempPt100();
                                    if(machineItem.getMcTempPtMax() != null && !machineItem.getMcTempPtMax().equals("0"))
                                        data_max = machineItem.getMcTempPtMax();
                                    else
                                        data_max = "120";
                                    break;
                                case "temperatureNtc" :
                                    if(monitoringData.getTempNtc() != null)
                                        converted_number = monitoringData.getTempNtc();
                                    if(machineItem.getMcTempNtcMax() != null && !machineItem.getMcTempNtcMax().equals("0"))
                                        data_max = machineItem.getMcTempNtcMax();
                                    else
                                        data_max = "120";
                                    break;
                                case "temperatureNtc2" :
                                    if(monitoringData.getTempNtc2() != null)
                                        converted_number = monitoringData.getTempNtc2();
                                    if(machineItem.getMcTempNtc2Max() != null && !machineItem.getMcTempNtc2Max().equals("0"))
                                        data_max = machineItem.getMcTempNtc2Max();
                                    else
                                        data_max = "120";
                                    break;
                                case "current1" :
                                    if(monitoringData.getCurrent1() != null)
                                        converted_number = monitoringData.getCurrent1();
                                    if(machineItem.getMcCurrent1Max() != null && !machineItem.getMcCurrent1Max().equals("0"))
                                        data_max = machineItem.getMcCurrent1Max();
                                    else
                                        data_max = "75";
                                    break;
                                case "current2" :
                                    if(monitoringData.getCurrent2() != null)
                                        converted_number = monitoringData.getCurrent2();
                                    if(machineItem.getMcCurrent2Max() != null && !machineItem.getMcCurrent2Max().equals("0"))
                                        data_max = machineItem.getMcCurrent2Max();
                                    else
                                        data_max = "75";
                                    break;
                                case "current3" :
                                    if(monitoringData.getCurrent3() != null)
                                        converted_number = monitoringData.getCurrent3();
                                    if(machineItem.getMcCurrent3Max() != null && !machineItem.getMcCurrent3Max().equals("0"))
                                        data_max = machineItem.getMcCurrent3Max();
                                    else
                                        data_max = "75";
                                    break;
                                case "pressure1" :
                                    if(monitoringData.getPressure1() != null)
                                        converted_number = monitoringData.getPressure1();
                                    if(machineItem.getMcPressure1Max() != null && !machineItem.getMcPressure1Max().equals("0"))
                                        data_max = machineItem.getMcPressure1Max();
                                    else
                                        data_max = "10";
                                    break;
                                case "pressure2" :
                                    if(monitoringData.getPressure2() != null)
                                        converted_number = monitoringData.getPressure2();
                                    if(machineItem.getMcPressure2Max() != null && !machineItem.getMcPressure2Max().equals("0"))
                                        data_max = machineItem.getMcPressure2Max();
                                    else
                                        data_max = "10";
                                    break;
                                case "pressure3" :
                                    if(monitoringData.getPressure3() != null)
                                        converted_number = monitoringData.getPressure3();
                                    if(machineItem.getMcPressure3Max() != null && !machineItem.getMcPressure3Max().equals("0"))
                                        data_max = machineItem.getMcPressure3Max();
                                    else
                                        data_max = "10";
                                    break;
                                // An unknown chart type gives a limit of "0", so drawMax draws the
                                // max line at 0 and the axis from 0 to 15.
                                default:
                                    data_max = "0";
                            }

                            // Every row adds one entry to num_list, even when no reading was
                            // found, so num_list, time_list and the chart points stay the same
                            // length.
                            converted_number = Common.getInstance().valueConvert1(converted_number);
                            num_list.add(converted_number);
                            ConvertTimeZone z = new ConvertTimeZone();
                            String data_time = "";
                            try {
                                // A parse failure leaves data_time empty, and the substring calls
                                // below then throw.
                                data_time = z.convertKoreaTimeS(monitoringData.getTime());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // Timed views label points with the text after character 11, which is
                            // the HH:mm:ss part of a "yyyy-MM-dd HH:mm:ss" string.
                            if(exist_period){
                                monitoring_time = data_time.substring(11);
                                // Points items at the reply's full row list; setting it again on
                                // each pass gives the same result.
                                items = monitoringArray.getArrayitem();
                            } else {
                                // The month view keeps characters 8 and 9 (the day of a
                                // "yyyy-MM-dd" string) and adds rows one at a time; in any other
                                // case monitoring_time keeps the value from the previous row.
                                if (type != null && type.equals("month")) {
                                    monitoring_time = data_time.substring(8, 10);
                                    items.add(monitoringArray.getArrayitem().get(i));
                                }
                            }
                            time_list.add(monitoring_time);
                        }

                        // Average of the whole-number readings: with 2500 and 3700 the sum is 2 +
                        // 3 = 5 over 2 readings, so 2.5 is shown. The label says month or current
                        // average depending on type.
                        if(powerSum > 0){
                            if (type != null && type.equals("month"))
                                consumption_averageTV.setText("월 평균 : "+Common.getInstance().valueConvert1(powerSum/time_count +"")+"kW");
                            else
                                consumption_averageTV.setText("현재 평균 : "+Common.getInstance().valueConvert1(powerSum/time_count +"")+"kW");
                        }

                        // The chart is drawn before set_Contents, which hides the progress bar
                        // after filling the list.
                        setLineChart(monitorLC, num_list);

                        set_Contents();
                    } else {
                        // A reply that is not a success clears the chart and the list, hides the
                        // progress bar and turns the limit line off, so later max toggles start
                        // from the fitted axis.
                        Toast.makeText(getContext(), "해당시간에 저장된 데이터가 없습니다\n시간을 조정하여 데이터를 조회해보세요", Toast.LENGTH_SHORT).show();
                        monitorLC.clear();
                        if (adapter != null)
                            adapter.clearItems();
                        monitorPB.setVisibility(View.GONE);
                        exist_maxLine = false;
                    }
                }
            }
        };
    }

    /**
     * Makes a new adapter for each reply, fills it when the view is a timed or month view, sets
     * the caption for the reading type, and shows the first row's time as the selected date.
     */
    private void set_Contents(){
        adapter = new MonitoringAdapter(getContext(), type, chart_type, machineItem);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // Reverse layout together with stack-from-end lists the rows in reverse order while the
        // list stays anchored at the end.
        manager.setReverseLayout(true);
        manager.setStackFromEnd(true);
        monitorRV.setLayoutManager(manager);
        // The caption has no "(1일 평균)" suffix for timed views; the month branch below adds it.
        if(TextUtils.isEmpty(period) || exist_period){
            adapter.addItems(items);
            switch(chart_type) {
                case "power_consumption":
                    value_typeTV.setText("전력");
                    break;
                case "temperaturePt":
                case "temperatureNtc":
                case "temperatureNtc2":
                    value_typeTV.setText("온도");
                    break;
                case "current1":
                case "current2":
                case "current3":
                    value_typeTV.setText("전류");
                    break;
                case "pressure1":
                case "pressure2":
                case "pressure3":
                    value_typeTV.setText("압력");
                    break;
            }
        } else {
            if(!TextUtils.isEmpty(type) && type.equals("month")) {
                adapter.addItems(items);
                switch(chart_type) {
                    case "power_consumption":
                        value_typeTV.setText("전력(1일 평균)");
                        break;
                    case "temperaturePt":
                    case "temperatureNtc":
                    case "temperatureNtc2":
                        value_typeTV.setText("온도(1일 평균)");
                        break;
                    case "current1":
                    case "current2":
                    case "current3":
                        value_typeTV.setText("전류(1일 평균)");
                        break;
                    case "pressure1":
                    case "pressure2":
                    case "pressure3":
                        value_typeTV.setText("압력(1일 평균)");
                        break;
                }
            }
        }
        // The adapter is attached even when neither branch added rows, which leaves the list
        // empty.
        monitorRV.setAdapter(adapter);

        ConvertTimeZone z = new ConvertTimeZone();
        String data_time = "";
        try {
            // Uses row 0 of the reply; this method is called only from the success path of the
            // handler.
            data_time = z.convertKoreaTimeM(monitoringArray.getArrayitem().get(0).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        monitor_select_dateTV.setText(data_time);

        monitorPB.setVisibility(View.GONE);
    }

    /**
     * Attaches every click listener and the picker callback. The whole setup is skipped while the
     * progress bar is visible; onCreate calls this before Get_ChartData shows the bar.
     */
    private void init_Listener() {
        if(monitorPB.getVisibility() == View.VISIBLE){
            Toast.makeText(context, "데이터를 가져오는 중입니다...", Toast.LENGTH_SHORT).show();
            return;
        }
        // Turns the limit line on and redraws the y axis from the current data's range; it does
        // nothing more while no chart data is loaded.
        max_visibleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                max_goneTV.setVisibility(View.VISIBLE);
                max_visibleTV.setVisibility(View.GONE);
                exist_maxLine = true;
                if (monitorLC.getLineData() == null)
                    return;
                float max = monitorLC.getLineData().getYMax();
                float min = monitorLC.getLineData().getYMin();
                drawMax(monitorLC, max, min);
            }
        });

        // Turns the limit line off and fits the y axis to the data range.
        max_goneTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                max_visibleTV.setVisibility(View.VISIBLE);
                max_goneTV.setVisibility(View.GONE);
                exist_maxLine = false;
                if (monitorLC.getLineData() == null)
                    return;
                float max = monitorLC.getLineData().getYMax();
                float min = monitorLC.getLineData().getYMin();
                drawMax(monitorLC, max, min);
            }
        });
        // Switches to the 1-minute day view: the arrows then step by one minute. Only the controls
        // change here; no data is requested until a date is picked or an arrow is pressed.
        monitor_dayTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "day";
                exist_maxLine = true;
                exist_period = true;
                select_dateLL.setVisibility(View.VISIBLE);
                monitor_dayTV.setBackgroundResource(R.drawable.bg_round_purple_except_right);
                monitor_dayTV.setTextColor(Color.WHITE);
                monitor_monthTV.setBackgroundResource(R.drawable.bg_round_white_except_left);
                monitor_monthTV.setTextColor(Color.parseColor("#9134A1"));
                monitor_select_dateTV.setText("날짜를 선택하세요.");
                monitor_30minTV.setBackgroundResource(R.color.white);
                monitor_30minTV.setTextColor(getContext().getResources().getColor(R.color.color_bg_purple));
                monitor_time = "1";
                select_monthLL.setVisibility(View.GONE);
                max_visibleTV.setVisibility(View.GONE);
                max_goneTV.setVisibility(View.VISIBLE);
            }
        });

        // Switches to the 30-minute day view: the arrows step by 30 minutes and the 30-minute
        // button is shown in purple. Like the day button, it does not request data.
        monitor_30minTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "day";
                exist_maxLine = true;
                exist_period = true;
                select_dateLL.setVisibility(View.VISIBLE);
                monitor_dayTV.setBackgroundResource(R.drawable.bg_round_white_except_right);
                monitor_dayTV.setTextColor(Color.parseColor("#9134A1"));
                monitor_monthTV.setBackgroundResource(R.drawable.bg_round_white_except_left);
                monitor_monthTV.setTextColor(Color.parseColor("#9134A1"));
                monitor_select_dateTV.setText("날짜를 선택하세요.");
                monitor_30minTV.setBackgroundResource(R.color.color_bg_purple);
                monitor_30minTV.setTextColor(getContext().getResources().getColor(R.color.white));
                monitor_time = "30";
                select_monthLL.setVisibility(View.GONE);
                max_visibleTV.setVisibility(View.GONE);
                max_goneTV.setVisibility(View.VISIBLE);
            }
        });

        // Switches to the month view: exist_period becomes false, the date row is hidden, the
        // month picker is shown and reset to the current month, and the data load is left to the
        // spinner listener.
        monitor_monthTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "month";
                exist_maxLine = true;
                exist_period = false;
                select_dateLL.setVisibility(View.GONE);
                monitor_dayTV.setBackgroundResource(R.drawable.bg_round_white_except_right);
                monitor_dayTV.setTextColor(Color.parseColor("#9134A1"));
                monitor_monthTV.setBackgroundResource(R.drawable.bg_round_purple_except_left);
                monitor_monthTV.setTextColor(Color.WHITE);
                monitor_select_dateTV.setText("");
                monitor_30minTV.setBackgroundResource(R.color.white);
                monitor_30minTV.setTextColor(getContext().getResources().getColor(R.color.color_bg_purple));
                select_monthLL.setVisibility(View.VISIBLE);
                max_visibleTV.setVisibility(View.GONE);
                max_goneTV.setVisibility(View.VISIBLE);
                select_monthSN.setSelection(this_month - 1);
            }
        });

        // Opens the date and time picker. callbackMethod is read at click time, so assigning it
        // further down still takes effect.
        monitor_select_dateLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPickerDialog dialog = new MyPickerDialog(context);
                dialog.setListener(callbackMethod);
                dialog.show();
            }
        });

        // Turns a picked date and time into a new window that starts at that minute and ends at
        // the current moment, then asks for day data.
        callbackMethod = new MyPickerDialog.MyPickerDialogListener() {
            @Override
            public void clickBtn(HashMap<String, Integer> get_data) {
                // All five keys must be present; unboxing a missing value throws.
                int day = get_data.get("day");
                int month = get_data.get("month");
                int year = get_data.get("year");
                int hour = get_data.get("hour");
                int min = get_data.get("min");
                start_date = 0;

                String day1, month1, hour1, min1;
                // Pads values below 10 with a leading zero: month 3 and minute 5 become "03" and
                // "05", so date1 matches the 14-digit pattern.
                if(day < 10){
                    day1 = "0"+day;
                } else
                    day1 = day+"";
                if(month < 10){
                    month1 = "0"+month;
                } else
                    month1 = month+"";
                if(hour < 10){
                    hour1 = "0"+hour;
                } else
                    hour1 = hour+"";
                if(min < 10){
                    min1 = "0"+min;
                } else
                    min1 = min+"";

                monitor_select_dateTV.setText(year + "." + month1 + "." + day1 + ". " + hour1 + ":" + min1);

                String date1 = year + month1 + day1 + hour1 + min1 + "00";
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
                String this_date = sdf.format(new Date());

                try {
                    startDate = sdf.parse(date1);
                    // endDate becomes the current moment, so the forward arrows may move up to
                    // now.
                    endDate = sdf.parse(this_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The string roles are reversed from onCreate: period is just the padded start,
                // and group_period carries the width, such as "5000000000 + 30m".
                period = startDate.getTime() + "000000";
                group_period = startDate.getTime() + "000000 + "+monitor_time+"m";
                start_date = startDate.getTime();

                // A picked date always goes back to the timed day view, even from the month view.
                exist_period = true;
                type = "day";

                Get_ChartData();
            }
        };

        // Moves the window one hour back (3,600,000 ms) and asks for data again; there is no lower
        // limit.
        pri_hour_dataIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pri_hour_dataIV.setEnabled(false);
                long temp = start_date - (60*60*1000);

                start_date = temp;

                period = start_date + "000000";
                group_period = start_date + "000000 + "+monitor_time+"m";

                exist_period = true;
                type = "day";

                Get_ChartData();
                pri_hour_dataIV.setEnabled(true);
            }
        });

        pri_min_dataIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pri_min_dataIV.setEnabled(false);
                // Steps back by monitor_time minutes: "30" gives 1,800,000 ms and "1" gives 60,000
                // ms.
                long temp = start_date - (Integer.parseInt(monitor_time) * 60 * 1000);

                start_date = temp;

                period = start_date + "000000";
                group_period = start_date + "000000 + "+monitor_time+"m";

                exist_period = true;
                type = "day";

                Get_ChartData();
                pri_min_dataIV.setEnabled(true);
            }
        });

        // Moves forward by one step of monitor_time minutes, but never past endDate.
        next_min_dataIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next_min_dataIV.setEnabled(false);
                long temp = start_date + (Integer.parseInt(monitor_time) * 60 * 1000);

                // Clamp example: with endDate 10,000,000 and start_date 9,000,000, a 30-minute
                // step reaches 10,800,000, so start_date becomes 10,000,000.
                if(temp > endDate.getTime())
                    start_date = endDate.getTime();
                else
                    start_date = temp;

                period = start_date + "000000";
                group_period = start_date + "000000 + "+monitor_time+"m";

                exist_period = true;
                type = "day";

                Get_ChartData();
                next_min_dataIV.setEnabled(true);
            }
        });

        // Moves forward by one hour, with the same endDate clamp as the minute arrow.
        next_hour_dataIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next_hour_dataIV.setEnabled(false);
                long temp = start_date + (60*60*1000);

                if(temp > endDate.getTime())
                    start_date = endDate.getTime();
                else
                    start_date = temp;

                period = start_date + "000000";
                group_period = start_date + "000000 + "+monitor_time+"m";

                exist_period = true;
                type = "day";

                Get_ChartData();
                next_hour_dataIV.setEnabled(true);
            }
        });

        // Loads the chosen month of the current year; months after the current one are refused.
        select_monthSN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                type = "month";
                int temp_month = position + 1;
                // With this_month 4, choosing position 5 gives month 6, which is refused, and the
                // selection goes back to index 3.
                if (temp_month > this_month) {
                    Common.getInstance().toastShow(context, "현재보다 미래의 일자는 선택할 수 없습니다.");
                    select_monthSN.setSelection(this_month - 1);
                    return;
                }
                try {
                    // These locals hide the fields of the same name, so the fields are set through
                    // MonitoringDialog.this below.
                    String period = Common.getInstance().getDateOfMonth(this_year, temp_month, "first");
                    String group_period = Common.getInstance().getDateOfMonth(this_year, temp_month, "last");
                    MonitoringDialog.this.period = period;
                    MonitoringDialog.this.group_period = group_period;
                    Get_Month_ChartData();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Rebuilds the chart from the value strings. Each string must parse as a float; the x of each
     * point is its list index, and the axis labels come from time_list.
     */
    private void setLineChart(LineChart lineChart, ArrayList<String> arrayList){
        entries = new ArrayList<>();

        for (int i = 0; i < arrayList.size(); i++) {
            entries.add(new Entry(i, Float.parseFloat(arrayList.get(i))));
        }

        // A null label, with the legend turned off further down, leaves the data set without a
        // visible name.
        LineDataSet lineDataSet = new LineDataSet(entries, null);

        lineDataSet.setLineWidth(1);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillColor(Color.parseColor("#e9ffe0"));
        lineDataSet.setCircleColor(Color.parseColor("#F7A400"));
        lineDataSet.setColor(Color.parseColor("#82bb6b"));
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setCircleRadius(2);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setDrawHighlightIndicators(false);
        lineDataSet.setDrawValues(false);


        LineData chartData = new LineData(lineDataSet);
        lineChart.setData(chartData);
        lineChart.invalidate();

        //x축
        XAxis xAxis = lineChart.getXAxis();
        //  축 선 설정
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisLineWidth(1f);
        xAxis.setYOffset(5f);

        xAxis.setGranularityEnabled(true);
//         글자세팅
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setTextSize(8f);

        // Scaling is turned off here and turned back on below for timed views only.
        lineChart.setScaleXEnabled(false);
        lineChart.setScaleYEnabled(false);

        // Timed views show three fixed labels across indexes 0 to n-1 and a marker for touched
        // points; the month view gets one label per point and no marker.
        if (exist_period) {
            lineChart.setTouchEnabled(true);
            lineChart.setPinchZoom(true);
            lineChart.setScaleEnabled(true);

            //x축 세팅
            xAxis.setLabelCount(3, true);
            xAxis.setAxisMinimum(0f);
            // With 48 points the x axis runs from 0 to 47, so the first and last points sit on its
            // edges.
            xAxis.setAxisMaximum(num_list.size() - 1);

            CustomMarkerView mv = new CustomMarkerView(context, R.layout.custom_marker, time_list, chart_type, arrayList);
            // Set the marker to the chart
            mv.setChartView(lineChart);

            lineChart.setMarker(mv);
        } else if(!TextUtils.isEmpty(period) && !exist_period){
            xAxis.setLabelCount(num_list.size(), true);
            xAxis.setAxisMinimum(0f);
            xAxis.setAxisMaximum(num_list.size() - 1);
        }

        // 점선으로 표시되는 그리드 라인을 추가한다.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{3, 3}, 0);
        // Dashed grid lines; the value formatter added next turns each x index into its time_list
        // label.
        xAxis.setGridDashedLine(dashPathEffect);

        // set the custom axis value formatter
        xAxis.setValueFormatter(new TimeAxisValueFormatter((BarLineChartBase<?>) lineChart));

        //y축
        YAxis leftAxis = lineChart.getAxisLeft();

        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setTextSize(11f);
        leftAxis.setDrawGridLines(true);


        // The data's own y range, which drawMax uses when the limit line is off.
        float temp_max = lineChart.getLineData().getYMax();
        float temp_min = lineChart.getLineData().getYMin();

        drawMax(lineChart, temp_max, temp_min);
        //기본 라이트 축 비활성화
        YAxis yAxis = lineChart.getAxisRight();
        // The right axis is fully turned off so that only the left axis shows values.
        yAxis.setDrawLabels(false);
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawGridLines(false);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getLegend().setEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        //라인차트 그리드 배경 비활성화
        lineChart.setDrawGridBackground(false);
        //차트 설명란 비활성화
        lineChart.setDescription(null);
        lineChart.getAxisRight().setEnabled(false);

        // The chart is told the data changed and then reset to full view, so a zoom left from the
        // previous data set does not carry over.
        lineChart.notifyDataSetChanged();
        //화면 영역에 자동 적용
        lineChart.fitScreen();
        lineChart.invalidate();
    }

    /**
     * Sets the left axis for the current limit mode and redraws; data_max must parse as a float
     * when the limit line is on.
     */
    private void drawMax(LineChart lineChart, float temp_max, float temp_min){
        YAxis leftAxis = lineChart.getAxisLeft();
        // With the limit line on, the line sits at data_max and the axis runs from 0 to data_max +
        // 15: a limit of 120 gives an axis from 0 to 135.
        if(exist_maxLine) {
            LimitLine max_line = new LimitLine(Float.parseFloat(data_max), "Max");
            max_line.setLineWidth(2f);
            max_line.enableDashedLine(10f, 10f, 0);
            max_line.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            max_line.setTextSize(10);
            max_line.setTextColor(Color.WHITE);

            // Old limit lines are removed first, so each call leaves at most one line.
            leftAxis.removeAllLimitLines();
            leftAxis.addLimitLine(max_line);

            leftAxis.setAxisMaximum(Float.parseFloat(data_max) + 15);
            leftAxis.setAxisMinimum(0f);

            leftAxis.setLabelCount(5, true);
        } else {
            // Without the limit line, the axis is padded by 5 on each side: a range of 18 to 42
            // gives 13 to 47.
            leftAxis.removeAllLimitLines();
            leftAxis.setAxisMaximum(temp_max + 5);
            leftAxis.setAxisMinimum(temp_min - 5);
            leftAxis.setLabelCount(10, false);
        }
        // For temperature charts a negative minimum replaces either axis floor: a minimum of -7
        // sets the axis floor to -7.
        if((chart_type.equals("temperatureNtc") || chart_type.equals("temperatureNtc2") || chart_type.equals("temperaturePt")) && temp_min < 0)
            leftAxis.setAxisMinimum(temp_min);

        // Redraws at full view so that the new axis limits show at once.
        lineChart.fitScreen();
        lineChart.invalidate();
    }

    /**
     * Turns an x index into its time_list label; the chart reference it holds is not used by
     * getFormattedValue.
     */
    public class TimeAxisValueFormatter extends ValueFormatter {
        BarLineChartBase<?> chart;

        TimeAxisValueFormatter(BarLineChartBase<?> chart) {
            this.chart = chart;
        }

        @Override
        public String getFormattedValue(float value) {
            // The value is cut to an int, so 2.9 maps to label 2; indexes outside time_list give
            // an empty label.
            int ii = (int) value;
            if (ii > -1 && ii < time_list.size()) {
                return time_list.get(ii);
            } else
                return "";
        }
    }
}
