package kr.co.cyvaren.Util.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import kr.co.cyvaren.Data.Product.RelayData;
import kr.co.cyvaren.R;

/**
 * Weekly timetable of the remote run schedules: seven day columns (일 to 토, rs day "0" to "6")
 * and 24 hour rows. Each schedule is a coloured block from its start day/time to its end day/time;
 * an end at or before the start runs on past Saturday into the next Sunday, and a block that
 * crosses midnight is drawn in every day it covers. Tapping a block passes its RelayData to the
 * listener under "schedule_info".
 */
public class MyCanvas extends View {

    public interface chartClickListener {
        void clickBtn(Bundle bundle);
    }

    private static final String[] DAYS = {"일", "월", "화", "수", "목", "금", "토"};
    private static final int DAY_MIN = 24 * 60;
    private static final int WEEK_MIN = 7 * DAY_MIN;

    private static final int[] COLORS = {R.color.schedule1, R.color.schedule2, R.color.schedule3,
            R.color.schedule4, R.color.schedule5, R.color.schedule6, R.color.schedule7};

    private ArrayList<RelayData> relayData;
    private chartClickListener listener;

    private float header_h, time_w, min_hour_h;
    private Paint line_paint, text_paint, block_paint;

    // Block rectangles for the current size, with the schedule each one belongs to.
    private ArrayList<RectF> block_rects = new ArrayList<>();
    private ArrayList<RelayData> block_items = new ArrayList<>();

    public MyCanvas(Context context, ArrayList<RelayData> relayData, chartClickListener listener) {
        super(context);
        this.relayData = relayData;
        this.listener = listener;

        float density = getResources().getDisplayMetrics().density;
        header_h = 30 * density;
        time_w = 36 * density;
        min_hour_h = 40 * density;

        line_paint = new Paint();
        line_paint.setColor(Color.LTGRAY);
        line_paint.setStrokeWidth(1);

        text_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        text_paint.setColor(Color.DKGRAY);
        text_paint.setTextSize(12 * density);
        text_paint.setTextAlign(Paint.Align.CENTER);

        block_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize((int) (header_h + 24 * min_hour_h), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float col_w = (getWidth() - time_w) / 7;
        float hour_h = hour_h();
        float bottom = header_h + 24 * hour_h;

        // Day header and columns.
        for (int d = 0; d < 7; d++) {
            float left = time_w + d * col_w;
            canvas.drawText(DAYS[d], left + col_w / 2, header_h * 0.7f, text_paint);
            canvas.drawLine(left, 0, left, bottom, line_paint);
        }
        // Hour labels and rows.
        for (int h = 0; h < 24; h++) {
            float top = header_h + h * hour_h;
            canvas.drawLine(0, top, getWidth(), top, line_paint);
            canvas.drawText(h + "", time_w / 2, top + hour_h / 2 + text_paint.getTextSize() / 3, text_paint);
        }
        canvas.drawLine(0, bottom, getWidth(), bottom, line_paint);

        layout_blocks();
        for (int i = 0; i < block_rects.size(); i++) {
            block_paint.setColor(getResources().getColor(COLORS[relayData.indexOf(block_items.get(i)) % COLORS.length]));
            canvas.drawRect(block_rects.get(i), block_paint);
        }
    }

    /** The 24 rows share the height the view was given, so the whole day is on screen. */
    private float hour_h() {
        return (getHeight() - header_h) / 24;
    }

    /** One rectangle per day each schedule covers, for the view's current size. */
    private void layout_blocks() {
        float col_w = (getWidth() - time_w) / 7;
        float hour_h = hour_h();
        block_rects.clear();
        block_items.clear();
        for (int i = 0; i < relayData.size(); i++) {
            RelayData item = relayData.get(i);
            int start = week_minute(item.getRsStartDay(), item.getRsStartTime());
            int end = week_minute(item.getRsEndDay(), item.getRsEndTime());
            if (end <= start) {
                end += WEEK_MIN;
            }
            int cur = start;
            while (cur < end) {
                int day_start = cur / DAY_MIN * DAY_MIN;
                int seg_end = Math.min(end, day_start + DAY_MIN);
                int day = (cur / DAY_MIN) % 7;
                block_rects.add(new RectF(time_w + day * col_w + 2,
                        header_h + (cur - day_start) / 60f * hour_h,
                        time_w + (day + 1) * col_w - 2,
                        header_h + (seg_end - day_start) / 60f * hour_h));
                block_items.add(item);
                cur = seg_end;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            layout_blocks();
            for (int i = 0; i < block_rects.size(); i++) {
                if (block_rects.get(i).contains(event.getX(), event.getY())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("schedule_info", block_items.get(i));
                    listener.clickBtn(bundle);
                    break;
                }
            }
        }
        return true;
    }

    /** Minutes from Sunday 00:00, e.g. day "1" and "09:30" give 1 * 1440 + 570. */
    private int week_minute(String day, String time) {
        return Integer.parseInt(day) * DAY_MIN
                + Integer.parseInt(time.substring(0, 2)) * 60
                + Integer.parseInt(time.substring(3, 5));
    }
}
