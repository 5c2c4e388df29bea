/*
 * Shows a list of monitoring readings for one machine, one row per reading, each with a formatted
 * time and one sensor value chosen by chart_type. The constructor fixes the period type, the
 * sensor (chart_type) and the MachineItem whose configured max and up/down limits feed the status
 * icon, and none of these change afterwards. addItems replaces the whole list and redraws it.
 * onBindViewHolder hands each MonitoringData to ItemViewHolder.onBind, which picks the field, unit
 * and max, then sets the date, the bracketed value and, except for power consumption, the
 * condition icon.
 */
package kr.co.cyvaren.Util.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.util.ArrayList;

import kr.co.cyvaren.Data.Product.MachineItem;
import kr.co.cyvaren.Data.Product.MonitoringData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Common;
import kr.co.cyvaren.Util.ConvertTimeZone;

public class MonitoringAdapter extends RecyclerView.Adapter<MonitoringAdapter.ItemViewHolder>  {

    /**
     * The adapter's own list of rows; addItems and clearItems change it in place, and addItems
     * copies the elements so the caller's list object is not kept.
     */
    private ArrayList<MonitoringData> items = new ArrayList<MonitoringData>();

    Context context;
    /**
     * type picks the date format in onBind ("day" or empty, "week", "month"); chart_type picks the
     * sensor field and must not be null, because onBind switches on it.
     */
    String type, chart_type;
    /**
     * Source of the per-sensor max and up/down limits; onBind reads it in every sensor case except
     * power_consumption, so it must be non-null for those chart types.
     */
    MachineItem machineItem;

    public MonitoringAdapter(Context context, String type, String chart_type, MachineItem machineItem){

        this.context = context;
        this.type = type;
        this.chart_type = chart_type;
        this.machineItem = machineItem;

    }

    @Override
    public MonitoringAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType){

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_monitoring, parent, false);

        MonitoringAdapter.ItemViewHolder viewHolder = new MonitoringAdapter.ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position){

        // A ParseException from onBind stops binding before the text views are set, so the row
        // keeps what it showed before; the failure is only printed.
        try {
            holder.onBind(items.get(position));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount(){

        return items.size();
    }

    public void addItems(ArrayList<MonitoringData> items){

        // Clearing first makes this a full replace rather than an append; notifyDataSetChanged
        // then rebinds every visible row.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems(){

        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position){

        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position, and an icon set on one row is never carried to another row.
        return position;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{

        TextView monitor_dateTV, monitor_valueTV;
        ImageView monitor_conditionIV;
        LinearLayout monitorLL;

        ItemViewHolder(View itemView){

            super(itemView);
            monitor_dateTV = itemView.findViewById(R.id.monitor_dateTV);
            monitor_valueTV = itemView.findViewById(R.id.monitor_valueTV);
            monitor_conditionIV = itemView.findViewById(R.id.monitor_conditionIV);
            monitorLL = itemView.findViewById(R.id.monitorLL);
        }

        void onBind(MonitoringData item) throws ParseException {

            ConvertTimeZone convertTimeZone = new ConvertTimeZone();

            // value stays null when the reading lacks the selected field, when power consumption
            // is 1000 or less, or when chart_type matches no case; a null value shows as "-" and
            // leaves the icon untouched.
            String value = null;
            // max starts at "0", but every sensor case overwrites it, either with the machine's
            // configured max or with a fixed fallback.
            String max = "0";
            String unit = "";

            String up = null;
            String down = null;

            String date = "";

            // TextUtils.isEmpty also covers null, so a missing type gets the same format as "day";
            // any type other than day, week or month leaves the date empty.
            if(TextUtils.isEmpty(type) || type.equals("day")){

                date = convertTimeZone.convertKoreaTimeS(item.getTime());
            }
            else if(type.equals("week") || type.equals("month")) {

                date = convertTimeZone.convertKoreaTimeD(item.getTime());
            }


            // Each case reads one MonitoringData field and the matching MachineItem limits; a
            // configured max that is null or "0" is replaced by a per-sensor default: 10 for
            // pressure, 120 for temperature and 75 for current.
            switch (chart_type){

                /** 압력 **/
                case "pressure1":

                    // Pressure readings go through valueConvert1, while temperature and current
                    // readings use valueConvert.
                    if(item.getPressure1() != null) {
                        value = Common.getInstance().valueConvert1(item.getPressure1());
                        unit = " Bar";
                    }
                    if(machineItem.getMcPressure1Max() != null && !machineItem.getMcPressure1Max().equals("0"))
                        max = machineItem.getMcPressure1Max();
                    else
                        max = "10";

                    up = machineItem.getMcPressure1Up();
                    down = machineItem.getMcPressure1Down();

                    break;

                case "pressure2":

                    if(item.getPressure2() != null) {
                        value = Common.getInstance().valueConvert1(item.getPressure2());
                        unit = " Bar";
                    }

                    if(machineItem.getMcPressure2Max() != null && !machineItem.getMcPressure2Max().equals("0"))
                        max = machineItem.getMcPressure2Max();
                    else
                        max = "10";

                    up = machineItem.getMcPressure2Up();
                    down = machineItem.getMcPressure2Down();
                    break;

                case "pressure3":

                    if(item.getPressure3() != null) {
                        value = Common.getInstance().valueConvert1(item.getPressure3());
                        unit = " Bar";
                    }
                    if(machineItem.getMcPressure3Max() != null && !machineItem.getMcPressure3Max().equals("0"))
                        max = machineItem.getMcPressure3Max();
                    else
                        max = "10";

                    up = machineItem.getMcPressure3Up();
                    down = machineItem.getMcPressure3Down();
                    break;

                /** 소비전력 **/
                case "power_consumption":

                    // Null is already ruled out here, so the isNullToZero call only normalises the
                    // string; the result of valueConvert1 must parse as a float, or parseFloat
                    // throws a NumberFormatException that onBind does not catch.
                    if(item.getPowerConsumption() != null){
                        String temp = Common.getInstance().isNullToZero(item.getPowerConsumption());

                        // The reading is divided by 1000 and truncated: a converted reading of
                        // 2500.5 gives v = 2, which displays as "[2 kW]".
                        int v = (int)(Float.parseFloat(Common.getInstance().valueConvert1(temp)) / 1000);

                        // Only readings above 1000 get a value; at 1000 or less, value stays null
                        // and the row shows "-", even though the unit is still set.
                        if(Float.parseFloat(Common.getInstance().valueConvert1(temp)) > 1000) {
                            value = v + "";
                        }

                        unit = " kW";
                    }

                    // These limits are fixed and do not come from the MachineItem; the status
                    // check further down is skipped for this chart type.
                    up = "100000";
                    down = "100000";
                    max = "100";
                    break;


                /** 온도 **/
                case "temperatureNtc":

                    if(item.getTempNtc() != null){
                        value = Common.getInstance().valueConvert(item.getTempNtc());
                        unit = " ℃";
                    }

                    if (machineItem.getMcTempNtcMax() != null && !machineItem.getMcTempNtcMax().equals("0"))
                        max = machineItem.getMcTempNtcMax();
                    else
                        max = "120";

                    up = machineItem.getMcTempNtcUp();
                    down = machineItem.getMcTempNtcDown();

                    break;

                case "temperatureNtc2":

                    if(item.getTempNtc2() != null){
                        value = Common.getInstance().valueConvert(item.getTempNtc2());
                        unit = " ℃";
                    }

                    if (machineItem.getMcTempNtc2Max() != null && !machineItem.getMcTempNtc2Max().equals("0"))
                        max = machineItem.getMcTempNtc2Max();
                    else
                        max = "120";

                    up = machineItem.getMcTempNtc2Up();
                    down = machineItem.getMcTempNtc2Down();

                    break;

                case "temperaturePt":

                    if(item.getTempPt100() != null){
                        value = Common.getInstance().valueConvert(item.getTempPt100());
                        unit = " ℃";
                    }

                    if (machineItem.getMcTempPtMax() != null && !machineItem.getMcTempPtMax().equals("0"))
                        max = machineItem.getMcTempPtMax();
                    else
                        max = "120";

                    up = machineItem.getMcTempPtUp();
                    down = machineItem.getMcTempPtDown();

                    break;

                /** 전류 **/
                case "current1":

                    if(item.getCurrent1() != null){
                        value = Common.getInstance().valueConvert(item.getCurrent1());
                        unit = " A";
                    }

                    if (machineItem.getMcCurrent1Max() != null && !machineItem.getMcCurrent1Max().equals("0"))
                        max = machineItem.getMcCurrent1Max();
                    else
                        max = "75";

                    up = machineItem.getMcCurrent1Up();
                    down = machineItem.getMcCurrent1Down();
                    break;

                case "current2":

                    if(item.getCurrent2() != null){
                        value = Common.getInstance().valueConvert(item.getCurrent2());
                        unit = " A";
                    }

                    if (machineItem.getMcCurrent2Max() != null && !machineItem.getMcCurrent2Max().equals("0"))
                        max = machineItem.getMcCurrent2Max();
                    else
                        max = "75";

                    up = machineItem.getMcCurrent2Up();
                    down = machineItem.getMcCurrent2Down();
                    break;

                case "current3":

                    if(item.getCurrent3() != null){
                        value = Common.getInstance().valueConvert(item.getCurrent3());
                        unit = " A";
                    }

                    if (machineItem.getMcCurrent3Max() != null && !machineItem.getMcCurrent3Max().equals("0"))
                        max = machineItem.getMcCurrent3Max();
                    else
                        max = "75";

                    up = machineItem.getMcCurrent3Up();
                    down = machineItem.getMcCurrent3Down();
                    break;
            }

            // For example, the value "3.2" with the unit " Bar" becomes "[3.2 Bar]"; a missing
            // value stays "-".
            String valueDt = "-";

            if(value != null)
                valueDt = "[" + value + unit + "]";

            if(value != null && max != null){

                // Power consumption never updates the condition icon; the other sensors pass the
                // displayed value string, the max and the machine's up/down limits (which may be
                // null) to condition_status.
                if(!chart_type.equals("power_consumption"))
                    Common.getInstance().condition_status(monitor_conditionIV, value, max, up, down);
            }

            monitor_dateTV.setText(date);
            monitor_valueTV.setText(valueDt);
        }
    }
}
