// Minimal stand-in for MPAndroidChart (BarLineChartBase, the base of BarChart and LineChart),
// written from this app's callers. It maps x and y values onto the content area: the x range and
// each y axis range come from the axis minimum/maximum where set, else from the data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mDrawGridBackground;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoomEnabled;
    private boolean mDragEnabled = true;
    private float mVisibleXRangeMinimum;
    private float mVisibleXRangeMaximum;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { mDoubleTapToZoomEnabled = enabled; }
    public boolean isDoubleTapToZoomEnabled() { return mDoubleTapToZoomEnabled; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public boolean isDrawGridBackgroundEnabled() { return mDrawGridBackground; }
    public void setScaleXEnabled(boolean enabled) { mScaleXEnabled = enabled; }
    public boolean isScaleXEnabled() { return mScaleXEnabled; }
    public void setScaleYEnabled(boolean enabled) { mScaleYEnabled = enabled; }
    public boolean isScaleYEnabled() { return mScaleYEnabled; }
    public void setPinchZoom(boolean enabled) { mPinchZoomEnabled = enabled; }
    public boolean isPinchZoomEnabled() { return mPinchZoomEnabled; }
    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }
    public boolean isDragEnabled() { return mDragEnabled; }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    /** Kept only: the stand-in always shows the whole x range. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        mVisibleXRangeMinimum = minXRange;
        mVisibleXRangeMaximum = maxXRange;
    }

    public float getVisibleXRangeMinimum() { return mVisibleXRangeMinimum; }
    public float getVisibleXRangeMaximum() { return mVisibleXRangeMaximum; }

    /** The stand-in never zooms, so the whole range is already shown: this only redraws. */
    public void fitScreen() {
        invalidate();
    }

    /** Room left and right of the data's x values (bar charts: half a bar). */
    protected float getXSpace() {
        return 0f;
    }

    /** Whether an axis range taken from the data always includes 0 (bar charts). */
    protected boolean rangeIncludesZero() {
        return false;
    }

    public float getXMin() {
        float min = getXAxis().getAxisMinimum();
        // Bar charts always get half a bar of room at each end here, whereas MPAndroidChart adds
        // that room only when fitBars is set.
        return Float.isNaN(min) ? mData.range(null, true, false) - getXSpace() : min;
    }

    public float getXMax() {
        float max = getXAxis().getAxisMaximum();
        return Float.isNaN(max) ? mData.range(null, true, true) + getXSpace() : max;
    }

    /** {min, max} of the axis: its fixed ends, else the y values of its data sets (all sets if it has none) with 10% room. */
    public float[] getYRange(YAxis axis) {
        YAxis.AxisDependency dependency = null;
        for (DataSet<?> set : mData.getDataSets()) {
            if (set.getAxisDependency() == axis.getAxisDependency()) {
                dependency = axis.getAxisDependency();
            }
        }
        float dataMin = mData.range(dependency, false, false);
        float dataMax = mData.range(dependency, false, true);
        if (rangeIncludesZero()) {
            dataMin = Math.min(0f, dataMin);
            dataMax = Math.max(0f, dataMax);
        }
        float room = (dataMax - dataMin) * 0.1f;
        // Bar charts always take 0 into the range here and get no room below a zero minimum, so
        // bars start at the bottom edge; MPAndroidChart's bar charts apply the usual spacing and
        // leave 0 out unless the axis minimum is set.
        float min = Float.isNaN(axis.getAxisMinimum()) ? dataMin - (dataMin == 0f && rangeIncludesZero() ? 0f : room) : axis.getAxisMinimum();
        float max = Float.isNaN(axis.getAxisMaximum()) ? dataMax + room : axis.getAxisMaximum();
        // Equal ends only raise the maximum by 1 here, so a line chart whose values are all 5 gets
        // 5..6; MPAndroidChart widens such a range on both sides, to 4..6.
        if (max <= min) {
            max = min + 1f;
        }
        return new float[]{min, max};
    }

    public float getPixelX(float x) {
        RectF content = getViewPortHandler().getContentRect();
        float min = getXMin();
        float span = getXMax() - min;
        return content.left + (x - min) / (span > 0f ? span : 1f) * content.width();
    }

    public float getPixelY(float y, YAxis.AxisDependency dependency) {
        RectF content = getViewPortHandler().getContentRect();
        float[] range = getYRange(dependency == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight);
        return content.bottom - (y - range[0]) / (range[1] - range[0]) * content.height();
    }

    @Override
    protected float[] getBaseOffsets() {
        XAxis x = getXAxis();
        float bottom = x.isEnabled() && x.isDrawLabelsEnabled() ? dp(x.getTextSize() + x.getYOffset() + 4f) : dp(5f);
        return new float[]{labelMargin(mAxisLeft), dp(10f), labelMargin(mAxisRight), bottom + legendHeight()};
    }

    /** Room beside the content area for a y axis: its widest label and the label offset, at least 5 dp. */
    private float labelMargin(YAxis axis) {
        float widest = 0f;
        if (axis.isEnabled() && axis.isDrawLabelsEnabled()) {
            float[] range = getYRange(axis);
            textPaint(axis.getTextColor(), axis.getTextSize(), Paint.Align.LEFT);
            for (float value : labelValues(axis, range[0], range[1])) {
                widest = Math.max(widest, mPaint.measureText(axis.getFormattedLabel(value)) + dp(axis.getXOffset()));
            }
        }
        return Math.max(dp(5f), widest);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        RectF content = getViewPortHandler().getContentRect();
        if (mDrawGridBackground) {
            mPaint.reset();
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mPaint);
        }
        // Limit lines are drawn inside drawYAxis, before the data, so they lie behind it;
        // MPAndroidChart draws them over the data unless it is told to draw them behind.
        drawYAxis(canvas, mAxisLeft, content);
        drawYAxis(canvas, mAxisRight, content);
        drawXAxis(canvas, content);
        drawData(canvas);
    }

    /** Draws the data sets into the content area. */
    protected abstract void drawData(Canvas canvas);

    private void drawXAxis(Canvas canvas, RectF content) {
        XAxis axis = getXAxis();
        if (!axis.isEnabled()) {
            return;
        }
        for (float value : labelValues(axis, getXMin(), getXMax())) {
            float x = getPixelX(value);
            if (axis.isDrawGridLinesEnabled()) {
                gridPaint(axis);
                canvas.drawLine(x, content.top, x, content.bottom, mPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                textPaint(axis.getTextColor(), axis.getTextSize(), Paint.Align.CENTER);
                String label = axis.getFormattedLabel(value);
                canvas.drawText(label, insideWidth(label, x), content.bottom + dp(axis.getYOffset() + axis.getTextSize()), mPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            linePaint(axis.getAxisLineColor(), axis.getAxisLineWidth());
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, mPaint);
        }
    }

    /** Where text centred at x (mPaint's size) is drawn: at x, moved in where it would cross the chart's left or right edge. */
    protected float insideWidth(String text, float x) {
        // Edge labels are always shifted inward here, while MPAndroidChart leaves them where they
        // fall unless avoidFirstLastClipping is set.
        float half = mPaint.measureText(text) / 2f;
        return Math.max(half, Math.min(getWidth() - half, x));
    }

    private void drawYAxis(Canvas canvas, YAxis axis, RectF content) {
        if (!axis.isEnabled()) {
            return;
        }
        float[] range = getYRange(axis);
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        float edge = left ? content.left : content.right;
        for (float value : labelValues(axis, range[0], range[1])) {
            float y = getPixelY(value, axis.getAxisDependency());
            if (axis.isDrawGridLinesEnabled()) {
                gridPaint(axis);
                canvas.drawLine(content.left, y, content.right, y, mPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                textPaint(axis.getTextColor(), axis.getTextSize(), left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float x = left ? edge - dp(axis.getXOffset()) : edge + dp(axis.getXOffset());
                canvas.drawText(axis.getFormattedLabel(value), x, y + dp(axis.getTextSize()) / 3f, mPaint);
            }
        }
        if (axis.isDrawZeroLineEnabled() && range[0] <= 0f && range[1] >= 0f) {
            linePaint(Color.GRAY, 1f);
            float y = getPixelY(0f, axis.getAxisDependency());
            canvas.drawLine(content.left, y, content.right, y, mPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            linePaint(axis.getAxisLineColor(), axis.getAxisLineWidth());
            canvas.drawLine(edge, content.top, edge, content.bottom, mPaint);
        }
        for (LimitLine line : axis.getLimitLines()) {
            float y = getPixelY(line.getLimit(), axis.getAxisDependency());
            linePaint(line.getLineColor(), line.getLineWidth());
            mPaint.setPathEffect(line.getDashPathEffect());
            canvas.drawLine(content.left, y, content.right, y, mPaint);
            if (line.getLabel() != null) {
                textPaint(line.getTextColor(), line.getTextSize(), Paint.Align.RIGHT);
                float textY = line.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP ? y - dp(4f) : y + dp(line.getTextSize() + 2f);
                canvas.drawText(line.getLabel(), content.right - dp(4f), textY, mPaint);
            }
        }
    }

    /**
     * The axis values that get a label. Forced: labelCount values spread evenly over min..max.
     * Otherwise: the multiples of a step (whole when the step is 1 or more, else a whole fraction of 1,
     * so labels fall on whole values; at least the granularity when enabled) that lie within min..max.
     */
    protected List<Float> labelValues(AxisBase axis, float min, float max) {
        List<Float> values = new ArrayList<>();
        int count = Math.max(1, axis.getLabelCount());
        if (max <= min || (axis.isForceLabelsEnabled() && count == 1)) {
            values.add(min);
        } else if (axis.isForceLabelsEnabled()) {
            for (int i = 0; i < count; i++) {
                float value = min + i * (max - min) / (count - 1);
                values.add(Math.abs(value - Math.round(value)) < 1e-3f ? (float) Math.round(value) : value);
            }
        } else {
            float step = (max - min) / count;
            step = step >= 1f ? (float) Math.ceil(step) : 1f / (float) Math.floor(1f / step);
            if (axis.isGranularityEnabled()) {
                step = Math.max(step, axis.getGranularity());
            }
            float first = (float) Math.ceil(min / step) * step;
            for (int i = 0; first + i * step <= max + 1e-4f; i++) {
                values.add(first + i * step + 0f);
            }
        }
        return values;
    }

    private void gridPaint(AxisBase axis) {
        // Grid lines always use this light grey at 1 dp, whatever grid colour or width the axis
        // was given, whereas MPAndroidChart draws them in the axis's own grid colour and width.
        linePaint(Color.rgb(200, 200, 200), 1f);
        mPaint.setPathEffect(axis.getGridDashPathEffect());
    }

    private void linePaint(int color, float widthDp) {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(dp(widthDp));
    }

    protected void textPaint(int color, float sizeDp, Paint.Align align) {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mPaint.setTextSize(dp(sizeDp));
        mPaint.setTextAlign(align);
    }
}
