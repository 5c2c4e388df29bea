/*
 * Lets the user choose a time range for a monitoring report on one machine, then starts
 * FragmentActivity with intent extras that describe that range. Four mode radio buttons switch
 * between layouts. Day mode uses one date plus start and end hour spinners. Week and month modes
 * use year, month and week spinners. Date mode uses a start date and an end date picked through
 * chained DatePickerDialogs. The listeners write the shared fields type, year, month, week,
 * start_time, end_time and min_calendar, and the confirm button reads them to build the intent.
 * onCreate must run first: it binds every view, fills the spinners with today's defaults, and then
 * installs the listeners through init_Listener.
 */
package kr.co.cyvaren.Util.CustomView;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.Product.MachineItem;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Common;

/**
 * Keeps the machine passed in, the current selection and the view references in fields, so that
 * the anonymous listeners created in init_Listener and onCreate all read and write the same state.
 */
public class MonitoringReportDialog extends Dialog {

    // ---------- 클래스 ----------
    private Context context;

    // ---------- 변수 ----------
    private boolean is_report = true;
    /**
     * Hour positions of the two time spinners. The spinner listeners keep start_time at or below
     * end_time. The defaults 0 and 23 match the full-day selection that onCreate and the day mode
     * handler make.
     */
    private int start_time = 0;
    private int end_time = 23;

    /**
     * When true, the next init_week() call selects week 1 and clears the flag, and year_listener
     * moves the month spinner to January. The week mode handler and init_week() set it back to
     * false.
     */
    private boolean init_week = false;

    /**
     * The day after the chosen start date, used as the earliest and anchor date of the end-date
     * pickers. It stays null until date mode is selected or a compare start date is picked, so
     * both end-date click handlers check it first.
     */
    private Calendar min_calendar;

    /**
     * year and month hold plain numbers as text, with the year suffix stripped. week is a 1-based
     * week index, or "0" in month mode. type is one of "day", "week", "month" or "date" and picks
     * the confirm branch.
     */
    private String year, month, week, type, cp_name;

    /**
     * Machine ids sent as value1 to the comparison screen. Only the compare branch of the confirm
     * button reads it, and it rejects a list with fewer than two entries.
     */
    private ArrayList<String> mc_idx_list;
    /**
     * this_week and this_month are today's week of the month and 1-based month. They are captured
     * once in onCreate and used as the upper limit that stops future weeks and months being
     * picked. total_week is the number of weeks in the month shown, and it decides which week
     * array fills the week spinner.
     */
    private int this_week, this_month, total_week;

    private Handler hdr;

    /**
     * ori_machine_data supplies getMcIdx() for value1 of every single-report intent.
     */
    private ArrayItem<MachineItem> machineItem;
    private MachineItem ori_machine_data;

    private ArrayAdapter<CharSequence> start_adapter, end_adapter;
    /**
     * Holds one entry per year from 2020 to the current year, ending with the current year. The
     * week and month mode handlers select its last entry to go back to this year.
     */
    private ArrayAdapter<String> year_adapter;

    // ---------- UI ----------
    // 단일 분석 보고서.. 월간/주간 보고서, 기간 보고서
    private Spinner select_yearSN, select_monthSN, select_weekSN;
    private Spinner report_start_timeSN, report_end_timeSN;

    private RadioButton select_type_dayRB, select_type_weekRB, select_type_monthRB, select_type_dateRB;

    private LinearLayout report_select_week_monthLL, report_select_dateLL, report_select_dayLL;

    private TextView select_cancelTV, select_confirmTV;

    private TextView report_start_dateTV, report_end_dateTV, report_regular_publishTV;
    private TextView report_select_dayTV;

    // 다중 비교
    private RecyclerView compare_mac_listRV;
    private TextView compare_start_dateTV, compare_end_dateTV;
    private TextView compare_ori_macTV;

    private TextView compare_ori_airlineTV, compare_ori_cp_nameTV, compare_ori_pd_nameTV;

    private LinearLayout compareLL, reportLL, compare_dateLL;
    private TextView reportTV, compareTV;

    /**
     * Only stores its arguments. No view exists until onCreate calls setContentView, so all view
     * setup happens there.
     */
    public MonitoringReportDialog(Context context, Handler hdr, MachineItem ori_machine_data, String cp_name, ArrayItem<MachineItem> machineItem) {
        super(context);
        this.context = context;
        this.hdr = hdr;
        this.ori_machine_data = ori_machine_data;
        this.cp_name = cp_name;
        this.machineItem = machineItem;

    }

    // 날짜 선택 리스너
    private DatePickerDialog.OnDateSetListener callbackMethod, report_callbackMethod, day_CallbackMethod;
    private DatePickerDialog.OnDateSetListener endCallbackMethod, report_endCallbackMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView. The transparent background
        // lets the layout's own drawable show its shape.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_monitoring_report);

        // 다이얼로그 크기 설정
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // Sizes the dialog to 95% of the display width and 90% of its height. For example, a
        // 1080x2000 display gives 1026x1800.
        getWindow().setLayout((int) (width * 0.95f), (int) (height * 0.9f));

        select_monthSN = findViewById(R.id.select_monthSN); // 월 선택 Spinner
        select_weekSN = findViewById(R.id.select_weekSN);   // 주 선택 Spinner
        select_cancelTV = findViewById(R.id.select_cancelTV); // 취소
        select_confirmTV = findViewById(R.id.select_confirmTV); // 확인

        select_type_weekRB = findViewById(R.id.select_type_weekRB); // 주별
        select_type_monthRB = findViewById(R.id.select_type_monthRB); // 월별
        select_yearSN = findViewById(R.id.select_yearSN);

        reportTV = findViewById(R.id.reportTV);
        compareTV = findViewById(R.id.compareTV);
        compare_start_dateTV = findViewById(R.id.compare_start_dateTV);
        compare_end_dateTV = findViewById(R.id.compare_end_dateTV);
        compare_ori_macTV = findViewById(R.id.compare_ori_macTV);
        reportLL = findViewById(R.id.reportLL);
        compareLL = findViewById(R.id.compareLL);
        compare_mac_listRV = findViewById(R.id.compare_mac_listRV);
        compare_dateLL = findViewById(R.id.compare_dateLL);
        compare_ori_cp_nameTV = findViewById(R.id.compare_ori_cp_nameTV);
        compare_ori_airlineTV = findViewById(R.id.compare_ori_airlineTV);
        compare_ori_pd_nameTV = findViewById(R.id.compare_ori_pd_nameTV);

        select_type_dateRB = findViewById(R.id.select_type_dateRB); // 날짜별
        report_select_week_monthLL = findViewById(R.id.report_select_week_monthLL);   // select_week_monthLL
        report_select_dateLL = findViewById(R.id.report_select_dateLL); // select_dateLL
        report_start_dateTV = findViewById(R.id.report_start_dateTV);   // 분석 시작 날짜
        report_end_dateTV = findViewById(R.id.report_end_dateTV);   // 분석 종료 날짜
        report_regular_publishTV = findViewById(R.id.report_regular_publishTV);   // 정기발행
        report_select_dayLL = findViewById(R.id.report_select_dayLL);  // 데일리 레이아웃
        report_select_dayTV = findViewById(R.id.report_select_dayTV);   // 날짜 선택
        select_type_dayRB = findViewById(R.id.select_type_dayRB);   // 일별
        report_start_timeSN = findViewById(R.id.report_start_timeSN); // 분석 시작 시간
        report_end_timeSN = findViewById(R.id.report_end_timeSN);  // 분석 끝 시간


        // Starts in day mode with today's date and the full 0 to 23 hour range, the same state the
        // day radio handler sets.
        type = "day";
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA);
        String today = format.format(cal.getTime());
        report_select_dayTV.setText(today);
        start_adapter=ArrayAdapter.createFromResource(getContext(),R.array.start_time,R.layout.custom_spinner_item_blue);
        start_adapter.setDropDownViewResource(R.layout.custom_spinner_item_blue);
        report_start_timeSN.setAdapter(start_adapter);
        end_adapter=ArrayAdapter.createFromResource(getContext(),R.array.end_time,R.layout.custom_spinner_item_blue);
        end_adapter.setDropDownViewResource(R.layout.custom_spinner_item_blue);
        report_end_timeSN.setAdapter(end_adapter);

        report_start_timeSN.setSelection(0);
        report_end_timeSN.setSelection(23);

        // Reads the current week and the 1-based month, then moves cal to the last day of this
        // month. WEEK_OF_MONTH on that day gives how many weeks the month spans. For example, a
        // 31-day month that starts on a Saturday gives 6. The year read afterwards is unchanged,
        // because only the day moved.
        this_week = cal.get(Calendar.WEEK_OF_MONTH);
        this_month = cal.get(Calendar.MONTH) + 1;
        int last = cal.getActualMaximum(Calendar.DATE);
        cal.set(cal.get(Calendar.YEAR),this_month-1,last);

        total_week = cal.get(Calendar.WEEK_OF_MONTH);

        year = cal.get(Calendar.YEAR) + "";
        month = this_month + "";

        // 설비 조회 년도 스피너 설정 start
        year_adapter = new ArrayAdapter<String>(getContext(), R.layout.custom_spinner_item_black);
        // Year labels run from 2020 up to the current year. In 2024 that gives five entries, and
        // the last one, the current year, is selected.
        for (int i = 2020; i <= cal.get(Calendar.YEAR); i++) {
            year_adapter.add(i + "년");
        }
        // The year and month listeners are detached while their adapters and first selections are
        // installed, and they are reattached at the end of onCreate.
        select_yearSN.setOnItemSelectedListener(null);
        select_monthSN.setOnItemSelectedListener(null);
        select_yearSN.setAdapter(year_adapter);
        select_yearSN.setSelection(year_adapter.getCount() - 1);

        // 월
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.month, R.layout.custom_spinner_item_purple);
        select_monthSN.setAdapter(adapter);
        select_monthSN.setSelection(this_month - 1);

        // Picks the week list by month length: fewer than 5 weeks uses the 4-entry array, exactly
        // 5 uses the 5-entry array, and more uses the 6-entry array. The same rule is repeated in
        // init_week().
        if (total_week < 5) {
            // 주차
            adapter = ArrayAdapter.createFromResource(getContext(), R.array.select_week_4, R.layout.custom_spinner_item_black);
        } else if (total_week == 5) {
            adapter = ArrayAdapter.createFromResource(getContext(), R.array.select_week_5, R.layout.custom_spinner_item_black);
        } else {
            adapter = ArrayAdapter.createFromResource(getContext(), R.array.select_week_6, R.layout.custom_spinner_item_black);
        }
        select_weekSN.setAdapter(adapter);
        // Week positions are 0-based, so the current week N selects position N-1.
        select_weekSN.setSelection(this_week - 1);

        select_yearSN.setOnItemSelectedListener(year_listener);
        select_monthSN.setOnItemSelectedListener(month_listener);

        // Must come after every findViewById above, because init_Listener registers listeners on
        // these views and would fail on unbound ones.
        init_Listener();
    }

    // 선택한 연/월의 주차 목록 갱신
    void init_week() {
        Calendar calendar = Calendar.getInstance();

        int y = Integer.parseInt(year);
        int m = Integer.parseInt(month);
        calendar.set(y, m - 1, 1);
        calendar.set(y, m - 1, calendar.getActualMaximum(Calendar.DATE));
        total_week = calendar.get(Calendar.WEEK_OF_MONTH);

        ArrayAdapter<CharSequence> adapter = null;

        if (total_week < 5) {
            // 주차
            adapter = ArrayAdapter.createFromResource(getContext(), R.array.select_week_4, R.layout.custom_spinner_item_black);
        } else if (total_week == 5) {
            adapter = ArrayAdapter.createFromResource(getContext(), R.array.select_week_5, R.layout.custom_spinner_item_black);
        } else {
            adapter = ArrayAdapter.createFromResource(getContext(), R.array.select_week_6, R.layout.custom_spinner_item_black);
        }
        select_weekSN.setAdapter(adapter);
        // When the flag is false the current-week index is restored, even for another month,
        // capped at the month's last week. Otherwise the first week is selected and the flag is
        // cleared.
        if (!init_week) {
            select_weekSN.setSelection(Math.min(this_week, total_week) - 1);
        } else {
            select_weekSN.setSelection(0);
            init_week = false;
        }
    }

    /**
     * Strips the year suffix from the label to get the numeric year. If the chosen year is the
     * current one and the stored month lies past this_month, it pulls the month spinner back to
     * this month, which in turn runs month_listener to update month and the week list.
     */
    AdapterView.OnItemSelectedListener year_listener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            year = select_yearSN.getSelectedItem().toString();
            year = year.replace("년", "");
            if (init_week) select_monthSN.setSelection(0);
            else if (Integer.parseInt(year) == Calendar.getInstance().get(Calendar.YEAR)
                    && Integer.parseInt(month) > this_month) select_monthSN.setSelection(this_month - 1);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * The position i is 0-based, so i + 1 is the month number. In the current year a future month
     * shows a toast and snaps back. For example, with this_month 5, choosing position 6 (July)
     * resets to position 4. Otherwise month is stored and init_week() rebuilds the week list.
     */
    AdapterView.OnItemSelectedListener month_listener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            Calendar cal = Calendar.getInstance();
            if (Integer.parseInt(year) == cal.get(Calendar.YEAR) && (i + 1) > this_month) {
                Common.getInstance().toastShow(context, "현재보다 미래의 일자는 선택할 수 없습니다.");
                select_monthSN.setSelection(this_month - 1);
            } else {
                month = (i + 1) + "";
                init_week();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    void init_Listener() {
        // Week limits apply only when both the year and the month are the current ones. There a
        // week past this_week shows a toast and snaps back to the current week. Otherwise week is
        // stored 1-based.
        select_weekSN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Calendar cal = Calendar.getInstance();
                if (Integer.parseInt(year) == cal.get(Calendar.YEAR)
                        && Integer.parseInt(month) == (cal.get(Calendar.MONTH) + 1)
                        && (i + 1) > this_week) {
                    Common.getInstance().toastShow(context, "현재보다 미래의 일자는 선택할 수 없습니다.");
                    select_weekSN.setSelection(this_week - 1);
                } else {
                    week = (i + 1) + "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // 일별 ( select_type_dayRB )
        select_type_dayRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    select_type_dayRB.setChecked(true);
                    select_type_weekRB.setChecked(false);
                    select_type_monthRB.setChecked(false);
                    select_type_dateRB.setChecked(false);

                    type = "day";

                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA);
                    String today = format.format(cal.getTime());
                    report_select_dayTV.setText(today);

                    report_start_timeSN.setSelection(0);
                    report_end_timeSN.setSelection(23);
                    start_time = 0;
                    end_time = 23;

                    report_select_dayLL.setVisibility(View.VISIBLE);
                    select_weekSN.setVisibility(View.GONE);
                    report_select_week_monthLL.setVisibility(View.GONE);
                    report_select_dateLL.setVisibility(View.GONE);

                }
            }
        });

        // 분석 날짜 ( report_select_dayTV )
        report_select_dayTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(getContext(), day_CallbackMethod, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
                dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                dialog.show();
            }
        });
        // DatePicker months are 0-based, so one is added. Month and day are zero-padded to match
        // the yyyy.MM.dd text from onCreate. For example, year 2024, monthOfYear 2, day 5 gives
        // "2024.03.05".
        day_CallbackMethod = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                String month = (monthOfYear + 1) + "";
                String day = dayOfMonth + "";

                if ((monthOfYear + 1) < 10) month = "0" + month;
                if (dayOfMonth < 10) day = "0" + day;
                report_select_dayTV.setText(year + "." + month + "." + day);
            }
        };

        // 분석 시작시간 ( report_start_timeSN )
        report_start_timeSN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > end_time) {
                    Common.getInstance().toastShow(context, "시작시간을 종료시간보다 작게 설정하세요.");
                    report_start_timeSN.setSelection(start_time);
                } else {
                    start_time = i;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // 분석 끝시간 ( report_end_timeSN )
        report_end_timeSN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i < start_time) {
                    Common.getInstance().toastShow(context, "종료시간을 시작시간보다 크게 설정하세요.");
                    report_end_timeSN.setSelection(end_time);
                } else {
                    end_time = i;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // 주별 ( select_type_weekRB )
        select_type_weekRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    select_type_dayRB.setChecked(false);
                    select_type_weekRB.setChecked(true);
                    select_type_monthRB.setChecked(false);
                    select_type_dateRB.setChecked(false);

                    type = "week";
                    week = this_week + "";

                    report_select_dayLL.setVisibility(View.GONE);
                    select_weekSN.setVisibility(View.VISIBLE);
                    report_select_week_monthLL.setVisibility(View.VISIBLE);
                    report_select_dateLL.setVisibility(View.GONE);

                    select_yearSN.setSelection(year_adapter.getCount() - 1);
                    select_weekSN.setSelection(this_week - 1);
                    select_monthSN.setSelection(this_month - 1);
                    init_week = false;
                }
            }
        });

        // 월별 ( select_type_monthRB )
        select_type_monthRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    select_type_dayRB.setChecked(false);
                    select_type_monthRB.setChecked(true);
                    select_type_weekRB.setChecked(false);
                    select_type_dateRB.setChecked(false);

                    type = "month";
                    week = "0";

                    report_select_dayLL.setVisibility(View.GONE);
                    select_weekSN.setVisibility(View.GONE);
                    report_select_week_monthLL.setVisibility(View.VISIBLE);
                    report_select_dateLL.setVisibility(View.GONE);

                    select_yearSN.setSelection(year_adapter.getCount() - 1);
                    select_monthSN.setSelection(this_month - 1);
                }
            }
        });

        // 날짜별 ( select_type_dateRB )
        select_type_dateRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    select_type_dayRB.setChecked(false);
                    select_type_monthRB.setChecked(false);
                    select_type_weekRB.setChecked(false);
                    select_type_dateRB.setChecked(true);
                    type = "date";

                    report_select_dayLL.setVisibility(View.GONE);
                    select_weekSN.setVisibility(View.GONE);
                    report_select_week_monthLL.setVisibility(View.GONE);
                    report_select_dateLL.setVisibility(View.VISIBLE);

                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA);
                    String today = format.format(cal.getTime());
                    cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE) - 7);
                    String endday = format.format(cal.getTime());
                    report_start_dateTV.setText(endday);
                    report_end_dateTV.setText(today);
                    min_calendar = Calendar.getInstance();
                }
            }
        });

        // 분석 시작 달력 ( report_start_dateTV )
        report_start_dateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal = Calendar.getInstance();

                DatePickerDialog dialog = new DatePickerDialog(getContext(), report_callbackMethod, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE) - 1);
                dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        DatePickerDialog dialog = new DatePickerDialog(getContext(), report_endCallbackMethod, min_calendar.get(Calendar.YEAR), min_calendar.get(Calendar.MONTH), min_calendar.get(Calendar.DATE));
                        dialog.getDatePicker().setMinDate(min_calendar.getTimeInMillis());
                        Calendar cal = Calendar.getInstance();
                        cal.set(min_calendar.get(Calendar.YEAR), min_calendar.get(Calendar.MONTH) + 1, min_calendar.get(Calendar.DATE));
                        dialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
                        dialog.show();
                    }
                });
                dialog.show();
            }
        });

        // 분석 끝 날짜 ( report_end_dateTV )
        report_end_dateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (min_calendar != null) {
                    DatePickerDialog dialog = new DatePickerDialog(getContext(), report_endCallbackMethod, min_calendar.get(Calendar.YEAR), min_calendar.get(Calendar.MONTH), min_calendar.get(Calendar.DATE));
                    dialog.getDatePicker().setMinDate(min_calendar.getTimeInMillis());
                    Calendar cal = Calendar.getInstance();
                    cal.set(min_calendar.get(Calendar.YEAR), min_calendar.get(Calendar.MONTH) + 1, min_calendar.get(Calendar.DATE));
                    dialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
                    dialog.show();
                } else {
                    Common.getInstance().toastShow(context, "먼저 시작기간을 선택해주세요.");
                }
            }
        });

        // Writes the padded start date, then moves min_calendar to the following day. Lenient
        // handling turns March 31 plus one into April 1. The end text is then set from parsing
        // min_calendar's Date.toString() text with the yyyy.MM.dd pattern. If that parse fails,
        // the end text becomes the start date, which the confirm button treats as no range chosen
        // until an end date is picked.
        report_callbackMethod = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                String month = (monthOfYear + 1) + "";
                String day = dayOfMonth + "";
                if ((monthOfYear + 1) < 10) month = "0" + month;
                if (dayOfMonth < 10) day = "0" + day;
                report_start_dateTV.setText(year + "." + month + "." + day);

                min_calendar.set(year, monthOfYear, dayOfMonth + 1);
                SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA);

                try {
                    report_end_dateTV.setText(format.parse(min_calendar.getTime() + "") + "");
                } catch (ParseException e) {
                    report_end_dateTV.setText(year + "." + month + "." + day);
                    e.printStackTrace();
                }
            }
        };

        // Pads and writes the chosen end date in the same yyyy.MM.dd form that the confirm button
        // sends.
        report_endCallbackMethod = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                String month = (monthOfYear + 1) + "";
                String day = dayOfMonth + "";
                if ((monthOfYear + 1) < 10) month = "0" + month;
                if (dayOfMonth < 10) day = "0" + day;
                report_end_dateTV.setText(year + "." + month + "." + day);
            }
        };

        // Switches the tab styling to the single report and shows its layout. is_report is set
        // true, so the confirm button takes the single-report branch.
        reportTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Common.getInstance().toastShow(context, "단일분석은 무료 입니다.");
                reportTV.setTextColor(Color.WHITE);
                reportTV.setBackground(null);
                compareTV.setTextColor(getContext().getResources().getColor(R.color.color_bg_purple));
                compareTV.setBackgroundResource(R.drawable.bg_round_white_except_left);
                reportLL.setVisibility(View.VISIBLE);
                compareLL.setVisibility(View.GONE);
                is_report = true;
            }
        });

        // Only shows a toast. Tapping it does not switch the tab or change is_report.
        compareTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Common.getInstance().toastShow(context, "다중비교는 유료 서비스 입니다.");
            }
        });

        // Works the same way as the report start picker, but uses callbackMethod and
        // endCallbackMethod, which write the compare date views.
        compare_start_dateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(getContext(), callbackMethod, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE) - 1);
                dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        DatePickerDialog dialog = new DatePickerDialog(getContext(), endCallbackMethod, min_calendar.get(Calendar.YEAR), min_calendar.get(Calendar.MONTH), min_calendar.get(Calendar.DATE));
                        dialog.getDatePicker().setMinDate(min_calendar.getTimeInMillis());
                        Calendar cal = Calendar.getInstance();
                        cal.set(min_calendar.get(Calendar.YEAR), min_calendar.get(Calendar.MONTH) + 1, min_calendar.get(Calendar.DATE));
                        dialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
                        dialog.show();
                    }
                });
                dialog.show();
            }
        });

        compare_end_dateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (min_calendar != null) {
                    DatePickerDialog dialog = new DatePickerDialog(getContext(), endCallbackMethod, min_calendar.get(Calendar.YEAR), min_calendar.get(Calendar.MONTH), min_calendar.get(Calendar.DATE));
                    dialog.getDatePicker().setMinDate(min_calendar.getTimeInMillis());
                    Calendar cal = Calendar.getInstance();
                    cal.set(min_calendar.get(Calendar.YEAR), min_calendar.get(Calendar.MONTH) + 1, min_calendar.get(Calendar.DATE));
                    dialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
                    dialog.show();
                } else {
                    Common.getInstance().toastShow(context, "먼저 시작기간을 선택해주세요.");
                }
            }
        });

        // Unlike report_callbackMethod, this creates a fresh min_calendar before moving it to the
        // day after the chosen start. The parse fallback works the same way.
        callbackMethod = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                String month = (monthOfYear + 1) + "";
                String day = dayOfMonth + "";
                if ((monthOfYear + 1) < 10) month = "0" + month;
                if (dayOfMonth < 10) day = "0" + day;
                compare_start_dateTV.setText(year + "." + month + "." + day);

                min_calendar = Calendar.getInstance();
                min_calendar.set(year, monthOfYear, dayOfMonth + 1);
                SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA);

                try {
                    compare_end_dateTV.setText(format.parse(min_calendar.getTime() + "") + "");
                } catch (ParseException e) {
                    compare_end_dateTV.setText(year + "." + month + "." + day);
                    e.printStackTrace();
                }
            }
        };

        // Writes the padded compare end date.
        endCallbackMethod = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                String month = (monthOfYear + 1) + "";
                String day = dayOfMonth + "";
                if ((monthOfYear + 1) < 10) month = "0" + month;
                if (dayOfMonth < 10) day = "0" + day;
                compare_end_dateTV.setText(year + "." + month + "." + day);
            }
        };

        // Regular publishing only shows a toast here.
        report_regular_publishTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Common.getInstance().toastShow(getContext(), "소비전력 레포트 발행은 유료 입니다.");
            }
        });

        select_cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Builds the FragmentActivity intent from the mode state. Date mode rejects equal start
        // and end texts, and otherwise sends them as shown, in yyyy.MM.dd form. Day mode appends
        // two-digit hours to the chosen day. For example, 2024.03.05 with hours 9 to 17 sends
        // "2024.03.05.09" and "2024.03.05.17". Week and month modes send year, month and week
        // under type "monitoring_report" instead of "monitoring_report2".
        select_confirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_report) {
                    if (type.equals("date")) {
                        if (report_start_dateTV.getText().equals(report_end_dateTV.getText())) {
                            Common.getInstance().toastShow(context, "분석 할 기간을 선택해주세요.");
                        } else {
                            Intent intent = new Intent(context, FragmentActivity.class);
                            intent.putExtra("title", "모니터링 레포트");
                            intent.putExtra("type", "monitoring_report2");
                            intent.putExtra("value1", ori_machine_data.getMcIdx());
                            intent.putExtra("select_type", type);

                            intent.putExtra("start_date", report_start_dateTV.getText().toString());
                            intent.putExtra("end_date", report_end_dateTV.getText().toString());

                            intent.putExtra("cp_name", cp_name);

                            context.startActivity(intent);
                        }
                    } else if (type.equals("day")) {

                        String report_day = report_select_dayTV.getText().toString();

                        String start_time_text = start_time+"";
                        String end_time_text = end_time+"";
                        // Pads single-digit hours so that the date-hour string always ends in two
                        // digits, for example 9 becomes "09".
                        if (start_time < 10) start_time_text = "0" + start_time_text;
                        if (end_time < 10) end_time_text = "0" + end_time_text;

                        Intent intent = new Intent(context, FragmentActivity.class);
                        intent.putExtra("title", "모니터링 레포트");
                        intent.putExtra("type", "monitoring_report2");
                        intent.putExtra("value1", ori_machine_data.getMcIdx());
                        intent.putExtra("select_type", type);

                        intent.putExtra("start_date", report_day+"."+start_time_text);
                        intent.putExtra("end_date", report_day+"."+end_time_text);

                        intent.putExtra("cp_name", cp_name);

                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, FragmentActivity.class);
                        intent.putExtra("title", "모니터링 레포트");
                        intent.putExtra("type", "monitoring_report");
                        intent.putExtra("value1", ori_machine_data.getMcIdx());
                        intent.putExtra("select_type", type);
                        intent.putExtra("year", year);
                        intent.putExtra("month", month);
                        intent.putExtra("week", week);
                        intent.putExtra("cp_name", cp_name);

                        context.startActivity(intent);
                    }
                } else {
                    // 비교
                    if (mc_idx_list.size() < 2) {
                        Common.getInstance().toastShow(context, "비교 할 기계를 한 대 이상 선택해주세요.");
                    } else if (compare_start_dateTV.getText().equals(compare_end_dateTV.getText())) {
                        Common.getInstance().toastShow(context, "비교 할 기간을 선택해주세요.");
                    } else {
                        Intent intent = new Intent(context, FragmentActivity.class);
                        intent.putExtra("title", "모니터링 레포트");
                        intent.putExtra("type", "monitoring_compare");
                        intent.putExtra("value1", mc_idx_list);
                        intent.putExtra("value2", compare_start_dateTV.getText());
                        intent.putExtra("value3", compare_end_dateTV.getText());
                        context.startActivity(intent);
                    }
                }
            }
        });

    }
}
