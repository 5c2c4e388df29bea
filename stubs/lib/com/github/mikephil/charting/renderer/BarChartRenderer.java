// Minimal stand-in for MPAndroidChart (BarChartRenderer), written from this app's callers.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws each bar as a plain rectangle from 0 to its value, with its value text when enabled. */
public class BarChartRenderer extends DataRenderer {
    protected final BarChart mChart;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    /**
     * Ignores the animator's phases, so bars show at full height at once, unlike MPAndroidChart,
     * which scales them during an animation.
     */
    @Override
    public void drawData(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        float density = mChart.getResources().getDisplayMetrics().density;
        BarData data = mChart.getData();
        float half = data.getBarWidth() / 2f;
        for (BarDataSet set : data.getDataSets()) {
            float base = clamp(mChart.getPixelY(0f, set.getAxisDependency()), content);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = mChart.getPixelX(e.getX() - half);
                float right = mChart.getPixelX(e.getX() + half);
                if (mChart.isDrawBarShadowEnabled()) {
                    mRenderPaint.setColor(set.getBarShadowColor());
                    canvas.drawRect(left, content.top, right, content.bottom, mRenderPaint);
                }
                float top = clamp(mChart.getPixelY(e.getY(), set.getAxisDependency()), content);
                mRenderPaint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), mRenderPaint);
                if (set.isDrawValuesEnabled()) {
                    // Value texts are always black here, while MPAndroidChart uses the data set's
                    // value text colour.
                    mRenderPaint.setColor(Color.BLACK);
                    mRenderPaint.setTextSize(set.getValueTextSize() * density);
                    mRenderPaint.setTextAlign(Paint.Align.CENTER);
                    float y = mChart.isDrawValueAboveBarEnabled() ? top - 3f * density : top + mRenderPaint.getTextSize() + 3f * density;
                    y = Math.max(mRenderPaint.getTextSize(), y);   // kept below the chart's top edge
                    canvas.drawText(set.getValueText(e.getY()), (left + right) / 2f, y, mRenderPaint);
                }
            }
        }
    }

    private static float clamp(float y, RectF content) {
        return Math.max(content.top, Math.min(content.bottom, y));
    }
}
