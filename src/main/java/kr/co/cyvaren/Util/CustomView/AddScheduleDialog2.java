/*
 * Shows a dialog that collects one weekly relay schedule: start and end weekday, start and end
 * time, and a memo. It hands them to the caller's clickListener as a string map. In onCreate it
 * counts the stored RelayData rows by start day, so no day gets more than five schedules, and
 * preselects the first day that still has room. The spinner listeners keep start_position and
 * end_position current, and a start-day change also moves the end spinner to that day. On add, the
 * time views are parsed and zero-padded, same-day order is checked, and check_section tests for
 * overlap in minutes from Sunday 00:00 before the callback runs and the dialog closes.
 */
package kr.co.cyvaren.Util.CustomView;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.cyvaren.Data.Product.RelayData;
import kr.co.cyvaren.R;

/**
 * The caller gets the result only through clickListener.clickBtn, and the dialog dismisses itself
 * right after.
 */
public class AddScheduleDialog2 extends Dialog {

    Context context;
    private LinearLayout startLL;
    private TextView start_timeTV;
    private TextView start_minTV;

    private LinearLayout endLL;
    private TextView end_timeTV;
    private TextView end_minTV;

    private TextView add_scheduleTV;

    private EditText schedule_memoET;

    private Spinner end_daySN;
    private Spinner start_daySN;

    /**
     * Both indices are positions in R.array.week, from 0 to 6, and are sent unchanged as
     * rs_start_day and rs_end_day; both start at 0 until a spinner reports a selection.
     */
    private int start_position;
    private int end_position;

    private ArrayAdapter<CharSequence> start_day_adapter;
    private ArrayAdapter<CharSequence> end_day_adapter;

    private TextView start_divideTV;
    private TextView end_divideTV;

    private Handler hdr;

    private clickListener clickListener;

    //요일별 구간 제양을 위한 변수
    private int sun;
    private int mon;
    private int tue;
    private int wen;
    private int thu;
    private int fri;
    private int sat;
    /**
     * The constructor replaces this empty list with the caller's own list reference, which both
     * onCreate and check_section read.
     */
    private ArrayList<RelayData> relay_array = new ArrayList<>();

    /**
     * Any Handler passed in is only stored; the relay list must already hold the rows this dialog
     * checks against.
     */
    public AddScheduleDialog2(Context context, Handler hdr, ArrayList<RelayData> relay_array,clickListener clickListener) {
        super(context);
        this.context = context;
        this.hdr = hdr;
        this.clickListener = clickListener;
        this.relay_array = relay_array;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        // A transparent window background leaves only the layout's own drawing visible, around the
        // rounded or inset edges.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_add_schedule2);


        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Sizes the dialog to 95% of the screen width and 90% of its height; on a 1080x1920
        // display that is 1026x1728.
        getWindow().setLayout((int)(size.x*0.95f), (int)(size.y*0.9f));


        //컴포넌트 아이디 할당
        add_scheduleTV = (TextView)findViewById(R.id.add_scheduleTV);
        schedule_memoET = (EditText) findViewById(R.id.schedule_memoET);
        end_daySN = (Spinner)findViewById(R.id.end_daySN);
        start_daySN = (Spinner)findViewById(R.id.start_daySN);
        start_divideTV = (TextView)findViewById(R.id.start_divideTV);
        end_divideTV = (TextView)findViewById(R.id.end_divideTV);

        startLL = (LinearLayout)findViewById(R.id.startLL);
        start_timeTV = (TextView)findViewById(R.id.start_timeTV);
        start_minTV = (TextView)findViewById(R.id.start_minTV);

        endLL = (LinearLayout)findViewById(R.id.endLL);
        end_timeTV = (TextView)findViewById(R.id.end_timeTV);
        end_minTV = (TextView)findViewById(R.id.end_minTV);

        //요일 spinner 할당
        //시작날짜 요일
        start_day_adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.week, R.layout.custom_spinner_item_blue);
        // Both spinners load the same weekday array and item layout, so a position means the same
        // day in each.
        start_day_adapter
                .setDropDownViewResource(R.layout.custom_spinner_item_blue);
        start_daySN.setAdapter(start_day_adapter);


       //종료날짜 요일
        end_day_adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.week, R.layout.custom_spinner_item_blue);
        end_day_adapter
                .setDropDownViewResource(R.layout.custom_spinner_item_blue);
        end_daySN.setAdapter(end_day_adapter);

       //릴레이 구간을 돌면 횟수 카운팅 및 가용성 가능한 요일 카운팅
        if(relay_array.size()>0){
            for (int i = 0; i < relay_array.size(); i++) {
                // Only the start day is counted, so a row from Saturday into Sunday counts for
                // Saturday alone. A start day outside "0" to "6" matches no case and is not
                // counted.
                switch (relay_array.get(i).getRsStartDay()) {
                    //시작 날자 카운팅
                    case "0":
                        sun += 1;
                        break;
                    case "1":
                        mon += 1;
                        break;
                    case "2":
                        tue += 1;
                        break;
                    case "3":
                        wen += 1;
                        break;
                    case "4":
                        thu += 1;
                        break;
                    case "5":
                        fri += 1;
                        break;
                    case "6":
                        sat += 1;
                        break;
                }

            }
        }

        //릴레이 구간의 가용성을 체크하여 가능한 요일의 position 지정
        if(sun < 5){
            // Picks the first day from Sunday on that has fewer than five rows. With Sunday at 5
            // and Monday at 2, Monday (1) is chosen. If every day is full, no selection is set
            // here.
            start_daySN.setSelection(0);
        } else if(mon < 5){
            start_daySN.setSelection(1);
        } else if(tue < 5){
            start_daySN.setSelection(2);
        } else if(wen < 5){
            start_daySN.setSelection(3);
        } else if(thu < 5){
            start_daySN.setSelection(4);
        } else if(fri < 5){
            start_daySN.setSelection(5);
        } else if(sat < 5){
            start_daySN.setSelection(6);
        }

        //리스너 할당
        init_Listener();

    }


    //리스너 할당 시작
    void init_Listener() {

       //start_daySN 클릭이벤트
        start_daySN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Spinner reports its current selection once it is laid out, so this also runs for the
            // preselected day and copies it to the end spinner.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Each case uses the same rule: a day that already holds five or more rows is
                // refused, and any other day becomes the start day and the end day.
                switch (position) {
                    case 0:
                        if(sun > 4){
                            Toast.makeText(getContext(), "하루에 최대 다섯개의 스케줄 등록이 가능합니다.\n" +
                                    "새로운 스케줄을 추가하려면 기존 스케줄을 삭제 후 진행해주세요.", Toast.LENGTH_SHORT).show();
                            // Setting the spinner back to the last accepted day fires this
                            // listener again for that day, which again sets end_daySN to it.
                            start_daySN.setSelection(start_position);

                        }else{
                            // A new start day always resets the end day to match, so a schedule on
                            // one day is the default, and the end spinner is changed only after
                            // that.
                            end_daySN.setSelection(0);
                            start_position = 0;
                        }
                        break;
                    case 1:
                        if(mon > 4){
                            Toast.makeText(getContext(), "하루에 최대 다섯개의 스케줄 등록이 가능합니다.\n" +
                                    "새로운 스케줄을 추가하려면 기존 스케줄을 삭제 후 진행해주세요.", Toast.LENGTH_SHORT).show();
                            start_daySN.setSelection(start_position);
                        }else{
                            end_daySN.setSelection(1);
                            start_position = 1;
                        }
                        break;
                    case 2:
                        if(tue > 4){
                            Toast.makeText(getContext(), "하루에 최대 다섯개의 스케줄 등록이 가능합니다.\n" +
                                    "새로운 스케줄을 추가하려면 기존 스케줄을 삭제 후 진행해주세요.", Toast.LENGTH_SHORT).show();
                            start_daySN.setSelection(start_position);
                        }else{
                            end_daySN.setSelection(2);
                            start_position = 2;
                        }
                        break;
                    case 3:
                        if(wen > 4){
                            Toast.makeText(getContext(), "하루에 최대 다섯개의 스케줄 등록이 가능합니다.\n" +
                                    "새로운 스케줄을 추가하려면 기존 스케줄을 삭제 후 진행해주세요.", Toast.LENGTH_SHORT).show();
                            start_daySN.setSelection(start_position);
                        }else{
                            end_daySN.setSelection(3);
                            start_position = 3;
                        }
                        break;
                    case 4:
                        if(thu > 4){
                            Toast.makeText(getContext(), "하루에 최대 다섯개의 스케줄 등록이 가능합니다.\n" +
                                    "새로운 스케줄을 추가하려면 기존 스케줄을 삭제 후 진행해주세요.", Toast.LENGTH_SHORT).show();
                            start_daySN.setSelection(start_position);
                        }else{
                            end_daySN.setSelection(4);
                            start_position = 4;
                        }
                        break;
                    case 5:
                        if(fri > 4){
                            Toast.makeText(getContext(), "하루에 최대 다섯개의 스케줄 등록이 가능합니다.\n" +
                                    "새로운 스케줄을 추가하려면 기존 스케줄을 삭제 후 진행해주세요.", Toast.LENGTH_SHORT).show();
                            start_daySN.setSelection(start_position);
                        }else{
                            end_daySN.setSelection(5);
                            start_position = 5;
                        }
                        break;
                    case 6:
                        if(sat > 4){
                            Toast.makeText(getContext(), "하루에 최대 다섯개의 스케줄 등록이 가능합니다.\n" +
                                    "새로운 스케줄을 추가하려면 기존 스케줄을 삭제 후 진행해주세요.", Toast.LENGTH_SHORT).show();
                            start_daySN.setSelection(start_position);
                        }else{
                            end_daySN.setSelection(6);
                            start_position = 6;
                        }
                        break;
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //end_daySN 클릭이벤트
        end_daySN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // This tracks whatever day the user chooses, and also the day set from the start
                // spinner.
                end_position = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //시작시간설정
        startLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A start time copies itself into the end views as well, so until the end picker
                // is used the range is empty and the add button refuses it.
                TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {

                        // Values below ten get a leading zero, so 7:05 becomes "07" and "05",
                        // which are the two-digit strings sent and later stored.
                        if (hour < 10) {
                            start_timeTV.setText("0" + hour);
                            end_timeTV.setText("0" + hour);
                        } else {
                            start_timeTV.setText(hour + "");
                            end_timeTV.setText(hour + "");
                        }

                        if (minute < 10) {
                            start_minTV.setText("0" + minute);
                            end_minTV.setText("0" + minute);
                        } else {
                            start_minTV.setText(minute + "");
                            end_minTV.setText(minute + "");
                        }
                    }
                };

                // The start picker opens at 00:00 and follows the device's 12 or 24 hour setting.
                TimePickerDialog dialog = new TimePickerDialog(getContext(), listener, 0, 0,
                        DateFormat.is24HourFormat(getContext()));

                dialog.setTitle("시작시간 설정");
                dialog.show();
            }

        });

        //종료시간설정
        endLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {

                        if (hour < 10) {
                            end_timeTV.setText("0" + hour);
                        } else {
                            end_timeTV.setText(hour + "");
                        }

                        if (minute < 10) {
                            end_minTV.setText("0" + minute);
                        } else {
                            end_minTV.setText(minute + "");
                        }
                    }
                };

                // The end picker opens at the current start time in 24-hour mode. This requires
                // the start hour and minute views to hold integer text, or parseInt throws
                // NumberFormatException.
                TimePickerDialog dialog = new TimePickerDialog(getContext(), listener, Integer.parseInt(start_timeTV.getText().toString()), Integer.parseInt(start_minTV.getText().toString()),
                        true);

                dialog.setTitle("종료시간 설정");
                dialog.show();
            }
        });

        //스케줄 추가
        add_scheduleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //시간을 데이터 추출
                int start_hour = Integer.parseInt(start_timeTV.getText().toString());
                int start_min = Integer.parseInt(start_minTV.getText().toString());
                int end_hour = Integer.parseInt(end_timeTV.getText().toString());
                int end_min = Integer.parseInt(end_minTV.getText().toString());

                // The numbers are turned back into strings and padded again, so the map gets
                // two-digit values whatever the views showed.
                String start_hour_str = start_hour+"";
                String start_min_str = start_min+"";
                String end_hour_str = end_hour+"";
                String end_min_str = end_min+"";

                if(start_hour < 10){
                    start_hour_str = "0"+start_hour_str;
                }

                if(start_min < 10){
                    start_min_str = "0"+start_min_str;
                }

                if(end_hour < 10){
                    end_hour_str = "0"+end_hour_str;
                }

                if(end_min < 10){
                    end_min_str = "0"+end_min_str;
                }

                //구간설정 유효성 체크
                //같은 날짜
                if(start_position == end_position){

                    // Order is checked only when both days are the same: an equal start and end is
                    // refused as an empty range, and so is an earlier end hour, or the same hour
                    // with an earlier minute. On different days an end before the start is taken
                    // to run into the next week.
                    if(start_hour == end_hour && start_min == end_min){
                        Toast.makeText(getContext(), "기계를 동작할 구간을 설정해주세요.", Toast.LENGTH_SHORT).show();
                        return;
                    }else if(start_hour > end_hour){
                        Toast.makeText(getContext(), "끝나는 시간이 시작 시간보다 이전일 수 없습니다.", Toast.LENGTH_SHORT).show();
                        return;
                    }else if(start_hour == end_hour){
                        if(start_min > end_min){
                            Toast.makeText(getContext(), "끝나는 시간이 시작 시간보다 이전일 수 없습니다.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                // The padded strings are passed on, and check_section parses them again to work
                // out minute offsets.
                if(check_section(start_position, end_position, start_hour_str, start_min_str, end_hour_str, end_min_str)){
                    Toast.makeText(getContext(), "기존에 저장한 스케줄과 겹치는 구간이 있습니다.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The keys use the rs_ prefix that RelayData names echo; days are "0" to "6" and
                // times are two-digit strings.
                HashMap<String, String> hashData = new HashMap<String, String>();

                hashData.put("rs_start_day", start_position+"");
                hashData.put("rs_end_day", end_position+"");
                hashData.put("rs_start_hour", start_hour_str);
                hashData.put("rs_start_min", start_min_str);
                hashData.put("rs_end_hour", end_hour_str);
                hashData.put("rs_end_min", end_min_str);
                hashData.put("rs_memo", schedule_memoET.getText().toString());

                // The callback runs before dismiss, and the dialog closes only on this success
                // path; each refused case returns early and leaves it open.
                clickListener.clickBtn(hashData);
                dismiss();

            }
        });
    }
    //리스너 할당 종료


    //겹치는 구간 체크
    boolean check_section(int start_day, int end_day, String start_hour, String start_min, String end_hour, String end_min){

        //입력한 구간 총 분계산
        int start_while = (start_day * 24 + Integer.parseInt(start_hour))*60 + Integer.parseInt(start_min);

        // Minutes from Sunday 00:00 on day 0, so Monday 09:30 is (1*24+9)*60+30 = 2010 and a whole
        // week is 10080.
        int end_while = (end_day * 24 + Integer.parseInt(end_hour))*60 + Integer.parseInt(end_min);
        // An end day before the start day (Saturday 23:00 to Sunday 04:30) runs past Saturday
        // night, so the end is counted in the next week; the same holds for stored rows below.
        if(end_while < start_while) end_while += 7 * 24 * 60;

        // The loop returns true at the first stored row that overlaps and false only once every
        // row has passed. An empty list therefore never overlaps.
        for(int i = 0; i<relay_array.size();i++){

            //기존 데이터 정리
            int re_start_day = Integer.parseInt(relay_array.get(i).getRsStartDay());
            int re_end_day = Integer.parseInt(relay_array.get(i).getRsEndDay());
            // Stored times are read by position: the hour from characters 0 to 1 and the minute
            // from characters 3 to 4, as in "09:30", and the character between them is never
            // parsed.
            int re_start_hour = Integer.parseInt(relay_array.get(i).getRsStartTime().substring(0,2));
            int re_start_min = Integer.parseInt(relay_array.get(i).getRsStartTime().substring(3,5));
            int re_end_hour = Integer.parseInt(relay_array.get(i).getRsEndTime().substring(0,2));
            int re_end_min = Integer.parseInt(relay_array.get(i).getRsEndTime().substring(3,5));

            //기존 데이터 총 분
            int re_start_while = (re_start_day * 24 + re_start_hour)*60 + re_start_min;
            int re_end_while = (re_end_day * 24 + re_end_hour)*60 + re_end_min;
            // Stored rows are shifted the same way, so both ranges lie within two weeks of minutes
            // and can be compared directly.
            if(re_end_while < re_start_while) re_end_while += 7 * 24 * 60;

            // All bounds are inclusive, so a new range that starts at the exact minute a stored
            // one ends still counts as overlapping.
            if(re_start_while<=start_while && start_while<=re_end_while){
                return true;
            }else if(re_start_while<=end_while && end_while<=re_end_while){
                return true;
            }else if(re_start_while<=start_while && end_while<=re_end_while){
                return true;
            }else if(re_start_while>=start_while && end_while>=re_end_while){
                return true;
            }else if(re_start_while + 7 * 24 * 60 <= end_while || start_while + 7 * 24 * 60 <= re_end_while){
                // One range runs past Saturday night into the start of the other.
                return true;
            }
        }
        return false;
    }

    /**
     * The listener receives the map built by the add button, holding the rs_ day, time and memo
     * keys.
     */
    public interface clickListener {
        void clickBtn(HashMap<String, String> data);
    }
}
