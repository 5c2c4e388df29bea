// Minimal stand-in for MPAndroidChart (BarData), written from this app's callers.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData(BarDataSet dataSet) {
        mDataSets.add(dataSet);
    }

    /** The bar width in x units (1 = the distance between neighbouring x values). */
    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }
}
