/*
 * Shows air-leak readings for one machine in a dialog, as a line chart plus a list, for a day, a
 * week or a month chosen with tabs, a date picker and spinners. Tab clicks, date picks and
 * accepted month or week changes update the shared period fields (this_year, this_month,
 * this_week, today, start_date, end_date, date_type) and then call Get_LeakData, which sends
 * cp_idx, mc_idx, the type and the date window through ApiClient. The reply comes back to the
 * handler hdr, which decodes it into machine_array, writes the normal range, rebuilds the list
 * adapter and draws the chart. The chart's axis formatter and marker read machine_array and
 * date_type, so they follow the latest reply. onCreate must set up the spinners and the handler
 * before the first request, and MyApplication.stop_ui_change stays true from onCreate until
 * onStop.
 */
package kr.co.cyvaren.Util.CustomView;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.Product.MachineItem;
import kr.co.cyvaren.MyApplication;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Adapter.AirLeakAdapter;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;
import kr.co.cyvaren.Util.ConvertTimeZone;

public class AirLeakDialog extends Dialog {
    private RecyclerView air_leakRV;
    private LineChart air_leakLC;
    private Context context;
    private TextView air_leak_dayTV, air_leak_weekTV, air_leak_monthTV, air_leak_rangeTV;
    private LinearLayout select_dayLL, select_weekLL, select_monthLL;
    private TextView select_dayTV;
    private Spinner month_select_yearSN, month_select_monthSN;
    private Spinner week_select_yearSN, week_select_monthSN, week_select_weekSN;

    private ProgressBar air_leakPB;

    /**
     * Last decoded reply; the handler replaces it, and setLineChart, TimeAxisValueFormatter and
     * the marker all read it by index, so chart x value i means element i.
     */
    private ArrayItem<MachineItem> machine_array;
    private AirLeakAdapter adapter;
    private ArrayAdapter<String> year_adapter;

    /**
     * Identifiers passed in by the constructor and sent unchanged with every request.
     */
    private String cp_idx, mc_idx;
    /**
     * The period being viewed; this_month is one-based (1 to 12) while spinners and Calendar
     * months are zero-based, hence the many +1 and -1 conversions. this_week is a WEEK_OF_MONTH
     * value.
     */
    private int this_year, this_month, this_week, today;
    /**
     * start_date and end_date are the request window: the day tab sets both to one date, the week
     * and month tabs set the first and last dates from Common. date_type is "day", "week" or
     * "month" and also selects the adapter row format and the axis label format.
     */
    private String start_date, end_date, date_type = "day";
    private int total_week;

    // date_type 으로 어댑터 분기 및 마커 분기
    // day [시간, 누기수치]
    // week || month [날짜, 누기수치]

    public AirLeakDialog(Context context, String cp_idx, String mc_idx) {
        super(context);
        this.context = context;
        this.cp_idx = cp_idx;
        this.mc_idx = mc_idx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_air_leak);
        // Raised while the dialog is on screen and lowered again in onStop.
        MyApplication.stop_ui_change = true;

        air_leakLC = (LineChart) findViewById(R.id.air_leakLC);

        air_leak_dayTV = (TextView) findViewById(R.id.air_leak_dayTV);
        air_leak_weekTV = (TextView) findViewById(R.id.air_leak_weekTV);
        air_leak_monthTV = (TextView) findViewById(R.id.air_leak_monthTV);
        select_dayLL = (LinearLayout) findViewById(R.id.select_dayLL);
        select_dayTV = (TextView) findViewById(R.id.select_dayTV);
        air_leakRV = (RecyclerView) findViewById(R.id.air_leakRV);
        air_leakPB = (ProgressBar) findViewById(R.id.air_leakPB);
        air_leak_rangeTV = (TextView) findViewById(R.id.air_leak_rangeTV);

        select_weekLL = (LinearLayout) findViewById(R.id.select_weekLL);
        week_select_yearSN = (Spinner) findViewById(R.id.week_select_yearSN);
        week_select_monthSN = (Spinner) findViewById(R.id.week_select_monthSN);
        week_select_weekSN = (Spinner) findViewById(R.id.week_select_weekSN);
        select_monthLL = (LinearLayout) findViewById(R.id.select_monthLL);
        month_select_yearSN = (Spinner) findViewById(R.id.month_select_yearSN);
        month_select_monthSN = (Spinner) findViewById(R.id.month_select_monthSN);

        // The initial period is the current date, so the first request is for today.
        Calendar mCalendar = Calendar.getInstance();
        this_year = mCalendar.get(Calendar.YEAR);
        this_month = mCalendar.get(Calendar.MONTH) + 1;
        this_week = mCalendar.get(Calendar.WEEK_OF_MONTH);
        today = mCalendar.get(Calendar.DAY_OF_MONTH);

        start_date = this_year + "-" + Common.getInstance().fill_zero(this_month) + "-" + Common.getInstance().fill_zero(today);
        end_date = this_year + "-" + Common.getInstance().fill_zero(this_month) + "-" + Common.getInstance().fill_zero(today);
        select_dayTV.setText(start_date);

        // Moves the calendar to the last day of the current month; its WEEK_OF_MONTH is then the
        // number of weeks the month spans, e.g. with weeks starting on Sunday a 30-day month that
        // starts on a Saturday reaches week 6.
        int lastDay = mCalendar.getActualMaximum(Calendar.DATE);
        mCalendar.set(mCalendar.get(Calendar.YEAR), this_month-1, lastDay);
        int lastWeekOfMonth = mCalendar.get(Calendar.WEEK_OF_MONTH);
        total_week = lastWeekOfMonth;

        ArrayAdapter<CharSequence> weekAdapter;
        // The week entries start from the current month's week count; set_week_adapter changes
        // them with the month. Because this_week is at most that count, the selection below stays
        // in range.
        if (lastWeekOfMonth < 5) {
            weekAdapter = ArrayAdapter.createFromResource(getContext(), R.array.select_week_4, R.layout.custom_spinner_item_purple);
        } else if (lastWeekOfMonth == 5) {
            weekAdapter = ArrayAdapter.createFromResource(getContext(), R.array.select_week_5, R.layout.custom_spinner_item_purple);
        } else {
            weekAdapter = ArrayAdapter.createFromResource(getContext(), R.array.select_week_6, R.layout.custom_spinner_item_purple);
        }

        week_select_weekSN.setAdapter(weekAdapter);
        week_select_weekSN.setSelection(this_week - 1);

        // 월 스피너 초기화, 아래는 같음
        ArrayAdapter<CharSequence> monthAdapter = ArrayAdapter.createFromResource(getContext(), R.array.month, R.layout.custom_spinner_item_purple);
        week_select_monthSN.setAdapter(monthAdapter);
        week_select_monthSN.setSelection(this_month - 1);

        month_select_monthSN.setAdapter(monthAdapter);
        month_select_monthSN.setSelection(this_month - 1);

        year_adapter = new ArrayAdapter<String>(getContext(), R.layout.custom_spinner_item_purple);

        // Year entries run from 2020 through the current year, each a four-digit year plus a
        // suffix; year_listener reads back the first four characters, and the last entry is always
        // the current year, which the getCount() - 1 selections rely on.
        for (int i = 2020; i <= mCalendar.get(Calendar.YEAR); i++) {
            year_adapter.add((i) + "년");
        }

        week_select_yearSN.setAdapter(year_adapter);
        week_select_yearSN.setSelection(year_adapter.getCount() - 1);

        month_select_yearSN.setAdapter(year_adapter);
        month_select_yearSN.setSelection(year_adapter.getCount() - 1);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;
        int height = size.y;

        // Sizes the dialog window to 95% of the display in each direction, e.g. 1080x2340 becomes
        // 1026x2223.
        getWindow().setLayout((int) (width * 0.95f), (int) (height * 0.95f));

        // The handler must exist before Get_LeakData passes it to ApiClient, so this order
        // matters.
        init_Handler();
        init_Listener();
        Get_LeakData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyApplication.stop_ui_change = false;
    }

    /**
     * Builds the request from the current fields and shows the progress bar, which the handler
     * hides once it has processed a matching reply.
     */
    void Get_LeakData() {
        air_leakPB.setVisibility(View.VISIBLE);

        HashMap<String, String> param_hash = new HashMap<>();
        param_hash.put("cp_idx", cp_idx);
        param_hash.put("mc_idx", mc_idx);
        param_hash.put("type", date_type);
        // Empty start or end dates are left out of the map instead of being sent as empty values.
        if (!TextUtils.isEmpty(start_date)) param_hash.put("start_date", start_date);
        if (!TextUtils.isEmpty(end_date)) param_hash.put("end_date", end_date);

        Log.d("데이터 확인~~~@@@@", "" + param_hash.toString());

        // Nothing is returned here; the reply is expected in hdr, which checks the url bundle
        // entry against this same name.
        new ApiClient(param_hash, "proc_get_air_leak", hdr);
    }

    /**
     * Created in init_Handler; with no Looper argument it is bound to the thread that runs
     * onCreate, so handleMessage can update views.
     */
    private Handler hdr;

    private void init_Handler() {
        hdr = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bn = msg.getData();
                String url = bn.getString("url");
                Log.e("init_Handler", url.toString());
                // Messages for other names are ignored and leave the progress bar as it was.
                if (url.equals("proc_get_air_leak")) {
                    // msg.obj is expected to hold the JSON reply text; Gson maps it onto
                    // ArrayItem<MachineItem> through the TypeToken so the generic element type is
                    // kept.
                    JsonObject result_object = new JsonParser().parse(msg.obj.toString()).getAsJsonObject();
                    Log.d("가져왔뉭@@@@", result_object.toString());
                    Gson gson = new Gson();
                    machine_array = gson.fromJson(result_object, new TypeToken<ArrayItem<MachineItem>>() {
                    }.getType());

                    // On success the normal range comes from the first item only, so a successful
                    // reply needs at least one element whose std and range strings parse as
                    // floats; parseFloat throws otherwise.
                    if (machine_array.isSuccess()) {
                        // air_leak_rangeTV
                        float std = Float.parseFloat(machine_array.get(0).getMcAirLeakStd());    // 기준값
                        float range = Float.parseFloat(machine_array.get(0).getMcAirLeakRange());    // 기준범위
                        // Lower bound of the normal band, e.g. std 6.0 and range 1.5 give 4.5,
                        // shown as 6.0Bar ~ 4.5Bar.
                        float min = std - range;    // 최소범위

                        air_leak_rangeTV.setVisibility(View.VISIBLE);
                        air_leak_rangeTV.setText("정상범위 : "+std+"Bar ~ "+min+"Bar");

                        // A new adapter per reply carries the current date_type, so a tab switch
                        // changes the row format although the RecyclerView is reused.
                        adapter = new AirLeakAdapter(getContext(), date_type);
                        air_leakRV.setAdapter(adapter);

                        // The chart is drawn from machine_array before the list is filled; both
                        // read the same reply.
                        setLineChart();

                        adapter.addItems(machine_array.getArrayitem());
                    }
                    else {
                        Toast.makeText(getContext(), "해당시간에 저장된 데이터가 없습니다\n시간을 조정하여 데이터를 조회해보세요", Toast.LENGTH_SHORT).show();
                        // On failure the range label, the chart and any existing list rows are
                        // cleared so no earlier period stays visible.
                        air_leak_rangeTV.setVisibility(View.GONE);
                        air_leakLC.clear();
                        if (adapter != null) adapter.clearItems();
                    }
                    // Runs on both branches, so the bar hides after every matching reply.
                    air_leakPB.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Attaches the tab, day-picker and date-set listeners; it is called once from onCreate before
     * the first request. If the progress bar is already visible at that point, it shows a toast
     * and returns without attaching any.
     */
    private void init_Listener() {
        if (air_leakPB.getVisibility() == View.VISIBLE) {
            Toast.makeText(context, "데이터를 가져오는 중입니다...", Toast.LENGTH_SHORT).show();
            return;
        }

        air_leak_dayTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date_type = "day";

                air_leak_dayTV.setBackgroundResource(R.drawable.bg_round_purple_except_right);
                air_leak_dayTV.setTextColor(Color.WHITE);
                air_leak_monthTV.setBackgroundResource(R.drawable.bg_round_white_except_left);
                air_leak_monthTV.setTextColor(Color.parseColor("#9134A1"));
                air_leak_weekTV.setBackgroundResource(R.color.white);
                air_leak_weekTV.setTextColor(getContext().getResources().getColor(R.color.color_bg_purple));

                // Returning to the day tab resets the period to today rather than to the last
                // picked day.
                Calendar mCalendar = Calendar.getInstance();
                this_year = mCalendar.get(Calendar.YEAR);
                this_month = mCalendar.get(Calendar.MONTH) + 1;
                this_week = mCalendar.get(Calendar.WEEK_OF_MONTH);
                today = mCalendar.get(Calendar.DAY_OF_MONTH);

                start_date = this_year+"-"+ Common.getInstance().fill_zero(this_month)+"-"+ Common.getInstance().fill_zero(today);
                end_date = this_year+"-"+ Common.getInstance().fill_zero(this_month)+"-"+ Common.getInstance().fill_zero(today);

                select_dayTV.setText(start_date);
                select_dayLL.setVisibility(View.VISIBLE);
                select_monthLL.setVisibility(View.GONE);
                select_weekLL.setVisibility(View.GONE);

                Get_LeakData();
            }
        });
        air_leak_weekTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date_type = "week";

                air_leak_dayTV.setBackgroundResource(R.drawable.bg_round_white_except_right);
                air_leak_dayTV.setTextColor(Color.parseColor("#9134A1"));
                air_leak_monthTV.setBackgroundResource(R.drawable.bg_round_white_except_left);
                air_leak_monthTV.setTextColor(Color.parseColor("#9134A1"));
                air_leak_weekTV.setBackgroundResource(R.color.color_bg_purple);
                air_leak_weekTV.setTextColor(getContext().getResources().getColor(R.color.white));

                select_dayLL.setVisibility(View.GONE);
                select_monthLL.setVisibility(View.GONE);
                select_weekLL.setVisibility(View.VISIBLE);

                // The month and week listeners are removed while the spinners are reset to the
                // current period and reattached at the end; year_listener stays attached to record
                // the year.
                week_select_monthSN.setOnItemSelectedListener(null);
                week_select_weekSN.setOnItemSelectedListener(null);

                week_select_yearSN.setOnItemSelectedListener(year_listener);
                // The last year entry is the current year. The selection may not reach
                // year_listener, so this_year and this_month are set to the current period here.
                Calendar mCalendar = Calendar.getInstance();
                this_year = mCalendar.get(Calendar.YEAR);
                this_month = mCalendar.get(Calendar.MONTH) + 1;
                week_select_yearSN.setSelection(year_adapter.getCount() - 1);
                week_select_monthSN.setSelection(this_month - 1);
                // Resizes the week entries for the current month before restoring the week
                // position, so the selection below fits that month; getWeekData then requests that
                // week.
                set_week_adapter(this_month - 1);
                week_select_weekSN.setSelection(this_week - 1);
                getWeekData();

                week_select_monthSN.setOnItemSelectedListener(month_listener);
                week_select_weekSN.setOnItemSelectedListener(week_listener);
            }
        });
        air_leak_monthTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date_type = "month";

                air_leak_dayTV.setBackgroundResource(R.drawable.bg_round_white_except_right);
                air_leak_dayTV.setTextColor(Color.parseColor("#9134A1"));
                air_leak_weekTV.setBackgroundResource(R.color.white);
                air_leak_weekTV.setTextColor(getContext().getResources().getColor(R.color.color_bg_purple));
                air_leak_monthTV.setBackgroundResource(R.drawable.bg_round_purple_except_left);
                air_leak_monthTV.setTextColor(Color.WHITE);

                select_dayLL.setVisibility(View.GONE);
                select_weekLL.setVisibility(View.GONE);
                select_monthLL.setVisibility(View.VISIBLE);

                // The month listener is detached while the spinners are reset and reattached
                // below.
                month_select_monthSN.setOnItemSelectedListener(null);

                month_select_yearSN.setOnItemSelectedListener(year_listener);
                // As in the week tab, the spinners and the request start from the current period.
                Calendar mCalendar = Calendar.getInstance();
                this_year = mCalendar.get(Calendar.YEAR);
                this_month = mCalendar.get(Calendar.MONTH) + 1;
                month_select_yearSN.setSelection(year_adapter.getCount() - 1);
                month_select_monthSN.setSelection(this_month - 1);
                // getMonthData 는 스피너 위치(0부터)를 받음
                getMonthData(this_month - 1);

                month_select_monthSN.setOnItemSelectedListener(month_listener);
            }
        });

        select_dayLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePickerDialog takes a zero-based month, hence this_month - 1; the maximum
                // date of now blocks picking future days.
                DatePickerDialog dialog = new DatePickerDialog(getContext(), callbackMethod, this_year, this_month - 1, today);
                dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                dialog.show();
            }
        });
        // Assigned after the click listener that uses it, which works because that listener reads
        // the field only when the picker is opened.
        callbackMethod = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                this_year = year;
                // The picker's month is zero-based, so it is stored plus one, e.g. month 2 becomes
                // this_month 3.
                this_month = month + 1;
                today = day;
                start_date = this_year + "-" + Common.getInstance().fill_zero(this_month) + "-" + Common.getInstance().fill_zero(today);
                end_date = this_year + "-" + Common.getInstance().fill_zero(this_month) + "-" + Common.getInstance().fill_zero(today);
                select_dayTV.setText(start_date);
                Get_LeakData();
            }
        };
    }

    private DatePickerDialog.OnDateSetListener callbackMethod;

    /**
     * Only records the chosen year and sends no request; the next month or week change uses it.
     */
    AdapterView.OnItemSelectedListener year_listener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            if (date_type.equals("week")) {
                // substring(0, 4) relies on the four-digit year prefix the entries get in
                // onCreate.
                this_year = Integer.parseInt(week_select_yearSN.getSelectedItem().toString().substring(0, 4));
            }
            else {
                this_year = Integer.parseInt(month_select_yearSN.getSelectedItem().toString().substring(0, 4));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * i is the zero-based position of the chosen month.
     */
    AdapterView.OnItemSelectedListener month_listener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            Calendar cal = Calendar.getInstance();

            // 현재년, 일보다 미래의 값 선택시 경고창 출력 및 기존의 값으로 원위치시킴
            if (this_year == cal.get(Calendar.YEAR) && i+1 > this_month) {
                Common.getInstance().toastShow(context, "현재보다 미래의 일자는 선택할 수 없습니다.");

                if (date_type.equals("week")) week_select_monthSN.setSelection(this_month-1);
                else month_select_monthSN.setSelection(this_month-1);

                return;
            }

            if (date_type.equals("month")) {
                getMonthData(i);
            }
            else {
                // In the week tab the week entries are resized for month i first, so getWeekData
                // reads a position valid for that month.
                set_week_adapter(i);
                getWeekData();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    AdapterView.OnItemSelectedListener week_listener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            Calendar cal = Calendar.getInstance();

            // 현재년, 월, 일보다 미래의 값 선택시 경고창 출력 및 기존의 값으로 원위치시킴
            if (this_year == cal.get(Calendar.YEAR) && week_select_monthSN.getSelectedItemPosition() == cal.get(Calendar.MONTH)) {
                // Example: with this_week 3, picking position 3 gives 4 > 3, so the selection
                // returns to position 2 and no request is sent.
                if (i+1 > this_week) {
                    Common.getInstance().toastShow(context, "현재보다 미래의 일자는 선택할 수 없습니다.");
                    week_select_weekSN.setSelection(this_week-1);
                    return;
                }
            }

            getWeekData();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * Gives the week spinner as many entries as the month at zero-based position i of this_year
     * spans, as onCreate does for the current month. The chosen week stays where the month has it.
     */
    void set_week_adapter(int i) {
        // Day 1 is set first so getActualMaximum measures month i itself; keeping today's day
        // could roll into the next month, e.g. the 31st set in a 30-day month.
        Calendar cal = Calendar.getInstance();
        cal.set(this_year, i, 1);
        cal.set(this_year, i, cal.getActualMaximum(Calendar.DATE));
        // The week of the last day is the number of weeks month i spans.
        int weeks = cal.get(Calendar.WEEK_OF_MONTH);
        // The same count means the current adapter already fits, so the selection is left
        // untouched.
        if (week_select_weekSN.getCount() == weeks) {
            return;
        }

        ArrayAdapter<CharSequence> weekAdapter;
        if (weeks < 5) {
            weekAdapter = ArrayAdapter.createFromResource(getContext(), R.array.select_week_4, R.layout.custom_spinner_item_purple);
        } else if (weeks == 5) {
            weekAdapter = ArrayAdapter.createFromResource(getContext(), R.array.select_week_5, R.layout.custom_spinner_item_purple);
        } else {
            weekAdapter = ArrayAdapter.createFromResource(getContext(), R.array.select_week_6, R.layout.custom_spinner_item_purple);
        }
        // The old position is clamped to the new size, e.g. position 5 in a six-week month becomes
        // 4 in a five-week month.
        int week = week_select_weekSN.getSelectedItemPosition();
        week_select_weekSN.setAdapter(weekAdapter);
        week_select_weekSN.setSelection(Math.min(week, weeks - 1));
    }

    /**
     * Takes the year from this_year and the one-based month and week from the spinner positions,
     * asks Common for the first and last date of that week, and requests that window.
     */
    void getWeekData() {
        try {
            String first_date = Common.getInstance().getDateOfWeek2(this_year, week_select_monthSN.getSelectedItemPosition() + 1, week_select_weekSN.getSelectedItemPosition() + 1, "first");
            String last_date = Common.getInstance().getDateOfWeek2(this_year, week_select_monthSN.getSelectedItemPosition() + 1, week_select_weekSN.getSelectedItemPosition() + 1, "last");

            // The dates are assigned only after both lookups succeed; on ParseException the old
            // window is kept and no request is sent.
            start_date = first_date;
            end_date = last_date;

            Get_LeakData();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * i is a zero-based month position passed one-based to Common; the month's first and last
     * dates become the request window, and a ParseException keeps the old window and skips the
     * request.
     */
    void getMonthData(int i) {
        try {
            String first_date = Common.getInstance().getDateOfMonth2(this_year, i+1, "first");
            String last_date = Common.getInstance().getDateOfMonth2(this_year, i+1, "last");

            start_date = first_date;
            end_date  = last_date;

            Get_LeakData();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void setLineChart() {
        // Each point's x is the item's index, not its time; the formatter turns the index back
        // into a label. Every item's value string must parse as a float.
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < machine_array.size(); i ++) {
            values.add(new Entry(i, Float.parseFloat(machine_array.get(i).getMcAirLeakValue())));
        }

        LineDataSet set1;
        set1 = new LineDataSet(values, null);
        set1.setLineWidth(1f);
        set1.setDrawFilled(false);
        set1.setCircleColor(Color.parseColor("#F7A400"));
        set1.setColor(Color.parseColor("#82bb6b"));
        set1.setDrawCircleHole(false);
        set1.setCircleRadius(2f);
        set1.setDrawCircles(true);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setDrawHighlightIndicators(false);
        set1.setDrawValues(false);

        LineData data = new LineData(set1);
        air_leakLC.setData(data);
        air_leakLC.invalidate();

        XAxis xAxis = air_leakLC.getXAxis();
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisLineWidth(1f);
        xAxis.setYOffset(5f);
        xAxis.setGranularityEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setTextSize(8f);
        air_leakLC.setScaleXEnabled(false);
        air_leakLC.setScaleYEnabled(false);
        // One label per item, forced onto evenly spaced positions; with x running from 0 to size -
        // 1, a 24-item day gives labels at 0 through 23.
        xAxis.setLabelCount(machine_array.size(), true);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(machine_array.size()-1);
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{3, 3}, 0));
        xAxis.setValueFormatter(new TimeAxisValueFormatter(air_leakLC));

        YAxis l = air_leakLC.getAxisLeft();
        l.setTextColor(Color.WHITE);
        l.setAxisLineColor(Color.WHITE);
        l.setTextSize(11f);
        l.setDrawGridLines(true);
        // The left axis is fixed at 0 to 10 whatever the data holds.
        l.setAxisMinimum(0f);
        l.setAxisMaximum(10f);

        YAxis y = air_leakLC.getAxisRight();
        y.setDrawLabels(false);
        y.setDrawAxisLine(false);
        y.setDrawGridLines(false);

        // The marker gets this reply's items and the current date_type, so a tapped point is
        // described from the same data the chart shows.
        CustomMarkerView mv = new CustomMarkerView(context, R.layout.custom_marker, machine_array.getArrayitem(), "pressure1", date_type);
        mv.setChartView(air_leakLC);
        air_leakLC.setMarker(mv);

        air_leakLC.getAxisRight().setEnabled(false);
        air_leakLC.getLegend().setEnabled(false);
        air_leakLC.setDoubleTapToZoomEnabled(false);
        air_leakLC.setDrawGridBackground(false);
        air_leakLC.setDescription(null); // Hide the description
        air_leakLC.getAxisRight().setEnabled(false); // 우측 drawing 제거
        // Tells the chart its data and axes changed, resets any zoom, then redraws.
        air_leakLC.notifyDataSetChanged();
        air_leakLC.fitScreen();
        air_leakLC.invalidate();
    }

    // X축 날짜로 바꾸기
    public class TimeAxisValueFormatter extends ValueFormatter {
        BarLineChartBase<?> chart;

        TimeAxisValueFormatter(BarLineChartBase<?> chart) {
            this.chart = chart;
        }

        @Override
        public String getFormattedValue(float value) {
            // 데이터 범위 밖의 인덱스는 빈 문자열로 처리
            ConvertTimeZone tzc = new ConvertTimeZone();
            String time = "";

            // The cast truncates, e.g. 2.7 becomes item 2; indexes outside the list, including
            // negatives, keep the empty label.
            int i = (int) value;    // 소수점 버림

            if (i > -1 && i < machine_array.size()) {
                try {
                    // Week and month labels keep the converted date from index 8 on; "day" and an
                    // empty date_type use characters 11 to 15 of the converted time.
                    if (!TextUtils.isEmpty(date_type) && !date_type.equals("day")) {
                        if (date_type.equals("week") || date_type.equals("month")) {
                            time = tzc.convertKoreaTimeD(machine_array.get(i).getTime());
                            time = time.substring(8);
                        }
                    }
                    else {
                        time = tzc.convertKoreaTimeS(machine_array.get(i).getTime());
                        time = time.substring(11, 16);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            return time;
        }
    }
}
