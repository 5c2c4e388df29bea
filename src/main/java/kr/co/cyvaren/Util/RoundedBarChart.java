/*
 * Passes the chart, animator and viewport straight to BarChartRenderer and overrides nothing, so
 * bars are drawn as the library's own renderer draws them.
 */
package kr.co.cyvaren.Util;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Bar renderer set on the machine cards' bar charts.
 */
public class RoundedBarChart extends BarChartRenderer {

    public RoundedBarChart(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }
}
