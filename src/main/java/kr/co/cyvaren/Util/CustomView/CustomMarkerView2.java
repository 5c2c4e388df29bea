package kr.co.cyvaren.Util.CustomView;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;

import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Common;

/**
 * Chart marker for the power consumption lines: the entry's value and the label at its x index.
 * Entries must be plotted at x = 0, 1, 2… matching labels.
 */
public class CustomMarkerView2 extends MarkerView {
    private TextView marker_valueTV;
    private TextView marker_dateTV;
    private ArrayList<String> labels;

    public CustomMarkerView2(Context context, int layoutResource, ArrayList<String> labels) {
        super(context, layoutResource);
        marker_valueTV = findViewById(R.id.marker_valueTV);
        marker_dateTV = findViewById(R.id.marker_dateTV);
        this.labels = labels;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        marker_valueTV.setText(Common.getInstance().valueConvert1(e.getY() + "") + " kW");
        marker_dateTV.setText(labels.get((int) e.getX()));
        super.refreshContent(e, highlight);
    }

    /** Centres the marker above the touched point. Reused on every draw, so callers must not keep it. */
    private MPPointF mOffset = new MPPointF();

    @Override
    public MPPointF getOffset() {
        mOffset.x = -(getWidth() / 2f);
        mOffset.y = -getHeight();
        return mOffset;
    }
}
