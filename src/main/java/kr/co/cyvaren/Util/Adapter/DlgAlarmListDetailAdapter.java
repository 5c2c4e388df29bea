/*
 * Shows alarm details in a dialog list, one item_dlg_alarm_list_detail row per AlarmData, and
 * reports taps on a row's detail icon to the caller through detailClickListener. The type given at
 * construction chooses the layout: "work" switches every row from its report section to its work
 * section, while the holder fills both sections on each bind so either can be shown. A tap packs
 * the alarm's push time, device MAC and a sensor type key into a Bundle for clickBtn. The list is
 * replaced whole by addItem or emptied by clearItem.
 */
package kr.co.cyvaren.Util.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.cyvaren.Data.Product.AlarmData;
import kr.co.cyvaren.R;

public class DlgAlarmListDetailAdapter extends RecyclerView.Adapter<DlgAlarmListDetailAdapter.ItemViewHolder> {

    private ArrayList<AlarmData> items = new ArrayList();
    private Context context;
    private String type;
    private DlgAlarmListDetailAdapter.detailClickListener detailClickListener;

    /**
     * Callback for the detail icon; clickBtn receives a Bundle with the keys "time" and
     * "mc_iot_mac", plus "type" for recognised sensor codes.
     */
    public interface detailClickListener{
        void clickBtn(Bundle bundle_arg);
    }

    public DlgAlarmListDetailAdapter(Context context, String type, DlgAlarmListDetailAdapter.detailClickListener detailClickListener) {
        this.context = context;
        this.type = type;
        this.detailClickListener = detailClickListener;
    }
    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dlg_alarm_list_detail, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, final int position) {
        itemViewHolder.onBind(items.get(position));

        // Only "work" changes visibility; any other type keeps the layout's own visibility, and a
        // null type throws NullPointerException here.
        if(type.equals("work")){
            itemViewHolder.reportLL.setVisibility(View.GONE);
            itemViewHolder.workLL.setVisibility(View.VISIBLE);
        }

        // The listener captures the position from bind time and looks the item up in items only
        // when clicked, so it reads whatever list is current at that moment.
        itemViewHolder.alarm_detailIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle_arg = new Bundle();
                bundle_arg.putString("time", items.get(position).getPushDt());
                bundle_arg.putString("mc_iot_mac", items.get(position).getMcIotMac());


                String sensor = items.get(position).getSensor();
                // Codes 10, 11 and 12 share the type keys of 4, 5 and 6. Any other code, including
                // codes such as 100 or 500 that onBind does label, adds no "type" key, but
                // clickBtn is still called.
                switch (sensor) {
                    case "1":
                        bundle_arg.putString("type", "current1");
                        break;
                    case "2":
                        bundle_arg.putString("type", "current2");
                        break;
                    case "3":
                        bundle_arg.putString("type", "current3");
                        break;
                    case "4":
                    case "10":
                        bundle_arg.putString("type", "pressure1");
                        break;
                    case "5":
                    case "11":
                        bundle_arg.putString("type", "pressure2");
                        break;
                    case "6":
                    case "12":
                        bundle_arg.putString("type", "pressure3");
                        break;
                    case "7":
                        bundle_arg.putString("type", "temperatureNtc");
                        break;
                    case "8":
                        bundle_arg.putString("type", "temperaturePt");
                        break;
                    case "9":
                        bundle_arg.putString("type", "temperatureNtc2");
                        break;

                    default:
                        break;
                }
                detailClickListener.clickBtn(bundle_arg);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(ArrayList<AlarmData> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clearItem() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so holders are not shared between rows and the section
     * visibility set for one row cannot carry over to another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView alarm_push_timeTV;
        TextView alarm_sensorTV;
        TextView alarm_remove_timeTV;
        TextView alarm_remove_mb_nameTV;
        ImageView alarm_detailIV;

        LinearLayout reportLL;
        LinearLayout workLL;
        TextView work_push_timeTV;
        TextView work_memoTV;


        ItemViewHolder(View itemView) {
            super(itemView);

            alarm_push_timeTV = itemView.findViewById(R.id.alarm_push_timeTV);
            alarm_sensorTV = itemView.findViewById(R.id.alarm_sensorTV);
            alarm_remove_timeTV = itemView.findViewById(R.id.alarm_remove_timeTV);
            alarm_remove_mb_nameTV = itemView.findViewById(R.id.alarm_remove_mb_nameTV);
            alarm_detailIV = itemView.findViewById(R.id.alarm_detailIV);

            reportLL = itemView.findViewById(R.id.reportLL);
            workLL = itemView.findViewById(R.id.workLL);
            work_push_timeTV = itemView.findViewById(R.id.work_push_timeTV);
            work_memoTV = itemView.findViewById(R.id.work_memoTV);
        }

        void onBind(AlarmData data) {
            // Both time fields drop the first two and last three characters, so a push time
            // shorter than five characters throws. The same text goes to both the report section
            // and the work section.
            alarm_push_timeTV.setText(data.getPushDt().substring(2,data.getPushDt().length()-3));
            work_push_timeTV.setText(data.getPushDt().substring(2,data.getPushDt().length()-3));

            // A null read time leaves the removal-time view untouched instead of throwing.
            if(data.getReadTime() != null) {
                alarm_remove_timeTV.setText(data.getReadTime().substring(2,data.getReadTime().length()-3));
            }

            if(data.getMbName() != null) {
                alarm_remove_mb_nameTV.setText(data.getMbName());
            } else {
                alarm_remove_mb_nameTV.setText("-");
            }

            String sensor = data.getSensor();
            String title = "";
            // Codes 1 to 12 produce a sensor label with the reading and its unit (A, Bar or ℃) on
            // a second line; for example, code 4 with value 5.2 gives the label, a newline, then
            // 5.2Bar. Codes 100 to 600 give fixed text with no reading, and any other code leaves
            // the title empty. A null code throws NullPointerException.
            switch (sensor) {
                case "1":
                    title = "전류1\n" + data.getSensorValue() + "A";
                    break;
                case "2":
                    title = "전류2\n"+ data.getSensorValue() + "A";
                    break;
                case "3":
                    title = "전류3\n"+ data.getSensorValue() + "A";
                    break;
                case "4":
                    title = "압력1\n"+ data.getSensorValue() + "Bar";
                    break;
                case "5":
                    title = "압력2\n"+ data.getSensorValue() + "Bar";
                    break;
                case "6":
                    title = "압력3\n"+ data.getSensorValue() + "Bar";
                    break;
                case "7":
                    title = "온도NTC\n"+ data.getSensorValue() + "℃";
                    break;
                case "8":
                    title = "온도PT100\n"+ data.getSensorValue() + "℃";
                    break;
                case "9":
                    title = "온도NTC_2\n"+ data.getSensorValue() + "℃";
                    break;

                // Codes 10 to 12 repeat the labels and units of codes 4 to 6.
                case "10":
                    title = "압력1\n"+ data.getSensorValue() + "Bar";
                    break;
                case "11":
                    title = "압력2\n"+ data.getSensorValue() + "Bar";
                    break;
                case "12":
                    title = "압력3\n"+ data.getSensorValue() + "Bar";
                    break;

                case "100":
                    title = "기계 한계값 초과";
                    break;
                case "300":
                    title = "인버터 전류 과부하 발생";
                    break;
                case "400":
                    title = "기계 전원 정전 발생";
                    break;

                case "500":
                    title = "메인모터 오버로드";
                    break;
                case "600":
                    title = "팬모터 오버로드";
                    break;

                default:
                    break;
            }
            // The title is also used as the work memo, so the work section shows the same text as
            // the report's sensor field.
            alarm_sensorTV.setText(title);

            work_memoTV.setText(title);
        }
    }
}
