/*
 * Shows one relay schedule read-only: start and end weekday, start and end time, the run length
 * computed from them, and the memo, with a close button. onCreate sizes the window and binds the
 * views before set_Contents fills them from relayData, so relayData must be set through the
 * constructor.
 */
package kr.co.cyvaren.Util.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import kr.co.cyvaren.Data.Product.RelayData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Common;

public class ScheduleDetailDialog extends Dialog {

    private TextView start_dayTV, start_timeTV, end_dayTV, end_timeTV, time_periodTV, schedule_memoTV, closeTV;
    Context context;

    private RelayData relayData;

    public ScheduleDetailDialog(Context context, Handler handler, RelayData relayData) {
        super(context);
        this.context = context;
        this.relayData = relayData;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_schedule_detail);


        //디바이스 사이즈 구하기
        Display display = getWindow().getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        int x = size.x;
        int y = size.y;

        //dialog 사이즈
        int dlg_width = (int) ((float) x * 0.95f);
        int dlg_height = (int) ((float) y * 0.9f);
        // Uses 95% of the display width and 90% of its height, truncated to whole pixels.
        getWindow().setLayout(dlg_width, dlg_height);

        start_dayTV = (TextView) findViewById(R.id.start_dayTV);
        start_timeTV = (TextView) findViewById(R.id.start_timeTV);
        end_dayTV = (TextView) findViewById(R.id.end_dayTV);
        end_timeTV = (TextView) findViewById(R.id.end_timeTV);
        time_periodTV = (TextView) findViewById(R.id.time_periodTV);
        schedule_memoTV = (TextView) findViewById(R.id.schedule_memoTV);
        closeTV = (TextView) findViewById(R.id.closeTV);

        set_Contents();
        init_Listener();
    }

    void set_Contents(){
        //시작, 끝 요일과 시각
        int s_day = Integer.parseInt(relayData.getRsStartDay());
        int e_day = Integer.parseInt(relayData.getRsEndDay());

        // Times are read by position: characters 0-1 are the hour and 3-4 the minute, so a value
        // such as "09:30" needs at least five characters, and index 2 is skipped.
        int s_hour = Integer.parseInt(relayData.getRsStartTime().substring(0, 2));
        int s_min = Integer.parseInt(relayData.getRsStartTime().substring(3, 5));

        int e_hour = Integer.parseInt(relayData.getRsEndTime().substring(0, 2));
        int e_min = Integer.parseInt(relayData.getRsEndTime().substring(3, 5));

        set_day(s_day, start_dayTV);
        set_day(e_day, end_dayTV);
        set_time_period(s_day, e_day, s_hour, s_min, e_hour, e_min, time_periodTV);
        start_timeTV.setText(relayData.getRsStartTime());
        end_timeTV.setText(relayData.getRsEndTime());
        schedule_memoTV.setText(Common.getInstance().isNullText(relayData.getRsMemo()));
    }

    void init_Listener(){
        //닫기 버튼 클릭시
        closeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    //가동시간 계산
    void set_time_period(int s_day, int e_day, int s_hour, int s_min, int e_hour, int e_min, TextView tv_time){
        // Counts minutes from start to end, treating the end day as the same day, later in the
        // week, or wrapping past day 6 into the next week. Example: start day 5 at 22:00 and end
        // day 1 at 06:00 take the last branch: ((7-4)*24+6)*60+0 - 1320 = 3360 minutes, or 56
        // hours.
        int time = 0;
        if(s_day < e_day) {
            time = ((e_day - s_day) * 24 + e_hour) * 60 + e_min - ((s_hour * 60) + s_min);
        }else if(s_day == e_day){
            time = e_hour * 60 + e_min - ((s_hour * 60) + s_min);
        }else if(s_day > e_day){
            time = ((((7 - (s_day - e_day)) * 24) + e_hour) * 60 + e_min) - ((s_hour * 60) + s_min);
        }

        // The output form depends on the parts: 30 minutes gives "30분 가동", 180 gives "3시간 가동", and
        // anything else, including 0 and 90, uses the hours-and-minutes form on two lines.
        int hour = time / 60;
        int min = time % 60;
        if(hour == 0 && min > 0) {
            tv_time.setText(min + "분 가동");
        }else if(min == 0 && hour > 0){
            tv_time.setText(hour + "시간 가동");
        }else{
            tv_time.setText(hour + "시간 " + min + "분\n가동");
        }
    }

    //요일 (0 = 일요일)
    void set_day(int id, TextView day){
        // Values outside 0-6 match no case and leave the text unchanged.
        switch (id){
            case 0:
                day.setText("일");
                break;
            case 1:
                day.setText("월");
                break;
            case 2:
                day.setText("화");
                break;
            case 3:
                day.setText("수");
                break;
            case 4:
                day.setText("목");
                break;
            case 5:
                day.setText("금");
                break;
            case 6:
                day.setText("토");
                break;
        }
    }

}
