/*
 * Shows one row per company alarm entry, with the company name, a bracketed airline label and a
 * nested list of that entry's alarms drawn by MachineManagementContentAdapter. Data arrives
 * through addItem, which replaces the whole list. Each bind builds a fresh nested adapter for the
 * row and wires three row buttons: report, alarm release and list removal. The buttons and the
 * nested callbacks put keys such as cp_idx, mc_airline and alarm lists into a Bundle and hand it
 * to the listeners given to the constructor, so the hosting screen does the actual work.
 */
package kr.co.cyvaren.Util.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.Product.AlarmData;
import kr.co.cyvaren.Data.Product.AlarmDatum;
import kr.co.cyvaren.R;

public class MachineManagementTitleAdapter extends RecyclerView.Adapter<MachineManagementTitleAdapter.ItemViewHolder>{
    /**
     * Backing list for the rows, replaced as a whole by addItem and emptied by clearItem. The
     * report and remove buttons read element 0 of an entry's alarm list for mc_airline, so each
     * entry tapped there needs at least one alarm list element.
     */
    private ArrayList<AlarmDatum> items = new ArrayList<>();
    private Context context;
    private Handler handler;
    private FragmentActivity frag;
    
    /**
     * Five callbacks supplied by the host. None of them is null-checked here, so each must be
     * non-null before a row that uses it is tapped.
     */
    private alarmClickListener alarmClickListener;
    private reportClickListener reportClickListener;
    private returnClickListener returnClickListener;
    private detailClickListener detailClickListener;
    private remove_list_ClickListener remove_list_ClickListener;

    public MachineManagementTitleAdapter(Context context, Handler handler, FragmentActivity frag, alarmClickListener alarmClickListener, reportClickListener reportClickListener, returnClickListener returnClickListener, detailClickListener detailClickListener, remove_list_ClickListener remove_list_ClickListener) {
        this.context = context;
        this.handler = handler;
        this.frag = frag;
        this.alarmClickListener = alarmClickListener;
        this.reportClickListener = reportClickListener;
        this.returnClickListener = returnClickListener;
        this.detailClickListener = detailClickListener;
        this.remove_list_ClickListener = remove_list_ClickListener;
    }

    /**
     * Returning the position gives every row its own view type. RecyclerView then reuses a holder
     * only for the same position, and the int passed to onCreateViewHolder equals the row
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_machine_management_title, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        holder.onBind(items.get(position));
        // The nested return callback does nothing. Alarm, report and detail are passed up.
        holder.adapter = new MachineManagementContentAdapter(context, handler, frag, new MachineManagementContentAdapter.alarmClickListener() {
            @Override
            public void clickBtn(Bundle bundle) {
                alarmClickListener.clickBtn(bundle);
            }
        }, new MachineManagementContentAdapter.reportClickListener() {
            @Override
            public void clickBtn(Bundle bundle) {
                // The nested report callback adds this row's position, as a string, and its cp_idx
                // before passing the bundle up. This tells the host which company the report came
                // from. For example, a report from row 2 gets position_i "2" and that entry's
                // cp_idx.
                bundle.putString("position_i",""+position);
                bundle.putString("cp_idx",items.get(position).getCpIdx());
                reportClickListener.clickBtn(bundle);
            }
        }, new MachineManagementContentAdapter.returnClickListener() {
            @Override
            public void clickBtn() {

            }
        }, new MachineManagementContentAdapter.detailClickListener() {
            @Override
            public void clickBtn(Bundle bundle) {
                detailClickListener.clickBtn(bundle);
            }
        });

        holder.reportLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A report is sent only if every ct, pr and temp alarm in every entry has a delay
                // time. The first one without a delay time calls returnClickListener and ends the
                // click. Null sublists are skipped. The released alarms go to the report dialog.
                ArrayList<AlarmData> alarms = new ArrayList<>();
                // Example: ct alarms a and b both have delay times, pr alarms are null, and temp
                // alarm c has none. Then a and b are added, c triggers returnClickListener and the
                // method returns, so reportClickListener is never called.
                for(int i=0;i<items.get(position).getAlarmList().size();i++){
                    if(items.get(position).getAlarmList().get(i).getCtAlarms() != null){
                        for(int j=0;j<items.get(position).getAlarmList().get(i).getCtAlarms().size();j++){
                            if(items.get(position).getAlarmList().get(i).getCtAlarms().get(j).getDelayTime() == null){
                                returnClickListener.clickBtn();

                                // 알림처리되지 않은상태 시 이 함수를 종료시키기 위해 리턴처리
                                return;
                            }
                            alarms.add(items.get(position).getAlarmList().get(i).getCtAlarms().get(j));
                        }
                    }
                    if(items.get(position).getAlarmList().get(i).getPrAlarms() != null){
                        for(int j=0;j<items.get(position).getAlarmList().get(i).getPrAlarms().size();j++){
                            if(items.get(position).getAlarmList().get(i).getPrAlarms().get(j).getDelayTime() == null){
                                returnClickListener.clickBtn();

                                // 알림처리되지 않은상태 시 이 함수를 종료시키기 위해 리턴처리
                                return;
                            }
                            alarms.add(items.get(position).getAlarmList().get(i).getPrAlarms().get(j));
                        }
                    }
                    if(items.get(position).getAlarmList().get(i).getTempAlarms() != null){
                        for(int j=0;j<items.get(position).getAlarmList().get(i).getTempAlarms().size();j++){
                            if(items.get(position).getAlarmList().get(i).getTempAlarms().get(j).getDelayTime() == null){
                                returnClickListener.clickBtn();

                                // 알림처리되지 않은상태 시 이 함수를 종료시키기 위해 리턴처리
                                return;
                            }
                            alarms.add(items.get(position).getAlarmList().get(i).getTempAlarms().get(j));
                        }
                    }
                }

                Bundle bundle = new Bundle();
                // This reads element 0 of the alarm list, so an empty alarm list throws here even
                // though the loops above pass without doing anything.
                bundle.putString("mc_airline",items.get(position).getAlarmList().get(0).getMcAirline());
                bundle.putString("cp_idx",items.get(position).getCpIdx());
                bundle.putSerializable("alarms",alarms);

                reportClickListener.clickBtn(bundle);
            }
        });
        holder.alarm_removeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects every alarm that still has no delay time, across the ct, pr and temp
                // sublists of every entry, into two parallel lists. Index k of mac_list and
                // msg_list belongs to the same alarm. Alarms that already have a delay time are
                // skipped, and the bundle is sent even when both lists are empty.
                ArrayList<String> macList = new ArrayList<>();
                ArrayList<String> msgList = new ArrayList<>();

                for(int i=0;i<items.get(position).getAlarmList().size();i++){
                    if(items.get(position).getAlarmList().get(i).getCtAlarms() != null){
                        for(int j=0;j<items.get(position).getAlarmList().get(i).getCtAlarms().size();j++){
                            if(items.get(position).getAlarmList().get(i).getCtAlarms().get(j).getDelayTime() == null){
                                macList.add(items.get(position).getAlarmList().get(i).getCtAlarms().get(j).getMcIotMac());
                                msgList.add(items.get(position).getAlarmList().get(i).getCtAlarms().get(j).getSensor());
                            }
                        }
                    }
                    if(items.get(position).getAlarmList().get(i).getPrAlarms() != null){
                        for(int j=0;j<items.get(position).getAlarmList().get(i).getPrAlarms().size();j++){
                            if(items.get(position).getAlarmList().get(i).getPrAlarms().get(j).getDelayTime() == null){
                                macList.add(items.get(position).getAlarmList().get(i).getPrAlarms().get(j).getMcIotMac());
                                msgList.add(items.get(position).getAlarmList().get(i).getPrAlarms().get(j).getSensor());
                            }
                        }
                    }
                    if(items.get(position).getAlarmList().get(i).getTempAlarms() != null){
                        for(int j=0;j<items.get(position).getAlarmList().get(i).getTempAlarms().size();j++){
                            if(items.get(position).getAlarmList().get(i).getTempAlarms().get(j).getDelayTime() == null){
                                macList.add(items.get(position).getAlarmList().get(i).getTempAlarms().get(j).getMcIotMac());
                                msgList.add(items.get(position).getAlarmList().get(i).getTempAlarms().get(j).getSensor());
                            }
                        }
                    }
                }

                Bundle bundle = new Bundle();
                bundle.putStringArrayList("mac_list",macList);
                bundle.putStringArrayList("msg_list",msgList);

                alarmClickListener.clickBtn(bundle);
            }
        });
        holder.remove_listLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Identifies the company to remove by cp_idx plus the airline of alarm entry 0.
                // Like the report button, this needs a non-empty alarm list.
                Bundle bundle = new Bundle();
                bundle.putString("cp_idx",items.get(position).getCpIdx());
                bundle.putString("mc_airline",items.get(position).getAlarmList().get(0).getMcAirline());

                remove_list_ClickListener.clickBtn(bundle);
            }
        });

        // The adapter is attached first, then filled with this entry's alarm list through the
        // nested adapter's addItem.
        holder.alarm_contentRV.setAdapter(holder.adapter);
        holder.adapter.addItem(items.get(position).getAlarmList());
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
     * Replaces the list rather than appending to it, so repeated queries don't duplicate rows.
     * notifyDataSetChanged redraws every row, which also rebuilds each row's nested adapter.
     */
    public void addItem(ArrayList<AlarmDatum> data) {
        //데이터 조회에 따라서 계속 기존 어뎁터 데이터가 쌓이는것을 방지하기 위해 모든 데이터 삭제 후 추가
        items.clear();
        items.addAll(data);

        notifyDataSetChanged();
    }

    public void clearItem() {
        items.clear();

        notifyDataSetChanged();
    }

    /**
     * Holds the row views plus the nested adapter created in onBindViewHolder.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView cp_nameTV,
                air_lineTV;
        LinearLayout   alarm_removeLL,
                reportLL,
                remove_listLL;
        RecyclerView alarm_contentRV;
        MachineManagementContentAdapter adapter;

        ItemViewHolder(View itemView) {
            super(itemView);

            cp_nameTV = itemView.findViewById(R.id.cp_nameTV);
            air_lineTV = itemView.findViewById(R.id.air_lineTV);
            alarm_contentRV = itemView.findViewById(R.id.alarm_contentRV);
            alarm_removeLL = itemView.findViewById(R.id.alarm_removeLL);
            reportLL = itemView.findViewById(R.id.reportLL);
            remove_listLL = itemView.findViewById(R.id.remove_listLL);
        }

        void onBind(AlarmDatum item) {
            cp_nameTV.setText(item.getCpName());
            // The airline text is wrapped in brackets, so a value X shows as "[ X ]".
            air_lineTV.setText("[ " + item.getCpAirlineStr() + " ]");
        }
    }

    /**
     * Host callbacks. alarmClickListener gets mac_list and msg_list, and reportClickListener gets
     * a report bundle. returnClickListener signals a report blocked by an alarm with no delay
     * time, detailClickListener forwards the nested detail bundle, and remove_list_ClickListener
     * gets cp_idx and mc_airline.
     */
    public interface alarmClickListener {
        void clickBtn(Bundle bundle);
    }
    public interface reportClickListener {
        void clickBtn(Bundle bundle);
    }
    public interface returnClickListener {
        void clickBtn();
    }
    public interface detailClickListener {
        void clickBtn(Bundle bundle);
    }
    public interface remove_list_ClickListener {
        void clickBtn(Bundle bundle);
    }
}
