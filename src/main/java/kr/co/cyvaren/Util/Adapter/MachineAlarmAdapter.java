/*
 * Shows a list of machine alarm records in a RecyclerView and passes the user's actions on each
 * row back to the host through two callbacks. The host fills the list with addItem, which replaces
 * the whole contents, or empties it with clearItem. Each row's view holder binds it in onBind,
 * which turns the record's sensor code into a label, a check-list text and a value unit, and shows
 * or hides parts of the row to match. Tapping the stop label sends one bundle to the MyOnItemClick
 * callback, and tapping the report label sends a different bundle to reportListener. The checkbox
 * writes its state straight back into the shared item list, so the state survives rebinding.
 */
package kr.co.cyvaren.Util.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.cyvaren.Data.Product.AlarmData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Common;
import kr.co.cyvaren.Util.MyOnItemClick;

public class MachineAlarmAdapter extends RecyclerView.Adapter<MachineAlarmAdapter.ItemViewHolder> {
    /**
     * The adapter owns this list. addItem copies the given entries into it rather than keeping the
     * caller's list, so later changes to that list don't show until addItem is called again.
     */
    private ArrayList<AlarmData> items = new ArrayList<>();
    Context context;
    Handler handler;
    MyOnItemClick callback;

    /**
     * Both callbacks are stored as given and called from the row click listeners, so each must be
     * non-null by the time its label is tapped.
     */
    public MachineAlarmAdapter(Context context, MyOnItemClick myOnItemClick, reportListener Listener) {
        this.context = context;
        this.callback = myOnItemClick;
        this.reportListener = Listener;
    }

    private reportListener reportListener;

    /**
     * Receives the bundle built when a row's report label is tapped. Its keys are mcl_idx, ar_idx,
     * sensor and report_yn, all read from that row's record.
     */
    public interface reportListener{
        void clickBtn(Bundle bundle);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row to the list itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_machine_alarm, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int position) {

        // onBind sets text and visibility. The listeners are attached here because they need the
        // adapter's list and callbacks, which the static holder cannot reach.
        itemViewHolder.onBind(items.get(position));

        // Each listener reads items at the position captured at bind time, so it reports the
        // record that was at that position when the row was last bound.
        itemViewHolder.item_alarm_stopTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keys are mcl_idx, mac and msg. msg carries the raw sensor code, such as "4",
                // not the label shown in the row.
                Bundle bundle = new Bundle();
                bundle.putString("mcl_idx", items.get(position).getMclIdx());
                bundle.putString("mac", items.get(position).getMcIotMac());
                bundle.putString("msg", items.get(position).getSensor());
                callback.onClick(bundle);
            }
        });

        // detach the listener before restoring the checked state so the restore is not written back
        itemViewHolder.alarmCB.setOnCheckedChangeListener(null);
        itemViewHolder.alarmCB.setChecked(items.get(position).isChecked());

        itemViewHolder.alarmCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Storing the new state in the record is what lets the restore above bring the
                // tick back when this row is bound again.
                items.get(position).setChecked(b);
            }
        });

        itemViewHolder.report_statusTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("mcl_idx", items.get(position).getMclIdx());
                bundle.putString("ar_idx", items.get(position).getArIdx());
                bundle.putString("sensor", items.get(position).getSensor());
                bundle.putString("report_yn", items.get(position).getReportYn());

                reportListener.clickBtn(bundle);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clears first and then adds, so it replaces rather than appends; calling it twice with the
     * same data leaves a single copy. notifyDataSetChanged redraws every row because no finer
     * change is reported.
     */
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
        // Positions serve as ids, so an id follows the slot in the list rather than the record
        // once the list is replaced.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives every row its own type, so RecyclerView
        // only reuses a holder for the position it was created for. Visibility changes made in
        // onBind therefore don't carry over to a row at another position.
        return position;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        CheckBox alarmCB;

        TextView item_alarm_macTV;
        TextView item_alarm_typeTV;

        TextView item_push_timeTV;
        TextView item_alarm_stopTV;
        TextView item_alarm_delayTV;
        TextView item_alarm_valueTV;
        TextView item_machine_nameTV;

        TextView item_alarm_qrTV;

        TextView report_statusTV;

        TextView item_read_timeTV;
        LinearLayout item_read_timeLL;

        TextView item_alarm_informTV;

        TextView item_check_listTV;
        LinearLayout item_check_listLL;

        LinearLayout item_btnLL;
        TextView report_writeTV;

        /**
         * Caches each row view once per holder, so binding does no repeated lookups.
         */
        ItemViewHolder(View itemView) {
            super(itemView);

            alarmCB = itemView.findViewById(R.id.alarmCB);
            item_alarm_macTV = itemView.findViewById(R.id.item_alarm_macTV);
            item_alarm_typeTV = itemView.findViewById(R.id.item_alarm_typeTV);
            item_push_timeTV = itemView.findViewById(R.id.item_push_timeTV);
            item_alarm_stopTV = itemView.findViewById(R.id.item_alarm_stopTV);
            item_alarm_delayTV = itemView.findViewById(R.id.item_alarm_delayTV);
            item_alarm_valueTV = itemView.findViewById(R.id.item_alarm_valueTV);
            report_statusTV = itemView.findViewById(R.id.report_statusTV);
            item_alarm_informTV = itemView.findViewById(R.id.item_alarm_informTV);
            item_machine_nameTV = itemView.findViewById(R.id.item_machine_nameTV);
            item_read_timeTV = itemView.findViewById(R.id.item_read_timeTV);
            item_read_timeLL = itemView.findViewById(R.id.item_read_timeLL);
            item_check_listTV = itemView.findViewById(R.id.item_check_listTV);
            item_check_listLL = itemView.findViewById(R.id.item_check_listLL);
            item_btnLL = itemView.findViewById(R.id.item_btnLL);
            item_alarm_qrTV = itemView.findViewById(R.id.item_alarm_qrTV);

        }

        /**
         * getReadYn, getReportYn, getSensor and getMachineData are dereferenced with no null
         * check, so each must be non-null. Most views change only when a condition matches;
         * otherwise they keep what the layout or an earlier bind gave them.
         */
        void onBind(AlarmData data) {
            String sensor = "";
            String check = null;
            // Default unit. Only codes 7, 8 and 9 keep it, because every other branch sets its own
            // unit.
            String unit=" ℃";
            item_push_timeTV.setText(data.getPushDt());

            // A read record hides the stop label. An unread one leaves the label's visibility as
            // it was.
            if(data.getReadYn().equals("Y")){
                item_alarm_stopTV.setVisibility(View.GONE);
            }

            // A reported record shows the report label in place of the checkbox, and an unreported
            // one the reverse. Code 0 below forces the report label visible either way.
            if(data.getReportYn().equals("Y")){
                report_statusTV.setVisibility(View.VISIBLE);
                alarmCB.setVisibility(View.GONE);
            }else{
                report_statusTV.setVisibility(View.GONE);
                alarmCB.setVisibility(View.VISIBLE);
            }

            // The MAC and QR code are written only when non-empty, so a blank value leaves the
            // layout's text in place. The product name only needs to be non-null.
            if(data.getMachineData().getMcIotMac() != null && !data.getMachineData().getMcIotMac().equals("")){
                item_alarm_macTV.setText(data.getMachineData().getMcIotMac());
            }

            if(data.getMachineData().getQrCode() != null && !data.getMachineData().getQrCode().equals("")){
                item_alarm_qrTV.setText(data.getMachineData().getQrCode().toString());
            }

            if(data.getMachineData().getPdName() != null){
                item_machine_nameTV.setText(data.getMachineData().getPdName());
            }

            // Maps the sensor code to a label, a check-list text and a unit. Codes 1 to 3 use
            // amperes, 4 to 6 bar and 7 to 9 the default Celsius unit. Codes 0 and 100 to 600 hide
            // the value, the check list and the buttons and disable the checkbox.
            switch (data.getSensor()){
                case "1":
                    sensor = "전류1";
                    check = "마그넷트 접촉 체크, 차단기 전선 체크, 모터저항이 높아짐";
                    unit =  " A";
                    // The up and down thresholds are parsed as floats, a null or blank one as 0.
                    // Non-numeric text throws NumberFormatException, which aborts the bind. The
                    // same holds in every numbered sensor branch.
                    Float currentUp = Float.parseFloat(Common.getInstance().isNullToZero(data.getMachineData().getMcCurrent1Up()));
                    Float currentDown = Float.parseFloat(Common.getInstance().isNullToZero(data.getMachineData().getMcCurrent1Down()));
                    break;
                case "2":
                    sensor = "전류2";
                    check = "마그넷트 접촉 체크, 차단기 전선 체크, 모터저항이 높아짐";
                    unit =  " A";
                    Float currentUp2 = Float.parseFloat(Common.getInstance().isNullToZero(data.getMachineData().getMcCurrent2Up()));
                    Float currentDown2 = Float.parseFloat(Common.getInstance().isNullToZero(data.getMachineData().getMcCurrent2Down()));
                    break;
                case "3":
                    sensor = "전류3";
                    check = "마그넷트 접촉 체크, 차단기 전선 체크, 모터저항이 높아짐";
                    unit =  " A";
                    Float currentUp3 = Float.parseFloat(Common.getInstance().isNullToZero(data.getMachineData().getMcCurrent3Up()));
                    Float currentDown3 = Float.parseFloat(Common.getInstance().isNullToZero(data.getMachineData().getMcCurrent3Down()));
                    break;
                case "4":
                    sensor = "압력1";
                    check = "토출밸브 체크, 토출밸브 막힘 확인";
                    unit =  " Bar";
                    Float pressure1Up = Float.parseFloat(Common.getInstance().isNullToZero(data.getMachineData().getMcPressure1Up()));
                    Float pressure1Down = Float.parseFloat(Common.getInstance().isNullToZero(data.getMachineData().getMcPressure1Down()));
                    break;
                case "5":
                    sensor = "압력2";
                    check = "토출밸브 체크, 토출밸브 막힘 확인";
                    unit =  " Bar";
                    Float pressure2Up = Float.parseFloat(Common.getInstance().isNullToZero(data.getMachineData().getMcPressure2Up()));
                    Float pressure2Down = Float.parseFloat(Common.getInstance().isNullToZero(data.getMachineData().getMcPressure2Down()));
                    break;
                case "6":
                    sensor = "압력3";
                    check = "토출밸브 체크, 토출밸브 막힘 확인";
                    unit =  " Bar";
                    Float pressure3Up = Float.parseFloat(Common.getInstance().isNullToZero(data.getMachineData().getMcPressure3Up()));
                    Float pressure3Down = Float.parseFloat(Common.getInstance().isNullToZero(data.getMachineData().getMcPressure3Down()));
                    break;
                case "7":
                    sensor = "온도NTC";
                    check = "오일량 체크, 쿨러먼지 청소 확인";
                    Float tempNtcUp = Float.parseFloat(Common.getInstance().isNullToZero(data.getMachineData().getMcTempNtcUp()));
                    Float tempNtcDown = Float.parseFloat(Common.getInstance().isNullToZero(data.getMachineData().getMcTempNtcDown()));
                    break;
                case "8":
                    sensor = "온도PT100";
                    check = "오일량 체크, 쿨러먼지 청소 확인";
                    Float tempPtUp = Float.parseFloat(Common.getInstance().isNullToZero(data.getMachineData().getMcTempPtUp()));
                    Float tempPtDown = Float.parseFloat(Common.getInstance().isNullToZero(data.getMachineData().getMcTempPtDown()));
                    break;
                case "9":
                    sensor = "온도NTC_2";
                    check = "오일량 체크, 쿨러먼지 청소 확인";
                    Float tempNtc2Up = Float.parseFloat(Common.getInstance().isNullToZero(data.getMachineData().getMcTempNtc2Up()));
                    Float tempNtc2Down = Float.parseFloat(Common.getInstance().isNullToZero(data.getMachineData().getMcTempNtc2Down()));
                    break;
                // The event codes leave check null, so the check-list text is not set; its row is
                // hidden anyway.
                case "100":
                    sensor = "기계 한계값 초과로 서비스 접수";
                    unit =  "";
                    item_alarm_stopTV.setVisibility(View.GONE);
                    item_alarm_valueTV.setVisibility(View.GONE);
                    item_check_listLL.setVisibility(View.GONE);
                    item_btnLL.setVisibility(View.GONE);
                    alarmCB.setEnabled(false);
                    break;
                case "200":
                    sensor = "소모품 만료";
                    unit =  "";
                    item_alarm_stopTV.setVisibility(View.GONE);
                    item_alarm_valueTV.setVisibility(View.GONE);
                    item_check_listLL.setVisibility(View.GONE);
                    item_btnLL.setVisibility(View.GONE);
                    alarmCB.setEnabled(false);
                    break;
                case "300":
                    sensor = "메인 모터 과부하로 서비스 접수";
                    unit =  "";
                    item_alarm_stopTV.setVisibility(View.GONE);
                    item_alarm_valueTV.setVisibility(View.GONE);
                    item_check_listLL.setVisibility(View.GONE);
                    item_btnLL.setVisibility(View.GONE);
                    alarmCB.setEnabled(false);
                    break;
                case "400":
                    sensor = "메인 3상 전원 차단으로 서비스 접수";
                    unit =  "";
                    item_alarm_stopTV.setVisibility(View.GONE);
                    item_alarm_valueTV.setVisibility(View.GONE);
                    item_check_listLL.setVisibility(View.GONE);
                    item_btnLL.setVisibility(View.GONE);
                    alarmCB.setEnabled(false);
                    break;
                case "500":
                    sensor = "메인모터 오버로드";
                    unit =  "";
                    item_alarm_stopTV.setVisibility(View.GONE);
                    item_alarm_valueTV.setVisibility(View.GONE);
                    item_check_listLL.setVisibility(View.GONE);
                    item_btnLL.setVisibility(View.GONE);
                    alarmCB.setEnabled(false);
                    break;
                case "600":
                    sensor = "팬모터 오버로드";
                    unit =  "";
                    item_alarm_stopTV.setVisibility(View.GONE);
                    item_alarm_valueTV.setVisibility(View.GONE);
                    item_check_listLL.setVisibility(View.GONE);
                    item_btnLL.setVisibility(View.GONE);
                    alarmCB.setEnabled(false);
                    break;
                // Unlike the other event codes, code 0 forces the report label visible. Its text
                // changes only for an unreported record, so a reported one keeps the label's
                // existing text.
                case "0":
                    sensor = "IoT 재시작";
                    unit =  "";
                    item_alarm_stopTV.setVisibility(View.GONE);
                    item_alarm_valueTV.setVisibility(View.GONE);
                    item_check_listLL.setVisibility(View.GONE);

                    report_statusTV.setVisibility(View.VISIBLE);
                    item_btnLL.setVisibility(View.GONE);
                    alarmCB.setEnabled(false);
                    if(data.getReportYn().equals("N")) {
                        report_statusTV.setText("작업일지 작성");
                    }
                    break;
                // An unknown code shows its raw value as the label and keeps the value and check
                // list visible, with a reading that has no unit.
                default:
                    sensor = data.getSensor();
                    check = "미확인 알람";
                    unit =  "";
            }

            item_alarm_typeTV.setText(sensor);
            if(check != null){
                item_check_listTV.setText(check);
            }
            // The reading is the record's value, with null or blank read as 0, passed through
            // valueConvert1, with the unit appended. For code 4 the text ends in " Bar", for code
            // 7 in " ℃", and for the event codes in nothing.
            item_alarm_valueTV.setText(Common.getInstance().valueConvert1(Common.getInstance().isNullToZero(data.getSensorValue())) + unit);

            if(data.getDelayTime() != null && !data.getDelayTime().equals("")){
                // Integer division drops the remainder, so a delay of "150" gives 2 and anything
                // under 60 gives 0. Non-numeric text throws NumberFormatException.
                int delay_time = Integer.parseInt(data.getDelayTime()) / 60;
                item_alarm_delayTV.setText(delay_time + " 분 후 재알림");
            }

            // The read-time row is only made visible, never hidden, and only when a read time is
            // present.
            if(data.getReadTime() != null && !data.getReadTime().equals("")){
                item_read_timeLL.setVisibility(View.VISIBLE);
                item_read_timeTV.setText(data.getReadTime());
            }
        }
    }
}
