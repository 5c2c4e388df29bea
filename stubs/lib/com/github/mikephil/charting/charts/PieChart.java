// Minimal stand-in for MPAndroidChart (PieChart), written from this app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Draws the slices of the first data set as arcs that share maxAngle degrees, starting at
 * rotationAngle (clockwise from 3 o'clock), then the hole and the centre text (its lines and spans).
 */
public class PieChart extends Chart<PieData> {
    private float mMaxAngle = 360f;
    private float mRotationAngle = 270f;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private float mCenterTextSize = 12f;
    private float mCenterTextOffsetX;
    private float mCenterTextOffsetY;
    private CharSequence mCenterText = "";
    private boolean mDrawHole = true;
    private boolean mUsePercentValues;
    private boolean mRotationEnabled = true;
    private boolean mDrawCenterText = true;
    private int mHoleColor = Color.WHITE;
    private int mCenterTextColor = Color.BLACK;
    private int mEntryLabelColor = Color.WHITE;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxAngle(float angle) { mMaxAngle = angle; }
    public float getMaxAngle() { return mMaxAngle; }
    public void setRotationAngle(float angle) { mRotationAngle = angle; }
    public float getRotationAngle() { return mRotationAngle; }
    /** The hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) { mHoleRadius = percent; }
    public float getHoleRadius() { return mHoleRadius; }
    public void setTransparentCircleRadius(float percent) { mTransparentCircleRadius = percent; }
    public float getTransparentCircleRadius() { return mTransparentCircleRadius; }
    /** The centre text size in dp. */
    public void setCenterTextSize(float size) { mCenterTextSize = size; }
    public float getCenterTextSize() { return mCenterTextSize; }
    public void setCenterText(CharSequence text) { mCenterText = text == null ? "" : text; }
    public CharSequence getCenterText() { return mCenterText; }
    public void setDrawHoleEnabled(boolean enabled) { mDrawHole = enabled; }
    public boolean isDrawHoleEnabled() { return mDrawHole; }
    /** Slice values are then shown (and formatted) as percentages of the total. */
    public void setUsePercentValues(boolean enabled) { mUsePercentValues = enabled; }
    public boolean isUsePercentValuesEnabled() { return mUsePercentValues; }
    public void setRotationEnabled(boolean enabled) { mRotationEnabled = enabled; }
    public boolean isRotationEnabled() { return mRotationEnabled; }
    public void setDrawCenterText(boolean enabled) { mDrawCenterText = enabled; }
    public boolean isDrawCenterTextEnabled() { return mDrawCenterText; }
    public void setHoleColor(int color) { mHoleColor = color; }
    public int getHoleColor() { return mHoleColor; }
    public void setCenterTextColor(int color) { mCenterTextColor = color; }
    public int getCenterTextColor() { return mCenterTextColor; }
    public void setEntryLabelColor(int color) { mEntryLabelColor = color; }
    public int getEntryLabelColor() { return mEntryLabelColor; }

    /** Moves the centre text by this many dp. */
    public void setCenterTextOffset(float x, float y) {
        mCenterTextOffsetX = x;
        mCenterTextOffsetY = y;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        RectF content = getViewPortHandler().getContentRect();
        float radius = Math.min(content.width(), content.height()) / 2f;
        float cx = content.centerX();
        float cy = content.centerY();
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        PieDataSet set = mData.getDataSet();
        float sum = 0f;
        for (PieEntry e : set.getEntries()) {
            sum += e.getValue();
        }
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = sum > 0f ? set.getEntryForIndex(i).getValue() / sum * mMaxAngle : 0f;
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, mPaint);
            if (set.isDrawValuesEnabled()) {
                float value = set.getEntryForIndex(i).getValue();
                String text = set.getValueText(mUsePercentValues && sum > 0f ? value / sum * 100f : value);
                double middle = Math.toRadians(angle + sweep / 2f);
                float r = radius * (1f + (mDrawHole ? mHoleRadius / 100f : 0f)) / 2f;
                // Slice values are drawn in the entry label colour and entry labels are not drawn;
                // MPAndroidChart draws values in the set's value text colour and also draws each
                // entry's label.
                mPaint.setColor(mEntryLabelColor);
                mPaint.setTextSize(dp(set.getValueTextSize()));
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, cx + r * (float) Math.cos(middle), cy + r * (float) Math.sin(middle), mPaint);
            }
            angle += sweep;
        }
        if (mDrawHole) {
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setColor(mHoleColor);
            if (mTransparentCircleRadius > mHoleRadius) {
                mPaint.setAlpha(100);
                canvas.drawCircle(cx, cy, radius * mTransparentCircleRadius / 100f, mPaint);
                mPaint.setAlpha(255);
            }
            canvas.drawCircle(cx, cy, radius * mHoleRadius / 100f, mPaint);
        }
        if (mDrawCenterText && mCenterText.length() > 0) {
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(mCenterTextColor);
            paint.setTextSize(dp(mCenterTextSize));
            // The centre text wraps to the whole content width here, whereas MPAndroidChart wraps
            // it to the width of the hole.
            StaticLayout layout = StaticLayout.Builder.obtain(mCenterText, 0, mCenterText.length(), paint, (int) content.width())
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            canvas.save();
            canvas.translate(content.left + dp(mCenterTextOffsetX), cy + dp(mCenterTextOffsetY) - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
