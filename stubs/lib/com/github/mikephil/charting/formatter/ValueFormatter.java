// Minimal stand-in for MPAndroidChart (ValueFormatter), written from this app's callers.
// Axes use it for their labels and data sets for their value texts.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
