/*
 * Shows a machine's alarm history as RecyclerView rows, one per AlarmData, and forwards taps on a
 * row's detail icon to a listener as a Bundle. addItem and clearItem replace the whole list.
 * onBindViewHolder first lets the holder's onBind fill the sensor texts and icon. It then adds a
 * countdown or hides the restart text, depending on the type given at construction, and finally
 * wires the icon tap. The listener receives the Bundle keys time, mc_iot_mac and type.
 */
package kr.co.cyvaren.Util.Adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import kr.co.cyvaren.Data.Product.AlarmData;
import kr.co.cyvaren.R;

public class MachineManagementDetailAdapter extends RecyclerView.Adapter<MachineManagementDetailAdapter.ItemViewHolder> {

    /**
     * Rows shown by the adapter. Only addItem and clearItem change it, and both replace or empty
     * it whole, so positions match the list after each notification.
     */
    private ArrayList<AlarmData> items = new ArrayList<>();

    public interface detailClickListener {
        void clickBtn(Bundle bundle);
    }

    /**
     * Null for the no-argument and listener constructors. "report" hides the restart text, and any
     * non-null value turns the countdown off.
     */
    String type = null;
    private detailClickListener detailClickListener;

    /**
     * The constructors are package-private, so only code in this package creates the adapter, and
     * each one sets at most one of the listener and the type.
     */
    MachineManagementDetailAdapter() {
    }

    MachineManagementDetailAdapter(kr.co.cyvaren.Util.Adapter.MachineManagementDetailAdapter.detailClickListener detailClickListener) {
        this.detailClickListener = detailClickListener;
    }

    MachineManagementDetailAdapter(String type) {
        this.type = type;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_management_detail, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewholder, int position) {
        viewholder.onBind(items.get(position));

        // The countdown runs only when the alarm has a delay and no type was given. readTime is
        // parsed with the yyyy-MM-dd HH:mm:ss pattern in the default locale and time zone.
        if (items.get(position).getDelayTime() != null && this.type == null) {
            if (items.get(position).getReadTime() != null) {
                String strDate = items.get(position).getReadTime();
                SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date d1 = null;
                try {
                    d1 = ft.parse(strDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Date currentTime = new Date();
                Calendar startTime = Calendar.getInstance();
                Calendar endTime = Calendar.getInstance();
                startTime.setTime(currentTime);
                endTime.setTime(d1);
                // Minutes since readTime, truncated by integer division, so 12 min 59 s counts as
                // 12.
                long diff = (startTime.getTimeInMillis() - endTime.getTimeInMillis());
                long diffMin = diff / (60 * 1000);

                // delayTime is a string of whole seconds turned into whole minutes, e.g. "1800"
                // gives 30. With readTime 12 minutes ago the row shows 18 minutes left in red;
                // from 30 minutes on it shows the released text. A non-numeric delayTime makes
                // Long.parseLong throw.
                long setTime = Long.parseLong(items.get(position).getDelayTime()) / 60;
                if (diffMin < setTime) {
                    viewholder.alarm_restartTV.setText((setTime - diffMin) + "분 후 재확인");
                    viewholder.alarm_restartTV.setTextColor(Color.RED);
                } else {
                    viewholder.alarm_restartTV.setText("알람해제 완료");
                }
            }
        } else if (type != null && type.equals("report")) {
            viewholder.alarm_restartTV.setVisibility(View.GONE);
        }

        // The click handler reads items by the bound position at tap time, so the Bundle reflects
        // the list as it is when tapped.
        viewholder.alarm_detailIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View view){
                Bundle bundle = new Bundle();
                bundle.putString("time", items.get(position).getPushDt());
                bundle.putString("mc_iot_mac", items.get(position).getMcIotMac());
                // Sensor codes map to detail-view type keys, and 10–12 share the keys of 4–6.
                // Codes not listed here put no "type" into the bundle; onBind hides the icon for
                // 0, 200, 100–600 and a null code.
                switch (items.get(position).getSensor()) {
                    case "1":
                        bundle.putString("type", "current1");
                        break;
                    case "2":
                        bundle.putString("type", "current2");
                        break;
                    case "3":
                        bundle.putString("type", "current3");
                        break;
                    case "4":
                    case "10":
                        bundle.putString("type", "pressure1");
                        break;
                    case "5":
                    case "11":
                        bundle.putString("type", "pressure2");
                        break;
                    case "6":
                    case "12":
                        bundle.putString("type", "pressure3");
                        break;
                    case "7":
                        bundle.putString("type", "temperatureNtc");
                        break;
                    case "8":
                        bundle.putString("type", "temperaturePt");
                        break;
                    case "9":
                        bundle.putString("type", "temperatureNtc2");
                        break;
                }
                // Without a listener (the no-argument and type constructors) a tap opens nothing.
                if (detailClickListener != null) {
                    detailClickListener.clickBtn(bundle);
                }
            }
        });
    }

    /**
     * Each position gets its own view type, so RecyclerView only reuses a holder for that same
     * position, and the GONE visibilities set in onBind do not carry over to other rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces rather than appends: the old rows are dropped before the new list is copied in, and
     * the whole list is redrawn.
     */
    public void addItem(ArrayList<AlarmData> alarmDataList) {

        items.clear();
        items.addAll(alarmDataList);
        notifyDataSetChanged();
    }

    public void clearItem() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Holds the views of item_management_detail, so each bind uses these fields instead of
     * repeating findViewById.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView alarm_dateTV; //발생 시간
        TextView alarm_sensorTV; //센서 종류
        TextView alarm_valueTV; //센서 값
        TextView alarm_restartTV;
        ImageView alarm_detailIV;

        ItemViewHolder(View itemView) {
            super(itemView);

            alarm_dateTV = (TextView) itemView.findViewById(R.id.alarm_dateTV);
            alarm_sensorTV = (TextView) itemView.findViewById(R.id.alarm_sensorTV);
            alarm_valueTV = (TextView) itemView.findViewById(R.id.alarm_valueTV);
            alarm_restartTV = (TextView) itemView.findViewById(R.id.alarm_restartTV);
            alarm_detailIV = (ImageView) itemView.findViewById(R.id.alarm_detailIV);
        }

        /**
         * Fills the date, sensor name and value for one alarm. pushDt must be non-null and at
         * least two characters long, because its first two characters are cut off. Current,
         * pressure and temperature codes append A, Bar or ℃ to the raw sensor value.
         */
        void onBind(AlarmData item) {
            alarm_dateTV.setText(item.getPushDt().substring(2));

            // An unlisted sensor code leaves all three texts and the icon as the layout has them. A
            // null code has no reading to open, so its icon is hidden.
            if (item.getSensor() != null) {
                switch (item.getSensor()) {
                    case "0"://IOT 재시작
                        alarm_sensorTV.setText("IoT 재시작");
                        alarm_detailIV.setVisibility(View.GONE);
                        break;
                    case "1":
                        alarm_sensorTV.setText("전류 1");
                        alarm_valueTV.setText(item.getSensorValue() + " A");
                        break;
                    case "2":
                        alarm_sensorTV.setText("전류 2");
                        alarm_valueTV.setText(item.getSensorValue() + " A");
                        break;
                    case "3":
                        alarm_sensorTV.setText("전류 3");
                        alarm_valueTV.setText(item.getSensorValue() + " A");
                        break;
                    case "4":
                    case "10":
                        alarm_sensorTV.setText("압력 1");
                        alarm_valueTV.setText(item.getSensorValue() + " Bar");
                        break;
                    case "5":
                    case "11":
                        alarm_sensorTV.setText("압력 2");
                        alarm_valueTV.setText(item.getSensorValue() + " Bar");
                        break;
                    case "6":
                    case "12":
                        alarm_sensorTV.setText("압력 3");
                        alarm_valueTV.setText(item.getSensorValue() + " Bar");
                        break;
                    case "7":
                        alarm_sensorTV.setText("온도 NTC 1");
                        alarm_valueTV.setText(item.getSensorValue() + " ℃");
                        break;
                    case "8":
                        alarm_sensorTV.setText("온도 PT100");
                        alarm_valueTV.setText(item.getSensorValue() + " ℃");
                        break;
                    case "9":
                        alarm_sensorTV.setText("온도 NTC 2");
                        alarm_valueTV.setText(item.getSensorValue() + " ℃");
                        break;
                    case "200"://소모품 만료
                        alarm_sensorTV.setText("소모품 만료");
                        alarm_detailIV.setVisibility(View.GONE);
                        break;
                    case "100"://기계 고장으로 기사 호출
                    case "300"://기계 고장으로 기사 호출
                    case "400"://기계 고장으로 기사 호출
                    case "500"://기계 고장으로 기사 호출
                    case "600"://기계 고장으로 기사 호출
                        alarm_sensorTV.setText("기계 고장으로 기사 호출");
                        alarm_valueTV.setVisibility(View.GONE);
                        alarm_detailIV.setVisibility(View.GONE);
                        break;
                }
            } else {
                alarm_detailIV.setVisibility(View.GONE);
            }
        }
    }
}
