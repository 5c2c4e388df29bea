/*
 * Edits one weekly relay schedule entry in a dialog and hands the updated schedule list back
 * through clickListener. onCreate copies the caller's list without the edited entry and counts the
 * remaining entries per start day, and set_Contents loads the entry's days and "HH:mm" times into
 * two day spinners and four number pickers. init_Listener then wires the widgets: the start-day
 * spinner enforces a five-per-day cap and drags the end day along. The confirm text validates the
 * range, runs check_section for overlaps in minutes-of-week, adds the new entry, sorts the copy
 * and passes it with the original entry to the listener before dismissing.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import kr.co.cyvaren.Data.Product.RelayData;
import kr.co.cyvaren.R;

/**
 * start_position and end_position mirror the two day spinners between callbacks, and the click
 * handler reads the days from them rather than from the spinners.
 */
public class ModifyScheduleDialog extends Dialog {

    Context context;
    private Spinner start_daySN;
    private Spinner end_daySN;

    private NumberPicker start_minNP;
    private NumberPicker start_timeNP;
    private NumberPicker end_minNP;
    private NumberPicker end_timeNP;

    private TextView start_divideTV;
    private TextView end_divideTV;
    private TextView add_scheduleTV;
    private TextView schedule_dlg_titleTV;
    private EditText schedule_memoET;

    private Handler hdr;
    private clickListener clickListener;

    /**
     * Replaced in onCreate by a copy without the edited entry; from then on every day count,
     * overlap check and the list handed back use that copy.
     */
    private ArrayList<RelayData> relay_array = new ArrayList<RelayData>();
    private RelayData relayData;
    /**
     * Stays null unless the edited entry has an RsIdx, and is passed back as "modify_data", so the
     * listener can receive a null value.
     */
    private RelayData oriData;
    /**
     * Index of the edited entry in the caller's list; onCreate calls get and remove with it, so it
     * must lie inside that list or they throw IndexOutOfBoundsException.
     */
    private int position;

    private ArraySet<String> start_day_set;
    private ArraySet<String> end_day_set;
    private ArrayAdapter<CharSequence> start_day_adapter;
    private ArrayAdapter<CharSequence> end_day_adapter;
    private int start_position;
    private int end_position;

    /**
     * Number of remaining entries whose start day is "0" through "6"; end days are not counted, so
     * an entry running into a day does not count toward that day's cap.
     */
    private int sun = 0, mon = 0, tue = 0, wen = 0, thu = 0, fri = 0, sat = 0;

    /**
     * Sorts by day string, then start-time string; this matches numeric order because days are one
     * digit and times are zero-padded "HH:mm", e.g. "09:30" sorts before "10:00".
     */
    private static Comparator<RelayData> cmpAsc = new Comparator<RelayData>() {
        @Override
        public int compare(RelayData o1, RelayData o2) {
            if(o1.getRsStartDay().equals(o2.getRsStartDay()))
                return o1.getRsStartTime().compareTo(o2.getRsStartTime());
            else
                return o1.getRsStartDay().compareTo(o2.getRsStartDay());
        }
    };

    /**
     * Only stores the arguments; views are looked up and filled in onCreate.
     */
    public ModifyScheduleDialog(Context context, Handler hdr, ArrayList<RelayData> relay_array, RelayData relayData, int position, clickListener clickListener) {
        super(context);
        this.context = context;
        this.hdr = hdr;
        this.clickListener = clickListener;
        this.relay_array = relay_array;
        this.relayData = relayData;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_add_schedule);

        // Sizes the dialog to 95% of the screen width and 90% of its height, e.g. 1080x2220 gives
        // 1026x1998.
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        getWindow().setLayout((int)(size.x * 0.95f), (int)(size.y * 0.9f));

        // Id 설정
        add_scheduleTV = findViewById(R.id.add_scheduleTV);
        schedule_memoET = findViewById(R.id.schedule_memoET);
        end_minNP = findViewById(R.id.end_minNP);
        end_timeNP = findViewById(R.id.end_timeNP);
        end_daySN = findViewById(R.id.end_daySN);
        start_minNP = findViewById(R.id.start_minNP);
        start_timeNP = findViewById(R.id.start_timeNP);
        start_daySN = findViewById(R.id.start_daySN);
        start_divideTV = findViewById(R.id.start_divideTV);
        end_divideTV = findViewById(R.id.end_divideTV);
        schedule_dlg_titleTV = findViewById(R.id.schedule_dlg_titleTV);

        start_day_set = new ArraySet<>();
        end_day_set = new ArraySet<>();
        // The entry being edited is taken out of a copy of the caller's list before the day counts
        // and overlap checks run, so it never collides with its own old time range and cancelling
        // leaves the caller's list whole. oriData is kept only when that entry has an RsIdx.
        if(relay_array.get(position).getRsIdx() != null) {
            oriData = relay_array.get(position);
        }
        relay_array = new ArrayList<>(relay_array);
        relay_array.remove(position);

        // Spinner 설정
        start_day_adapter = ArrayAdapter.createFromResource(getContext(), R.array.week,
                R.layout.custom_spinner_item_blue);
        start_day_adapter.setDropDownViewResource(R.layout.custom_spinner_item_blue);
        start_daySN.setAdapter(start_day_adapter);
        end_day_adapter = ArrayAdapter.createFromResource(getContext(), R.array.week,
                R.layout.custom_spinner_item_blue);
        end_day_adapter.setDropDownViewResource(R.layout.custom_spinner_item_blue);
        end_daySN.setAdapter(end_day_adapter);

        // NumberPicker 설정
        List<String> display_time = new ArrayList<>();
        // Labels "00" to "23"; with a minimum of 0 the picker value equals the hour it shows.
        for(int i = 0; i < 24; i++){
            display_time.add(String.format("%02d", i));
        }
        start_timeNP.setDisplayedValues(display_time.toArray(new String[display_time.size()]));
        start_timeNP.setMinValue(0);
        start_timeNP.setMaxValue(display_time.size()-1);
        // Wrapping is off, so the wheel stops at 23 or 59 instead of rolling over to 00.
        start_timeNP.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the picker's text field from taking keyboard input, so
        // values come only from the wheel.
        start_timeNP.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        List<String> display_min = new ArrayList<>();
        for(int i = 0; i < 60; i++){
            display_min.add(String.format("%02d", i));
        }
        start_minNP.setDisplayedValues(display_min.toArray(new String[display_min.size()]));
        start_minNP.setMinValue(0);
        start_minNP.setMaxValue(display_min.size() - 1);
        start_minNP.setWrapSelectorWheel(false);
        start_minNP.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        end_timeNP.setDisplayedValues(display_time.toArray(new String[display_time.size()]));
        end_timeNP.setMinValue(0);
        end_timeNP.setMaxValue(display_time.size() - 1);
        end_timeNP.setWrapSelectorWheel(false);
        end_timeNP.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        end_minNP.setMinValue(0);
        end_minNP.setMaxValue(display_min.size() - 1);
        end_minNP.setDisplayedValues(display_min.toArray(new String[display_min.size()]));
        end_minNP.setWrapSelectorWheel(false);
        end_minNP.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Counts only the copy, so the edited entry does not count against its own day: if Monday
        // held five entries including this one, mon is 4.
        if(relay_array.size() > 0){
            for(int i = 0; i < relay_array.size(); i++){
                String day = relay_array.get(i).getRsStartDay();
                // A day outside "0" to "6" is skipped by the switch; a null day would make the
                // string switch throw NullPointerException.
                switch (day){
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

        set_Contents();
        init_Listener();
    }

    void set_Contents(){
        // Times must be "HH:mm": "07:45" gives hour 7 and minute 45; a shorter string throws
        // StringIndexOutOfBoundsException and non-digits throw NumberFormatException.
        int start_day = Integer.parseInt(relayData.getRsStartDay());
        int end_day = Integer.parseInt(relayData.getRsEndDay());
        int start_time = Integer.parseInt(relayData.getRsStartTime().substring(0,2));
        int start_min = Integer.parseInt(relayData.getRsStartTime().substring(3,5));
        int end_time = Integer.parseInt(relayData.getRsEndTime().substring(0,2));
        int end_min = Integer.parseInt(relayData.getRsEndTime().substring(3,5));

        add_scheduleTV.setText("수정");
        schedule_dlg_titleTV.setText("스케줄 수정");
        start_daySN.setSelection(start_day);
        end_daySN.setSelection(end_day);
        // The positions are set directly here because the spinner listeners are only attached
        // afterward in init_Listener.
        start_position = start_day;
        end_position = end_day;
        // Hours 12 to 23 are labelled 오후 and 0 to 11 오전, e.g. 12 gives 오후 and 11 gives 오전.
        if(start_time > 11) start_divideTV.setText("오후");
        else start_divideTV.setText("오전");
        if(end_time > 11) end_divideTV.setText("오후");
        else end_divideTV.setText("오전");

        start_timeNP.setValue(start_time);
        start_minNP.setValue(start_min);
        end_timeNP.setValue(end_time);
        end_minNP.setValue(end_min);
    };

    void init_Listener(){
        start_daySN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a start day that already has five other schedules shows a toast and
                // snaps back to the last accepted start day. Otherwise the end day is moved to the
                // same day. The end day itself has no count limit. The day loaded on open (or
                // snapped back to) is no change, so the loaded end day stays.
                if(i == start_position) return;
                // The seven cases are identical apart from the day counter tested and the index
                // applied.
                switch (i){
                    case 0:{
                        // A count above 4 means five other entries already start that day: with
                        // mon at 4 the move is allowed and Monday ends up with five, with mon at 5
                        // it is refused.
                        if(sun > 4){
                            Toast.makeText(getContext(), "하루에 최대 다섯개의 스케줄 등록이 가능합니다.\n새로운 스케줄을 추가하려면 기존 스케줄을 삭제 후 진행해주세요."
                                    , Toast.LENGTH_SHORT).show();
                            // Reselecting the old day fires this listener again with i equal to
                            // start_position, which returns at once.
                            start_daySN.setSelection(start_position);
                        }else{
                            // Selecting the end day fires the end-day listener, which sets
                            // end_position to the same index.
                            end_daySN.setSelection(0);
                            start_position = 0;
                        }
                    }break;
                    case 1:{
                        if(mon > 4){
                            Toast.makeText(getContext(), "하루에 최대 다섯개의 스케줄 등록이 가능합니다.\n새로운 스케줄을 추가하려면 기존 스케줄을 삭제 후 진행해주세요."
                                    , Toast.LENGTH_SHORT).show();
                            start_daySN.setSelection(start_position);
                        }else{
                            end_daySN.setSelection(1);
                            start_position = 1;
                        }
                    }break;
                    case 2:{
                        if(tue > 4){
                            Toast.makeText(getContext(), "하루에 최대 다섯개의 스케줄 등록이 가능합니다.\n새로운 스케줄을 추가하려면 기존 스케줄을 삭제 후 진행해주세요."
                                    , Toast.LENGTH_SHORT).show();
                            start_daySN.setSelection(start_position);
                        }else {
                            end_daySN.setSelection(2);
                            start_position = 2;
                        }
                    }break;
                    case 3:{
                        if(wen > 4){
                            Toast.makeText(getContext(), "하루에 최대 다섯개의 스케줄 등록이 가능합니다.\n새로운 스케줄을 추가하려면 기존 스케줄을 삭제 후 진행해주세요."
                                    , Toast.LENGTH_SHORT).show();
                            start_daySN.setSelection(start_position);
                        }else {
                            end_daySN.setSelection(3);
                            start_position = 3;
                        }
                    }break;
                    case 4:{
                        if(thu > 4){
                            Toast.makeText(getContext(), "하루에 최대 다섯개의 스케줄 등록이 가능합니다.\n새로운 스케줄을 추가하려면 기존 스케줄을 삭제 후 진행해주세요."
                                    , Toast.LENGTH_SHORT).show();
                            start_daySN.setSelection(start_position);
                        }else {
                            end_daySN.setSelection(4);
                            start_position = 4;
                        }
                    }break;
                    case 5:{
                        if(fri > 4){
                            Toast.makeText(getContext(), "하루에 최대 다섯개의 스케줄 등록이 가능합니다.\n새로운 스케줄을 추가하려면 기존 스케줄을 삭제 후 진행해주세요."
                                    , Toast.LENGTH_SHORT).show();
                            start_daySN.setSelection(start_position);
                        }else {
                            end_daySN.setSelection(5);
                            start_position = 5;
                        }
                    }break;
                    case 6: {
                        if(sat > 4){
                            Toast.makeText(getContext(), "하루에 최대 다섯개의 스케줄 등록이 가능합니다.\n새로운 스케줄을 추가하려면 기존 스케줄을 삭제 후 진행해주세요."
                                    , Toast.LENGTH_SHORT).show();
                            start_daySN.setSelection(start_position);
                        }else {
                            end_daySN.setSelection(6);
                            start_position = 6;
                        }
                    }break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        start_timeNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                /* 오전 오후 구분을 위해 구현*/
                if(i1 > 11) start_divideTV.setText("오후");
                else start_divideTV.setText("오전");
            }
        });

        end_timeNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                /* 오전 오후 구분을 위해 구현*/
                if(i1 > 11) end_divideTV.setText("오후");
                else end_divideTV.setText("오전");
            }
        });

        end_daySN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The only place end_position changes after loading, so the click handler always
                // sees the latest end-day choice.
                end_position = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        add_scheduleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pickers start at 0, so each value is the hour or minute itself.
                int start_time = start_timeNP.getValue();
                int start_time_min = start_minNP.getValue();
                int end_time = end_timeNP.getValue();
                int end_time_min = end_minNP.getValue();

                String d_start_time = start_time + "";
                String d_start_time_min = start_time_min + "";
                String d_end_time = end_time + "";
                String d_end_time_min = end_time_min + "";

                // Pads single digits, e.g. 7 becomes "07", so the stored time keeps the "HH:mm"
                // form that set_Contents and check_section slice.
                if(start_time < 10) d_start_time = "0" + d_start_time;
                if(start_time_min < 10) d_start_time_min = "0" + d_start_time_min;
                if(end_time < 10) d_end_time = "0" + d_end_time;
                if(end_time_min < 10) d_end_time_min = "0" + d_end_time_min;

                // These three checks apply only when both days match; with different days an end
                // day before the start day is accepted and check_section treats it as running into
                // the next week.
                if(start_position == end_position && start_time == end_time && start_time_min == end_time_min){
                    Toast.makeText(getContext(), "기계를 동작할 구간을 설정해주세요.",Toast.LENGTH_SHORT).show();
                    return;
                }
                // E.g. Monday 14:00 to Monday 09:00 is refused here; equal hours fall through to
                // the minute check below.
                if(start_position == end_position && start_time > end_time){
                    Toast.makeText(getContext(), "끝나는 시간이 시작 시간보다 이전일 수 없습니다.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(start_position == end_position && start_time == end_time && start_time_min > end_time_min){
                    Toast.makeText(getContext(), "끝나는 시간이 시작 시간보다 이전일 수 없습니다.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 새로 만드려고 하는 스케줄과 기존 스케줄과 비교
                boolean check_data = check_section(start_position, end_position, d_start_time
                        , d_start_time_min, d_end_time, d_end_time_min);
                // Any overlap with a remaining entry stops the save and keeps the dialog open.
                if(check_data){
                    Toast.makeText(getContext(), "기존에 저장한 스케줄과 겹치는 구간이 있습니다.",Toast.LENGTH_SHORT).show();
                    return;
                }

                HashMap<String, ArrayList<RelayData>> data = new HashMap<>();
                // The entry is built from the pickers and the positions; its memo comes from the
                // text field as it stands when the button is pressed.
                RelayData d = new RelayData();
                d.setRsStartDay(start_position+"");

                d.setRsEndDay(end_position+"");
                d.setRsStartTime(d_start_time + ":" + d_start_time_min);
                d.setRsEndTime(d_end_time + ":" + d_end_time_min);
                d.setRsMemo(schedule_memoET.getText().toString());
                // The new entry goes into the copy of the caller's list, and the list is
                // re-sorted so entries stay ordered by day and start time.
                relay_array.add(d);
                Collections.sort(relay_array, cmpAsc);
                data.put("relay", relay_array);

                HashMap<String, RelayData> m_data = new HashMap<>();
                // oriData lets the listener identify which stored entry the new one replaces; it
                // is null when the edited entry had no RsIdx.
                m_data.put("modify_data", oriData);

                // The listener gets the sorted copy with the new entry in place of the old one,
                // while the caller's original list is left untouched.
                clickListener.clickBtn(data, m_data);
                dismiss();
            }
        });
    }

    /**
     * Returns true if the range from start_day start_time:s_time_min to end_day
     * end_time:e_time_min overlaps any entry in the copied list, with both ranges converted to
     * minutes from Sunday 00:00.
     */
    boolean check_section(int start_day, int end_day, String start_time, String s_time_min, String end_time, String e_time_min){
        boolean check = false;
        int d_start = Integer.parseInt(start_time);
        int d_s_min = Integer.parseInt(s_time_min);
        int d_end = Integer.parseInt(end_time);
        int d_e_min = Integer.parseInt(e_time_min);

        // E.g. Monday 09:30 is (1*24 + 9)*60 + 30 = 2010, and Saturday 23:00 is (6*24 + 23)*60 =
        // 10020.
        int start_n = ((start_day*24) + d_start) * 60 + d_s_min;
        int end_n = ((end_day*24) + d_end) * 60 + d_e_min;
        // An end day before the start day (Saturday 23:00 to Sunday 04:30) runs past Saturday
        // night, so the end is counted in the next week; the same holds for the other schedules.
        if(end_n < start_n) end_n += 7 * 24 * 60;

        // Stops at the first overlap found; an empty list leaves check false.
        for(int j = 0; j < relay_array.size(); j++){
            int cmp_s_day = Integer.parseInt(relay_array.get(j).getRsStartDay());
            int cmp_e_day = Integer.parseInt(relay_array.get(j).getRsEndDay());
            int cmp_s_time = Integer.parseInt(relay_array.get(j).getRsStartTime().substring(0,2));
            int cmp_s_min = Integer.parseInt(relay_array.get(j).getRsStartTime().substring(3,5));
            int cmp_e_time = Integer.parseInt(relay_array.get(j).getRsEndTime().substring(0,2));
            int cmp_e_min = Integer.parseInt(relay_array.get(j).getRsEndTime().substring(3,5));

            int cmp_start = ((cmp_s_day*24) + cmp_s_time) * 60 + cmp_s_min;
            int cmp_end = ((cmp_e_day*24) + cmp_e_time) * 60 + cmp_e_min;
            if(cmp_end < cmp_start) cmp_end += 7 * 24 * 60;

            // The bounds are inclusive, so ranges that only touch count as overlapping: an
            // existing Monday 09:00-10:00 (1980 to 2040) blocks a new Monday 10:00-11:00 because
            // start_n is 2040.
            if((cmp_start <= start_n) && (start_n <= cmp_end)) {
                check = true;
                break;
            } else if ((cmp_start <= end_n) && (end_n <= cmp_end)) {
                check = true;
                break;
            } else if((start_n <= cmp_start) && (cmp_end <= end_n)) {
                check = true;
                break;
            } else if(cmp_start + 7 * 24 * 60 <= end_n || start_n + 7 * 24 * 60 <= cmp_end) {
                // One range runs past Saturday night into the start of the other.
                check = true;
                break;
            }else check = false;
        }

        return check;
    }

    /**
     * Implemented by the caller; clickBtn receives the sorted list under "relay" and the original
     * entry, possibly null, under "modify_data".
     */
    public interface clickListener{
        public void clickBtn(HashMap<String, ArrayList<RelayData>> data, HashMap<String, RelayData> m_data);
    }

}
