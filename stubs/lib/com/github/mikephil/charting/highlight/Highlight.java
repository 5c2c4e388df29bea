// Minimal stand-in for MPAndroidChart (Highlight), written from this app's callers.
// The app only passes it through MarkerView.refreshContent; the stand-in charts take no touch, so
// they never make one.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
