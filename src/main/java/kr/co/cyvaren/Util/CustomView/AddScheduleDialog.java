/*
 * Shows a dialog where the user picks a weekly time range (start day and time, end day and time)
 * and a memo, and returns it as a string map. onCreate sizes the window, fills the day spinners
 * and the hour and minute pickers, counts existing schedules per start day to preselect a day that
 * still has room, then calls init_Listener to wire the controls. The start day spinner and the
 * start hour picker copy their choice onto the end controls, while start_position and end_position
 * hold the chosen days for the save button. On save, the range is checked for order and, through
 * check_section, for overlap with relay_array before the listener gets the map and the dialog
 * closes.
 */
package kr.co.cyvaren.Util.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArraySet;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.cyvaren.Data.Product.RelayData;
import kr.co.cyvaren.R;

/**
 * The shown code uses the day counters and relay_array only after onCreate has filled them, so
 * these must not be read before the dialog is shown.
 */
public class AddScheduleDialog extends Dialog {

    Context context;

    private TextView add_scheduleTV, start_divideTV,end_divideTV;
    private EditText schedule_memoET;
    private NumberPicker end_minNP, end_timeNP, start_minNP, start_timeNP;
    private Spinner  end_daySN, start_daySN;
    private ArrayAdapter<CharSequence> start_day_adapter, end_day_adapter;
    private ArraySet<String> start_day_set, end_day_set;
    private String[] end_day_array;

    /**
     * Holds the schedules already stored. It is used both for the per-day counts in onCreate and
     * for the overlap test in check_section. The empty default is replaced by the constructor
     * argument.
     */
    ArrayList<RelayData> relay_array = new ArrayList<>();

    private Handler hdr;

    /**
     * Receives the finished schedule map from the save button, just before the dialog dismisses
     * itself.
     */
    private AddScheduleDialog.clickListener clickListener;
    

    /**
     * Only stores its arguments. Views are looked up later in onCreate, so none of them exist
     * until the dialog is shown.
     */
    public AddScheduleDialog(Context context, Handler hdr, ArrayList<RelayData> array, clickListener listener) {
        super(context);
        this.context = context;
        this.hdr = hdr;
        this.clickListener = listener;
        this.relay_array = array;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of the layout line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Removes the default dialog background so only what the layout draws is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dlg_add_schedule);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;
        int height = size.y;
        // The window takes 95% of the screen width and 90% of its height; on a 1080x1920 display
        // that is 1026 x 1728 pixels.
        int layoutWeight = (int) (width * 0.95f);
        int layoutHeight = (int) (height * 0.9f);

        getWindow().setLayout(layoutWeight, layoutHeight);

        // 스케줄 추가 버튼
        add_scheduleTV = findViewById(R.id.add_scheduleTV);

        // 메모 입력 EditText
        schedule_memoET = findViewById(R.id.schedule_memoET);

        // 종료 시간 시간,분 Picker
        end_minNP = findViewById(R.id.end_minNP);
        end_timeNP = findViewById(R.id.end_timeNP);

        // 종료 요일 Spinner
        end_daySN = findViewById(R.id.end_daySN);

        // 시작 시간 시간,분 Picker
        start_minNP = findViewById(R.id.start_minNP);
        start_timeNP = findViewById(R.id.start_timeNP);

        // 시작 요일 Spinner
        start_daySN = findViewById(R.id.start_daySN);

        start_divideTV = findViewById(R.id.start_divideTV);

        // 오 전/오 후 구분 표시
        end_divideTV = findViewById(R.id.end_divideTV);

        start_day_set = new ArraySet<>();
        end_day_set = new ArraySet<>();

        // 시작 스피너 Init
        start_day_adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.week, R.layout.custom_spinner_item_blue);
        // The dropdown rows use the same item layout as the closed spinner, so both look alike.
        start_day_adapter.setDropDownViewResource(R.layout.custom_spinner_item_blue);
        start_daySN.setAdapter(start_day_adapter);

        end_day_adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.week, R.layout.custom_spinner_item_blue);
        end_day_adapter.setDropDownViewResource(R.layout.custom_spinner_item_blue);
        end_daySN.setAdapter(end_day_adapter);

        // 시간 NumberPicker init
        List<String> hour_array = new ArrayList<>();
        // Hour labels are zero-padded, "00" to "23". Because the picker's minimum is 0, label
        // index and picker value are the same hour.
        for(int i=0; i<24; i++){
            hour_array.add(String.format("%02d", i));
        }

        // NumberPicker shows displayedValues[value - minValue], so with a minimum of 0, value 7
        // shows "07".
        start_timeNP.setDisplayedValues(hour_array.toArray(new String[hour_array.size()]));
        start_timeNP.setMinValue(0);
        start_timeNP.setMaxValue(23);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // value is changed by scrolling rather than typing.
        start_timeNP.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        List<String> min_array = new ArrayList<>();
        // Minute labels are not padded ("0" to "59"), unlike the hour labels; the save button pads
        // the values itself.
        for(int i=0; i<60; i++){
            min_array.add(i + "");
        }
        start_minNP.setDisplayedValues(min_array.toArray(new String[min_array.size()]));
        start_minNP.setMinValue(0);
        start_minNP.setMaxValue(59);
        start_minNP.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        end_timeNP.setDisplayedValues(hour_array.toArray(new String[hour_array.size()]));
        end_timeNP.setMinValue(0);
        end_timeNP.setMaxValue(23);
        end_timeNP.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // These calls are in a different order than for the other pickers, but each picker ends up
        // with 60 labels for the values 0 to 59.
        end_minNP.setMinValue(0);
        end_minNP.setMaxValue(59);
        end_minNP.setDisplayedValues(min_array.toArray(new String[min_array.size()]));
        end_minNP.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Counts stored schedules per start day. The day codes "0" to "6" run from Sunday to
        // Saturday, and any other code is not counted.
        if(relay_array.size() > 0) {
            for (int i = 0; i < relay_array.size(); i++) {
                String start_day = relay_array.get(i).getRsStartDay();
                switch (start_day) {
                    case "0":
                        sun++;
                        break;
                    case "1":
                        mon++;
                        break;
                    case "2":
                        tue++;
                        break;
                    case "3":
                        wen++;
                        break;
                    case "4":
                        thu++;
                        break;
                    case "5":
                        fri++;
                        break;
                    case "6":
                        sat++;
                        break;
                }
            }
        }

        // Preselects the first day, starting from Sunday, with fewer than five schedules. For
        // example, sun = 5 and mon = 2 gives Monday. If every day has five or more, no call is
        // made and the spinner keeps its first item.
        if(sun < 5){
            start_daySN.setSelection(0);
        }else if(mon < 5){
            start_daySN.setSelection(1);
        }else if(tue < 5){
            start_daySN.setSelection(2);
        }else if(wen < 5){
            start_daySN.setSelection(3);
        }else if(thu < 5){
            start_daySN.setSelection(4);
        }else if(fri < 5){
            start_daySN.setSelection(5);
        }else if(sat < 5){
            start_daySN.setSelection(6);
        }


        init_Listener();
    }

    /**
     * Must run after the view lookups in onCreate, since every listener here uses the views found
     * there.
     */
    void init_Listener(){
        // Enforces the limit of five schedules per start day; "> 4" means at least five are
        // already stored.
        start_daySN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // All seven cases follow one pattern. A full day shows a toast and reverts to
                // start_position, the last accepted day. Otherwise the end spinner is moved to the
                // same day and the choice is remembered.
                switch (position){
                    case 0:
                        if(sun > 4){
                            Toast.makeText(getContext(), "하루에 최대 다섯개의 스케줄 등록이 가능합니다.\n새로운 스케줄을 추가하려면 기존 스케줄을 삭제 후 진행해주세요.", Toast.LENGTH_SHORT).show();
                            start_daySN.setSelection(start_position);
                        }else {
                            // Defaults the end day to the start day. The end spinner's own
                            // listener then updates end_position.
                            end_daySN.setSelection(position);
                            start_position = position;
                        }
                        break;
                    case 1:
                        if(mon > 4){
                            Toast.makeText(getContext(), "하루에 최대 다섯개의 스케줄 등록이 가능합니다.\n새로운 스케줄을 추가하려면 기존 스케줄을 삭제 후 진행해주세요.", Toast.LENGTH_SHORT).show();
                            start_daySN.setSelection(start_position);
                        }else {
                            end_daySN.setSelection(position);
                            start_position = position;
                        }
                        break;
                    case 2:
                        if(tue > 4){
                            Toast.makeText(getContext(), "하루에 최대 다섯개의 스케줄 등록이 가능합니다.\n새로운 스케줄을 추가하려면 기존 스케줄을 삭제 후 진행해주세요.", Toast.LENGTH_SHORT).show();
                            start_daySN.setSelection(start_position);
                        }else {
                            end_daySN.setSelection(position);
                            start_position = position;
                        }
                        break;
                    case 3:
                        if(wen > 4){
                            Toast.makeText(getContext(), "하루에 최대 다섯개의 스케줄 등록이 가능합니다.\n새로운 스케줄을 추가하려면 기존 스케줄을 삭제 후 진행해주세요.", Toast.LENGTH_SHORT).show();
                            start_daySN.setSelection(start_position);
                        }else {
                            end_daySN.setSelection(position);
                            start_position = position;
                        }
                        break;
                    case 4:
                        if(thu > 4){
                            Toast.makeText(getContext(), "하루에 최대 다섯개의 스케줄 등록이 가능합니다.\n새로운 스케줄을 추가하려면 기존 스케줄을 삭제 후 진행해주세요.", Toast.LENGTH_SHORT).show();
                            start_daySN.setSelection(start_position);
                        }else {
                            end_daySN.setSelection(position);
                            start_position = position;
                        }
                        break;
                    case 5:
                        if(fri > 4){
                            Toast.makeText(getContext(), "하루에 최대 다섯개의 스케줄 등록이 가능합니다.\n새로운 스케줄을 추가하려면 기존 스케줄을 삭제 후 진행해주세요.", Toast.LENGTH_SHORT).show();
                            start_daySN.setSelection(start_position);
                        }else {
                            end_daySN.setSelection(position);
                            start_position = position;
                        }
                        break;
                    case 6:
                        if(sat > 4){
                            Toast.makeText(getContext(), "하루에 최대 다섯개의 스케줄 등록이 가능합니다.\n새로운 스케줄을 추가하려면 기존 스케줄을 삭제 후 진행해주세요.", Toast.LENGTH_SHORT).show();
                            start_daySN.setSelection(start_position);
                        }else {
                            end_daySN.setSelection(position);
                            start_position = position;
                        }
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        start_timeNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Hours 12 to 23 get the afternoon label "오후" and hours 0 to 11 the morning label
                // "오전"; for example, 13 shows "오후".
                if(newVal > 11){
                    start_divideTV.setText("오후");
                }else{
                    start_divideTV.setText("오전");
                }
                // NumberPicker.setValue does not call the end picker's change listener, so the end
                // label is copied here instead of being recomputed.
                end_timeNP.setValue(newVal);
                end_divideTV.setText(start_divideTV.getText());
            }
        });

        end_timeNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if(newVal > 11){
                    end_divideTV.setText("오후");
                }else{
                    end_divideTV.setText("오전");
                }
            }
        });

        end_daySN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // end_position is read only by the save button's checks and map.
                end_position = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        add_scheduleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With every minimum at 0, these values are the hours and minutes themselves.
                int start_hour = start_timeNP.getValue();
                int start_min = start_minNP.getValue();
                int end_hour = end_timeNP.getValue();
                int end_min = end_minNP.getValue();

                String start_hour_str = start_hour + "";
                String start_min_str = start_min + "";
                String end_hour_str = end_hour + "";
                String end_min_str = end_min + "";

                // Pads single digits to two characters (7 becomes "07"), matching the two-digit
                // parsing in check_section.
                if(start_hour < 10) start_hour_str = "0" + start_hour_str;
                if(start_min < 10) start_min_str = "0" + start_min_str;
                if(end_hour < 10) end_hour_str = "0" + end_hour_str;
                if(end_min < 10) end_min_str = "0" + end_min_str;

                // The order checks apply only when both days match. For example, Monday 10:30 to
                // Monday 10:15 has equal hours and 30 > 15, so it is rejected. When the days
                // differ, an end earlier in the week is accepted and treated by check_section as
                // running into the next week.
                if(start_position == end_position && start_hour == end_hour && start_min == end_min){
                    Toast.makeText(getContext(), "기계를 동작할 구간을 설정해주세요.", Toast.LENGTH_SHORT).show();
                    return;
                }else if(start_position == end_position && start_hour > end_hour){
                    Toast.makeText(getContext(), "끝나는 시간이 시작 시간보다 이전일 수 없습니다.", Toast.LENGTH_SHORT).show();
                    return;
                }else if(start_position == end_position && start_hour == end_hour && start_min > end_min){
                    Toast.makeText(getContext(), "끝나는 시간이 시작 시간보다 이전일 수 없습니다.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Reaches this point only after the same-day order checks pass. Any overlap with a
                // stored schedule stops the save with a toast.
                boolean conflict = check_section(start_position, end_position, start_hour_str, start_min_str, end_hour_str, end_min_str);

                if(conflict){
                    Toast.makeText(getContext(), "기존에 저장한 스케줄과 겹치는 구간이 있습니다.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Days are sent as "0" to "6", and hours and minutes as two-digit strings.
                HashMap<String, String> map = new HashMap<>();
                map.put("rs_start_day", start_position + "");
                map.put("rs_end_day", end_position + "");
                map.put("rs_start_hour", start_hour_str);
                map.put("rs_start_min", start_min_str);
                map.put("rs_end_hour", end_hour_str);
                map.put("rs_end_min", end_min_str);
                map.put("rs_memo", schedule_memoET.getText().toString());

                // The listener is called before dismiss, so it receives the map while the dialog
                // is still open.
                AddScheduleDialog.this.clickListener.clickBtn(map);
                dismiss();
            }
        });
    }

    // 주 단위 분으로 환산해 기존 스케줄과 겹치는지 검사
    boolean check_section(int s_day, int e_day, String s_hour, String s_min, String e_hour, String e_min){
        // Converts day, hour and minute to a minute of the week: (hour + day * 24) * 60 + minute.
        // For example, Monday (1) 09:30 gives (9 + 24) * 60 + 30 = 2010.
        int s_date = Integer.parseInt(s_hour) + (s_day * 24);
        s_date = s_date * 60;
        s_date += Integer.parseInt(s_min);

        int e_date = Integer.parseInt(e_hour) + (e_day * 24);
        e_date = e_date * 60;
        e_date += Integer.parseInt(e_min);
        // An end day before the start day (Saturday 23:00 to Sunday 04:30) runs past Saturday
        // night, so the end is counted in the next week; the same holds for stored rows below.
        if(e_date < s_date) e_date += 7 * 24 * 60;

        // Returns true on the first stored schedule that overlaps, so later rows are not checked.
        for(int i=0; i<relay_array.size(); i++){
            int start_day = Integer.parseInt(relay_array.get(i).getRsStartDay());
            int end_day = Integer.parseInt(relay_array.get(i).getRsEndDay());
            // Stored times are read as five-character strings with the hour in characters 0 and 1
            // and the minutes in characters 3 and 4, as in "09:30".
            int start_hour = Integer.parseInt(relay_array.get(i).getRsStartTime().substring(0, 2));
            int start_min = Integer.parseInt(relay_array.get(i).getRsStartTime().substring(3, 5));
            int end_hour = Integer.parseInt(relay_array.get(i).getRsEndTime().substring(0, 2));
            int end_min = Integer.parseInt(relay_array.get(i).getRsEndTime().substring(3, 5));

            int original_start = start_hour + (start_day * 24);
            original_start = original_start * 60;
            original_start += start_min;

            int original_end = end_hour + (end_day * 24);
            original_end = original_end * 60;
            original_end += end_min;
            // Stored ranges that end earlier in the week are moved into the next week the same way
            // as the new range.
            if(original_end < original_start) original_end += 7 * 24 * 60;

            // The bounds are inclusive, so ranges that only touch also count as a conflict. For
            // example, a stored Monday 09:00 to 10:00 ends at 2040, and a new Monday 10:00 start
            // is also 2040.
            if(original_start <= s_date && s_date <= original_end) {
                return true;
            }else if(original_start <= e_date && e_date <= original_end) {
                return true;
            }else if(original_start <= s_date && e_date <= original_end) {
                return true;
            }else if(original_start >= s_date && e_date >= original_end) {
                // For example, a new range from Saturday 23:00 to Sunday 04:30 runs from 10020 to
                // 270 + 10080 = 10350. A stored Sunday 02:00 start at 120 becomes 10200, which is
                // at most 10350, so it conflicts.
                return true;
            }else if(original_start + 7 * 24 * 60 <= e_date || s_date + 7 * 24 * 60 <= original_end) {
                // One range runs past Saturday night into the start of the other.
                return true;
            }
        }

        // Reached when no stored row overlaps, including when relay_array is empty.
        return false;
    }

    /**
     * start_position is the last start day that passed the five-per-day check and end_position the
     * chosen end day; both begin at 0 (Sunday).
     */
    private int start_position, end_position;
    /**
     * Per-day schedule counts, filled once in onCreate and not changed afterwards in the shown
     * code.
     */
    int mon, tue, wen, thu, fri, sat, sun;

    /**
     * Callback through which the dialog hands the finished schedule map to its caller.
     */
    public interface clickListener{
        void clickBtn(HashMap<String, String> s);
    }
}
