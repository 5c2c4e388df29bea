/*
 * Draws a seek bar track as a bar split at a fixed point into a filled color and an empty color.
 * It also draws a thin marker at the current level and evenly spaced separator strips over the
 * bar. The split comes from range and the marker from the drawable level, both on the 0 to 10000
 * level scale. Each level change triggers a redraw, and draw recomputes every rectangle from the
 * current bounds.
 */
package kr.co.cyvaren.Util.CustomSeekBar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ProgressDrawable extends Drawable {

    private int parts = 10;
    /**
     * Split point in level units from 0 to 10000, not a percentage.
     */
    private int range = 65;
    private Paint paint = null;
    private int fillColor = Color.parseColor("#FFC300");
    private int emptyColor = Color.parseColor("#32AE0D");
    private int thumbColor = Color.parseColor("#dd3333");
    private int separatorColor = Color.parseColor("#FFFFFF");

    private RectF rectFill = null;
    private RectF rectEmpty = null;
    private RectF thumbFill = null;
    private List<RectF> separators = null;


    public ProgressDrawable(int parts, int range) {
        super();
        this.parts = parts;
        this.range = range;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        separators = new ArrayList<>();
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Requests a redraw so the marker follows the new level; returning true reports that the
        // appearance changed.
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float width = bounds.width();
        float height = bounds.height();

        // Level and range become pixels as value * width / 10000; with width 500, level 5000 gives
        // x1 = 250 and range 65 gives x2 = 3 after truncation.
        int x1 = (int) ((getLevel() * width) / 10000);
        int x2 = (int) ((range * width) / 10000);
        int th = 2;

        rectFill = new RectF(0, 0, x2, height);
        rectEmpty = new RectF(x2, 0, width, height);
        thumbFill = new RectF(x1 + th, 0, x1 - th, height);

        // For width 500 and 10 parts each strip is 5 wide and the gap is 50 - 4 = 46, so strips
        // start at 46, 97, 148 and so on, parts - 1 of them.
        int separator_width = (int) (width / 100);
        int separator_pading = (int) ((width / parts) - (int) (separator_width * 0.9));
        int separator_start_x = separator_pading;

        separators.clear();
        for (int i = 0; i < parts-1; i++) {
            RectF rect = new RectF(separator_start_x, 0, separator_start_x + separator_width, height);
            separators.add(rect);
            separator_start_x += separator_width + separator_pading;
        }

        // 채우기 영역
        paint.setColor(fillColor);
        // The square rect from x 10 covers the round rect's right corners, so only the bar's left
        // end stays rounded and the join at x2 is straight.
        canvas.drawRect(new RectF(10, 0, x2, height), paint);
        canvas.drawRoundRect(rectFill, 10, 10, paint);

        // 비어있는 영역
        paint.setColor(emptyColor);
        // Mirror of the fill step: the square part stops 10 pixels short of the right end, so only
        // the right corners stay rounded.
        canvas.drawRect(new RectF(x2, 0, width - 10, height), paint);
        canvas.drawRoundRect(rectEmpty, 10, 10, paint);

        // 썸네일 영역
        // Painted over both parts, so the marker shows on either side of the split.
        paint.setColor(thumbColor);
        canvas.drawRect(thumbFill, paint);

        // 구분자
        paint.setColor(separatorColor);
        for(RectF RF : separators) {
            canvas.drawRect(RF, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
