// Minimal stand-in for MPAndroidChart (PieEntry), written from this app's callers.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/** A pie slice: its value is the entry's y; x is unused (0). */
public class PieEntry extends Entry {
    private final Drawable icon;

    public PieEntry(float value, Drawable icon) {
        super(0f, value);
        this.icon = icon;
    }

    public float getValue() {
        return getY();
    }

    public Drawable getIcon() {
        return icon;
    }
}
