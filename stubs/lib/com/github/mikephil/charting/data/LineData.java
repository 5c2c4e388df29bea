// Minimal stand-in for MPAndroidChart (LineData), written from this app's callers.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {

    public LineData() {
    }

    public LineData(LineDataSet dataSet) {
        mDataSets.add(dataSet);
    }

    public void addDataSet(LineDataSet dataSet) {
        mDataSets.add(dataSet);
    }
}
