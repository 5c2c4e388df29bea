// Minimal stand-in for MPAndroidChart (ChartAnimator), written from this app's callers.
// The stand-in charts do not animate: every chart draws its full data at once.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
}
