// Minimal stand-in for MPAndroidChart (ChartData, the shared base of LineData, BarData and PieData),
// written from this app's callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<D extends DataSet<? extends Entry>> {
    protected final List<D> mDataSets = new ArrayList<>();

    public List<D> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public D getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    public int getEntryCount() {
        int count = 0;
        for (D set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** Sets the formatter of every data set. */
    public void setValueFormatter(ValueFormatter formatter) {
        for (D set : mDataSets) {
            set.setValueFormatter(formatter);
        }
    }

    public void setDrawValues(boolean enabled) {
        for (D set : mDataSets) {
            set.setDrawValues(enabled);
        }
    }

    /** The largest y of all entries, 0 without entries. */
    public float getYMax() {
        return range(null, false, true);
    }

    /** The smallest y of all entries, 0 without entries. */
    public float getYMin() {
        return range(null, false, false);
    }

    /** The y (or x) extreme over the data sets on the given axis (all sets when null); 0 without entries. */
    public float range(YAxis.AxisDependency axis, boolean ofX, boolean max) {
        float result = max ? -Float.MAX_VALUE : Float.MAX_VALUE;
        boolean any = false;
        for (D set : mDataSets) {
            if (axis != null && set.getAxisDependency() != axis) {
                continue;
            }
            for (Entry e : set.getEntries()) {
                float v = ofX ? e.getX() : e.getY();
                result = max ? Math.max(result, v) : Math.min(result, v);
                any = true;
            }
        }
        return any ? result : 0f;
    }
}
