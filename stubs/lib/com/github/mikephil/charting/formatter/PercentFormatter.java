// Minimal stand-in for MPAndroidChart (PercentFormatter), written from this app's callers.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** Shows a value that is already a percentage with one decimal and a % sign, e.g. 42.5 → "42.5 %". */
public class PercentFormatter extends ValueFormatter {
    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }
}
