/*
 * Shows relay schedules as RecyclerView rows. Each RelayData is turned into weekday labels, HH:MM
 * start and end times, an optional memo and a computed run length. The list is changed through
 * addItems, addItem, clearItem and removeItem, and each one ends with a full notifyDataSetChanged.
 * Two flags set at construction apply to every row alike: edit mode shows a delete icon and hides
 * the run length and state icon, and the active flag picks a blinking green or a still red power
 * icon. Tapping a delete icon passes the row's rs_idx and position to the listener, which decides
 * what to remove.
 */
package kr.co.cyvaren.Util.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import kr.co.cyvaren.Data.Product.RelayData;
import kr.co.cyvaren.R;

//스케쥴 관리 어댑터
public class RelayScheduleAdapter extends RecyclerView.Adapter<RelayScheduleAdapter.ItemViewHolder> {
    /**
     * Backing list, owned by the adapter. addItems copies the caller's elements in rather than
     * keeping the caller's list.
     */
    private ArrayList<RelayData> items = new ArrayList<>();

    /**
     * Set only by the four-argument constructor. The delete-icon click calls it directly.
     */
    private OnItemClickListener mListener = null ;//클릭리스너
    //삭제 모드 여부
    private boolean edit_mode;
    //스케쥴 동작 여부
    private boolean schedule_active;

    /**
     * The map always has "position", the index the row had when bound, written as a decimal
     * string. It has "rs_idx" only when the row's RelayData carries one.
     */
    public interface OnItemClickListener {
        void onItemClick(HashMap<String, String> data);
    }
    Context context;

    /**
     * Leaves schedule_active at false, so every row gets the red, non-blinking icon.
     */
    public RelayScheduleAdapter(Context context, Boolean edit_mode){
        this.context = context;
        this.edit_mode = edit_mode;
    }
    public RelayScheduleAdapter(Context context, Boolean edit_mode, Boolean schedule_active){
        this.context = context;
        this.edit_mode = edit_mode;
        this.schedule_active = schedule_active;
    }
    public RelayScheduleAdapter(Context context, Boolean edit_mode, Boolean schedule_active, OnItemClickListener listener){
        this.context = context;
        this.edit_mode = edit_mode;
        this.mListener = listener;
        this.schedule_active = schedule_active;
    }
    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_relay_schedule, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, final int position) {
        final int i = position;
        // Text, memo and run length are filled first. The steps below change only visibility and
        // the state icon.
        itemViewHolder.onBind(items.get(i));
        if(edit_mode){
            itemViewHolder.closeIV.setVisibility(View.VISIBLE);
            itemViewHolder.time_periodTV.setVisibility(View.GONE);
        }
        //동작 중 또는 ON 반짝임을 위한 애니메이션
        Animation anim = new AlphaAnimation(1.00f, 0.00f);
        anim.setDuration(1500); //You can manage the blinking time with this parameter
        anim.setInterpolator(new LinearInterpolator());
        // Alpha falls linearly from 1 to 0 over 1500 ms, then restarts at full opacity and repeats
        // with no limit, which gives a steady blink until clearAnimation.
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.RESTART);
        if(edit_mode){
            // The icon is hidden here, but the branch below still gives it an image and possibly
            // an animation.
            itemViewHolder.relay_stateIV.setVisibility(View.GONE);
        }
        //스케줄 동작 상태 표시
        if(schedule_active) {
            itemViewHolder.relay_stateIV.setImageResource(R.drawable.icon_power_green);
            itemViewHolder.relay_stateIV.startAnimation(anim);
        } else {
            itemViewHolder.relay_stateIV.setImageResource(R.drawable.icon_power_red);
            // Stops any running blink so the red icon stays solid.
            itemViewHolder.relay_stateIV.clearAnimation();
        }
        //삭제버튼 클릭 이벤트
        itemViewHolder.closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> data = new HashMap<>();
                // i is captured when the row is bound. removeItem's full refresh rebinds the
                // visible rows, so a later click reports the new index.
                if(items.get(i).getRsIdx() != null)data.put("rs_idx", items.get(i).getRsIdx());
                data.put("position","" + i);
                mListener.onItemClick(data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItems(ArrayList<RelayData> items) {
        this.items.clear();
        this.items.addAll(items);
        // A full refresh, because the whole content may have changed.
        notifyDataSetChanged();
    }

    public void addItem(RelayData item) {
        this.items.add(item);
        notifyDataSetChanged();
    }
    public void clearItem() {
        this.items.clear();
        notifyDataSetChanged();
    }
    public void removeItem(int position){
        // Throws IndexOutOfBoundsException for a position outside 0..size-1. The full refresh
        // makes surviving rows rebind and pick up their shifted indices.
        this.items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so a row's id changes when rows before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder built for one row is never rebound to
        // another. One-way visibility changes (edit mode) therefore stay with their row.
        return position;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item_scheduleLL;         //클릭시 등록화면으로 전환을 위한 레이아웃
        TextView start_dayTV;                //시작 요일 텍스트뷰
        TextView start_timeTV;               //시작 시간 텍스트뷰
        TextView end_dayTV;               //종료 요일 텍스트뷰
        TextView end_timeTV;                  //종료 시간 텍스트뷰
        TextView schedule_memoTV;             //스케줄 메모
        ImageView closeIV;                  //삭제버튼
        TextView time_periodTV;               //가동 시간
        ImageView relay_stateIV;            //동작여부 아이콘
        ItemViewHolder(View itemView) {
            super(itemView) ;
            //Initialize & Matching View
            item_scheduleLL = itemView.findViewById(R.id.item_scheduleLL);
            start_dayTV = itemView.findViewById(R.id.start_dayTV);
            start_timeTV = itemView.findViewById(R.id.start_timeTV);
            end_dayTV = itemView.findViewById(R.id.end_dayTV);
            end_timeTV = itemView.findViewById(R.id.end_timeTV);
            schedule_memoTV = itemView.findViewById(R.id.schedule_memoTV);
            closeIV = itemView.findViewById(R.id.closeIV);
            time_periodTV = itemView.findViewById(R.id.time_periodTV);
            relay_stateIV = itemView.findViewById(R.id.relay_stateIV);
        }
        void onBind(RelayData item) {
            //데이터 동기화 작업
            int start_day = Integer.parseInt(item.getRsStartDay());
            int end_day = Integer.parseInt(item.getRsEndDay());
            int start_hour = Integer.parseInt(item.getRsStartTime().substring(0, 2));
            int start_min = Integer.parseInt(item.getRsStartTime().substring(3, 5));
            int end_hour = Integer.parseInt(item.getRsEndTime().substring(0, 2));
            int end_min = Integer.parseInt(item.getRsEndTime().substring(3, 5));
            // set_day receives the raw day strings. A value other than "0".."6" leaves the view's
            // previous text in place.
            set_day(item.getRsStartDay(), start_dayTV);
            set_day(item.getRsEndDay(), end_dayTV);
            start_timeTV.setText(item.getRsStartTime());
            end_timeTV.setText(item.getRsEndTime());
            // The memo is shown when the row has one and hidden otherwise.
            if(item.getRsMemo() != null && !item.getRsMemo().isEmpty() && !item.getRsMemo().equals("")) {
                schedule_memoTV.setVisibility(View.VISIBLE);
                schedule_memoTV.setText(item.getRsMemo());
            } else {
                schedule_memoTV.setVisibility(View.GONE);
            }
            // The parsed numbers are used only for the run length; the time views show the
            // original strings.
            set_time_period(start_day, end_day, start_hour, start_min, end_hour, end_min, time_periodTV);
        }

        //스케줄 활성 여부 설정
        void set_schedule_state(int start_day, int end_day, int start_hour, int start_min, int end_hour, int end_min, ImageView iv_logo){
            //현재 시각
            String time = get_today();
            // get_today returns day digit + HH + mm, e.g. "30905", which splits into day "3", hour
            // "09" and minute "05", so today = 9*60+5 = 545 minutes.
            String hour = time.substring((1), 3);
            String minute = time.substring(3,5);
            String day = time.substring(0, (1));

            //문자열을 숫자로 형번환
            int today = Integer.parseInt(hour) * 60 + Integer.parseInt(minute);

            //로고 깜빡임 애니메이션
            Animation anim = new AlphaAnimation(1.00f, 0.00f);
            anim.setDuration(1500); //You can manage the blinking time with this parameter
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.RESTART);

            // The row counts as active only when today's weekday lies within start_day..end_day
            // inclusive and the minute-of-day lies in [start, end). Outside that window the icon
            // is grey.
            if (Integer.parseInt(day) >= start_day && Integer.parseInt(day) <= end_day) {
                if (today >= (start_hour * 60 + start_min) && today < (end_hour * 60 + end_min)) {
                    iv_logo.setImageResource(R.drawable.icon_power_green);
                    iv_logo.startAnimation(anim);
                } else {
                    iv_logo.setImageResource(R.drawable.icon_power_gray);
                }
            } else {
                iv_logo.setImageResource(R.drawable.icon_power_gray);
            }
        }
        private String get_today(){
            String result = "";
            Calendar calendar = Calendar.getInstance();
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so day-1 gives 0..6, the same
            // numbering set_day uses with "0" as Sunday.
            int day = calendar.get(Calendar.DAY_OF_WEEK);              //오늘 요일
            int hour = calendar.get(Calendar.HOUR_OF_DAY);              //현재 시
            int minute = calendar.get(Calendar.MINUTE);                 //현재 분
            String string_hour = hour + "";
            String string_minute = minute + "";
            if(hour < 10) string_hour = "0" + string_hour;
            if(minute < 10) string_minute = "0" + string_minute;
            // Hour and minute are zero-padded to two digits each, and the day is a single digit,
            // so the string is always five characters, e.g. Wednesday 09:05 gives "3" + "09" +
            // "05".
            result = (day - 1) + string_hour  + string_minute;
            return result;
        }

        //시간 계산
        void set_time_period(int start_day, int end_day, int start_hour, int start_min, int end_hour, int end_min, TextView tv){
            int period = 0;
            int time_period = 0;
            // period is the number of whole days from the start day to the end day. time_period is
            // the total in minutes from the start time on the start day to the end time on the end
            // day.
            if(start_day < end_day){
                period = end_day - start_day;
                time_period = (period * 24 + end_hour) * 60 + end_min - (start_hour * 60 + start_min);
            } else if (start_day == end_day){
                period = 0;
                time_period = (period * 24 + end_hour) * 60 + end_min - (start_hour * 60 + start_min);
            } else {
                // A start day later than the end day wraps through the week. Example: start 5 at
                // 22:00 and end 1 at 06:30 gives period 7-4 = 3, and (3*24+6)*60+30-1320 = 3390
                // minutes.
                period = 7 - (start_day - end_day);
                time_period = (period * 24 + end_hour) * 60 + end_min - (start_hour * 60 + start_min);
            }
            // Splits the minutes into hours and a remainder, e.g. 3390 becomes 56 hours and 30
            // minutes, and 540 becomes 9 and 0.
            period = time_period / 60;
            time_period %= 60;
            // A minutes-only or hours-only label is used when the other part is zero. Everything
            // else, including 0 and 0, gets the two-part label with a line break, e.g. 3390 shows
            // "56시간 30분\n가동".
            if(period == 0 && time_period > 0) {
                tv.setText("" + time_period + "분 가동");
            } else if(time_period == 0 && period > 0){
                tv.setText("" + period + "시간 가동");
            } else {
                tv.setText("" + period + "시간 " + time_period + "분\n가동");
            }
        }
        //요일 글짜 표시 함수
        void set_day(String day, TextView tv){
            // Maps "0".."6" to the Korean weekday letter starting with Sunday. Other values fall
            // through without setting text.
            switch (day) {
                case "0":
                    tv.setText("일");
                    break;
                case "1":
                    tv.setText("월");
                    break;
                case "2":
                    tv.setText("화");
                    break;
                case "3":
                    tv.setText("수");
                    break;
                case "4":
                    tv.setText("목");
                    break;
                case "5":
                    tv.setText("금");
                    break;
                case "6":
                    tv.setText("토");
                    break;
            }
        }
    }
}
