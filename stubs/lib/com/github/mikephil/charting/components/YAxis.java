// Minimal stand-in for MPAndroidChart (YAxis), written from this app's callers.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency mDependency;
    private final List<LimitLine> mLimitLines = new ArrayList<>();
    private boolean mDrawZeroLine;
    private float mXOffset = 5f;

    public YAxis(AxisDependency dependency) {
        mDependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return mDependency;
    }

    public void addLimitLine(LimitLine line) {
        mLimitLines.add(line);
    }

    public void removeAllLimitLines() {
        mLimitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }

    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }

    /** The gap between the content area and the labels, in dp. */
    public void setXOffset(float offset) {
        mXOffset = offset;
    }

    /**
     * Returns the dp value as given, unlike MPAndroidChart, which stores and returns it in pixels.
     */
    public float getXOffset() {
        return mXOffset;
    }
}
