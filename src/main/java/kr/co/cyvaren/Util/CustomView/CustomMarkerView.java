/*
 * Renders the chart tooltip for a touched point. refreshContent looks up the point's text by using
 * the entry's x value as a list index, then the chart calls draw, which places the marker through
 * getOffsetForDrawingAtPoint. The constructor chosen sets the data source: the first reads
 * MachineItem records and formats their time, the second reads parallel string lists of labels and
 * values. The type string picks the unit suffix and whether the value goes through valueConvert.
 */
package kr.co.cyvaren.Util.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.ParseException;
import java.util.ArrayList;

import kr.co.cyvaren.Data.Product.MachineItem;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Common;
import kr.co.cyvaren.Util.ConvertTimeZone;

public class CustomMarkerView extends MarkerView {
    private TextView marker_valueTV;
    private TextView marker_dateTV;
    /**
     * Set only by the first constructor; when it is non-null, refreshContent takes the record path
     * instead of reading the time and data lists.
     */
    private ArrayList<MachineItem> monitoringData;
    private String type;
    private String date_type;

    /**
     * Label list and value list from the second constructor are read at the same index, so both
     * need an entry for every x the chart can highlight.
     */
    private ArrayList<String> time;
    private ArrayList<String> data;


    public CustomMarkerView(Context context, int layoutResource, ArrayList<MachineItem> monitoringData, String type, String date_type) {
        super(context, layoutResource);
        marker_valueTV = findViewById(R.id.marker_valueTV);
        marker_dateTV = findViewById(R.id.marker_dateTV);
        this.type = type;
        this.date_type = date_type;
        this.monitoringData = monitoringData;
    }

    public CustomMarkerView(Context context, int layoutResource, ArrayList<String> column_data,String type, ArrayList<String> data){
        super(context, layoutResource);
        marker_valueTV = findViewById(R.id.marker_valueTV);
        marker_dateTV = findViewById(R.id.marker_dateTV);
        this.time = column_data;
        this.type = type;
        this.data = data;
    }
    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Entry x values are used as list indices, so they must be whole numbers from zero to size
        // minus one; a fractional x is truncated, for example 2.7 reads index 2.
        int pos = (int) e.getX();
        String value = "";

        if(monitoringData != null){
            value = Common.getInstance().valueConvert1(monitoringData.get(pos).getMcAirLeakValue());

            ConvertTimeZone tz = new ConvertTimeZone();
            String str_date = "";
            try {
                // For "day" only indices 11 through 15 of the converted time text are kept; any
                // other date_type keeps everything from index 8 on and appends the 일 suffix. If
                // parsing fails, the date label keeps whatever text it showed before.
                if(date_type.equals("day")) {
                    str_date = tz.convertKoreaTimeS(monitoringData.get(pos).getTime());
                    str_date = str_date.substring(11, 16);
                } else {
                    str_date = tz.convertKoreaTimeD(monitoringData.get(pos).getTime());
                    str_date = str_date.substring(8);
                    str_date = str_date + "일";
                }
                marker_dateTV.setText(str_date);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }else{
            value = data.get(pos);
            marker_dateTV.setText(time.get(pos));
        }
        // Pressure values are shown as given, while temperature, current and power values first
        // pass through valueConvert; a type not listed here leaves the value label unchanged.
        switch (type){
            case "pressure1":
            case "pressure2":
            case "pressure3":
                marker_valueTV.setText(value+" Bar");
                break;
            case "temperaturePt":
            case "temperatureNtc":
            case "temperatureNtc2":
                marker_valueTV.setText(Common.getInstance().valueConvert(value)+" ℃");
                break;
            case "current1":
            case "current2":
            case "current3":
                marker_valueTV.setText(Common.getInstance().valueConvert(value)+" A");
                break;
            case "power_consumption":
                marker_valueTV.setText(Common.getInstance().valueConvert(value)+" kW");
                break;
        }

        super.refreshContent(e, highlight);
    }
    /**
     * One point is reused by every offset call so drawing allocates no new object, which means
     * each call overwrites the values the previous call returned.
     */
    private MPPointF mOffset2 = new MPPointF();

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {

        MPPointF offset = getOffset();
        mOffset2.x = offset.x;
        mOffset2.y = offset.y;

        Chart chart = getChartView();
        float width = getWidth();
        float height = getHeight();

        // Horizontally the marker is pushed back inside the chart: a left edge below zero snaps to
        // the point, and a right edge past the chart width moves left by the overflow, e.g. with a
        // zero base offset, posX 300, width 120 and chart width 380 give an x offset of -40.
        if (posX + mOffset2.x < 0) {
            mOffset2.x = -posX;
        } else if (chart != null && posX + width + mOffset2.x > chart.getWidth()) {
            mOffset2.x = chart.getWidth() - posX - width;
        }

        // Vertically, overflow past the top or bottom is clamped the same way; when the marker
        // would end above the bottom edge, the y offset becomes minus the chart's y position minus
        // the marker height, so the marker sits that far above the touched point.
        if (posY + mOffset2.y < 0) {
            mOffset2.y = -posY;
        } else if (chart != null && posY + height + mOffset2.y > chart.getHeight()) {
            mOffset2.y = chart.getHeight() - posY - height;
        } else if (chart != null && posY + height + mOffset2.y < chart.getHeight()) {
            mOffset2.y = -chart.getY() - height;
        }

        return mOffset2;
    }
    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        // The red dot is drawn at the untranslated point first, and save with restoreToCount keeps
        // the translate for the marker body from shifting later chart drawing.
        int saveId = canvas.save();
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(7f);
        canvas.drawCircle(posX, posY, 7f, paint);
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
}
