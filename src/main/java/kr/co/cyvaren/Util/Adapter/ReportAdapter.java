/*
 * Lists alarm reports as RecyclerView rows, one AlarmData per row. onBind copies the device MAC,
 * push time, product name and QR code, then maps the sensor code to a label, a unit and a
 * check-list hint. Event codes hide the value and check list, while measurement codes show the
 * value with its unit. addItem replaces the whole list and clearItem empties it, each followed by
 * a full refresh. Because getItemViewType returns the position, holders are pooled per position,
 * so visibility set for one position is not carried into another.
 */
package kr.co.cyvaren.Util.Adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.cyvaren.Data.Product.AlarmData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Common;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ItemViewHolder> {
    private ArrayList<AlarmData> items = new ArrayList<>();
    Context context;
    Handler handler;

    public ReportAdapter(Context context){
        this.context = context;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_alarm_report_new, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, final int position) {
        final int i = position;
        // All row content comes from the holder's onBind. No click handling is set up here.
        itemViewHolder.onBind(items.get(i));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the current contents rather than appending, then refreshes everything.
     */
    public void addItem(ArrayList<AlarmData> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    public void clearItem() {
        this.items.clear();
        notifyDataSetChanged();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView item_macTV;
        TextView item_product_nameTV;
        TextView item_product_qrTV;
        TextView item_sensor_informTV;
        TextView item_valueTV;
        TextView item_sensorTV;
        TextView item_timeTV;
        TextView item_read_timeTV;
        LinearLayout item_read_timeLL;
        TextView item_check_listTV;
        LinearLayout item_check_listLL;
        ItemViewHolder(View itemView) {
            super(itemView) ;
            //Initialize & Matching View
            item_macTV = itemView.findViewById(R.id.item_macTV);
            item_product_nameTV = itemView.findViewById(R.id.item_product_nameTV);
            item_sensor_informTV = itemView.findViewById(R.id.item_sensor_informTV);
            item_valueTV = itemView.findViewById(R.id.item_valueTV);
            item_sensorTV = itemView.findViewById(R.id.item_sensorTV);
            item_timeTV = itemView.findViewById(R.id.item_timeTV);
            item_read_timeTV = itemView.findViewById(R.id.item_read_timeTV);
            item_read_timeLL = itemView.findViewById(R.id.item_read_timeLL);
            item_check_listTV = itemView.findViewById(R.id.item_check_listTV);
            item_check_listLL = itemView.findViewById(R.id.item_check_listLL);
            item_product_qrTV = itemView.findViewById(R.id.item_product_qrTV);
        }
        void onBind(AlarmData item) {
            item_macTV.setText(item.getMcIotMac());
            item_timeTV.setText(item.getPushDt());
            item_product_nameTV.setText(item.getPdName());
            item_product_qrTV.setText(item.getQrCode());
            //센서 값 별로 알맞은 값 세팅
            String unit = " ℃";
            String sensor;
            // Switching on a String dereferences it, so a null sensor code throws
            // NullPointerException.
            switch (item.getSensor()){
                // Codes "0" and "100".."600" are events without a reading. The value and the check
                // list are hidden and the unit is cleared.
                case "0":
                    sensor = "IoT 재시작";
                    unit = "";
                    item_valueTV.setVisibility(View.GONE);
                    item_check_listLL.setVisibility(View.GONE);
                    break;
                case "100":
                    sensor = "기계 한계값 초과로 서비스 접수";
                    unit = "";
                    item_valueTV.setVisibility(View.GONE);
                    item_check_listLL.setVisibility(View.GONE);
                    break;
                case "200":
                    sensor = "소모품 만료";
                    unit = "";
                    item_valueTV.setVisibility(View.GONE);
                    item_check_listLL.setVisibility(View.GONE);
                    break;
                case "300":
                    sensor = "메인 모터 과부하로 서비스 접수";
                    unit = "";
                    item_valueTV.setVisibility(View.GONE);
                    item_check_listLL.setVisibility(View.GONE);
                    break;
                case "400":
                    sensor = "메인 3상 전원 차단으로 서비스 접수";
                    unit = "";
                    item_valueTV.setVisibility(View.GONE);
                    item_check_listLL.setVisibility(View.GONE);
                    break;
                case "500":
                    sensor = "메인모터 오버로드";
                    unit = "";
                    item_valueTV.setVisibility(View.GONE);
                    item_check_listLL.setVisibility(View.GONE);
                    break;
                case "600":
                    sensor = "팬모터 오버로드";
                    unit = "";
                    item_valueTV.setVisibility(View.GONE);
                    item_check_listLL.setVisibility(View.GONE);
                    break;
                // Codes "1".."9" are readings. Each picks a sensor label, a unit (A, Bar or ℃) and
                // a check-list hint shared by its group of three.
                case "1":
                    sensor = "전류1";
                    unit = " A";
                    item_check_listTV.setText("마그넷트 접촉 체크, 차단기 전선 체크, 모터저항이 높아짐");
                    break;
                case "2":
                    sensor = "전류2";
                    unit = " A";
                    item_check_listTV.setText("마그넷트 접촉 체크, 차단기 전선 체크, 모터저항이 높아짐");
                    break;
                case "3":
                    sensor = "전류3";
                    unit = " A";
                    item_check_listTV.setText("마그넷트 접촉 체크, 차단기 전선 체크, 모터저항이 높아짐");
                    break;
                case "4":
                    sensor = "압력1";
                    unit = " Bar";
                    item_check_listTV.setText("토출밸브 체크, 토출밸브 막힘 확인");
                    break;
                case "5":
                    sensor = "압력2";
                    unit = " Bar";
                    item_check_listTV.setText("토출밸브 체크, 토출밸브 막힘 확인");
                    break;
                case "6":
                    sensor = "압력3";
                    unit = " Bar";
                    item_check_listTV.setText("토출밸브 체크, 토출밸브 막힘 확인");
                    break;
                case "7":
                    sensor = "온도NTC";
                    unit = " ℃";
                    item_check_listTV.setText("오일량 체크, 쿨러먼지 청소 확인");
                    break;
                case "8":
                    sensor = "온도PT100";
                    unit = " ℃";
                    item_check_listTV.setText("오일량 체크, 쿨러먼지 청소 확인");
                    break;
                case "9":
                    sensor = "온도NTC_2";
                    unit = " ℃";
                    item_check_listTV.setText("오일량 체크, 쿨러먼지 청소 확인");
                    break;
                // An unknown code is shown as its raw string, with no unit and a generic
                // check-list text.
                default:
                    sensor = item.getSensor();
                    unit = "";
                    item_check_listTV.setText("미확인 알람");
                    break;
            }
            item_sensorTV.setText(sensor);
            // The value text is set for event rows too, where the view stays hidden. A null
            // reading goes through isNullToZero before valueConvert1.
            item_valueTV.setText(Common.getInstance().valueConvert1(Common.getInstance().isNullToZero(item.getSensorValue())) + unit);
            // The read-time row is only ever made visible here, never hidden. It depends on the
            // layout's starting state and the per-position holders.
            if(item.getReadTime() != null){
                item_read_timeTV.setText(item.getReadTime());
                item_read_timeLL.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids follow the row's index, not its alarm.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder whose views were hidden for an event row
        // is reused only at that same position.
        return position;
    }
}
