// Minimal stand-in for MPAndroidChart (ViewPortHandler), written from this app's callers.
// It holds the rectangle of the chart view that the data is drawn in.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF mContentRect = new RectF();

    /** Sets the content area to the view size less the given offsets (negative offsets count as 0). */
    public void setChartDimens(float width, float height, float left, float top, float right, float bottom) {
        mContentRect.set(Math.max(0f, left), Math.max(0f, top), width - Math.max(0f, right), height - Math.max(0f, bottom));
    }

    public RectF getContentRect() {
        return mContentRect;
    }
}
