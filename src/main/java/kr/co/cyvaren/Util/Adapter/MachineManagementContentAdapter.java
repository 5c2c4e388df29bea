/*
 * Shows one card per machine entry (AlarmData) in a RecyclerView. Each card has sections for
 * current, pressure, minimum pressure, temperature, breakdown, service and timeline data, and
 * several of them collapse. addItem replaces the backing list and redraws. onBindViewHolder fills
 * each card through ItemViewHolder.onBind, then fits nested report or alarm adapters to the
 * section lists and sets the tap handlers. Taps go out through the listeners: remove taps send
 * index-aligned alarm lists, report taps send a section's alarms, and nested alarm rows pass their
 * own bundles on.
 */
package kr.co.cyvaren.Util.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.Product.AlarmData;
import kr.co.cyvaren.R;

public class MachineManagementContentAdapter extends RecyclerView.Adapter<MachineManagementContentAdapter.ItemViewHolder> {
    /**
     * The adapter owns this list. addItem copies the given entries into it, so a later change to
     * the caller's list does not alter the cards until addItem is called again.
     */
    private ArrayList<AlarmData> items = new ArrayList<>();
    private alarmClickListener alarmClickListener;
    private reportClickListener reportClickListener;
    private returnClickListener returnClickListener;
    private detailClickListener detailClickListener;
    /**
     * Context, handler and frag are only handed on to the nested report adapters built during
     * binding.
     */
    private Context context;
    private Handler handler;
    private FragmentActivity frag;

    /**
     * Receives a Bundle holding three index-aligned string lists under mcl_idx_list, mac_list and
     * msg_list, built by a section's remove tap.
     */
    public interface alarmClickListener{
        void clickBtn(Bundle bundle);
    }
    /**
     * Receives a Bundle with the machine's mc_airline string and one section's alarm list under
     * alarms.
     */
    public interface reportClickListener{
        void clickBtn(Bundle bundle);
    }
    /**
     * Receives, unchanged, the bundle produced by a row of a nested
     * MachineManagementDetailAdapter.
     */
    public interface detailClickListener{
        void clickBtn(Bundle bundle);
    }
    public interface returnClickListener{
        void clickBtn();
    }

    /**
     * All seven references are kept as given. The alarm listener is called by the remove taps, the
     * report listener by the report taps, and the detail listener through the nested alarm lists.
     */
    public MachineManagementContentAdapter(Context context, Handler handler, FragmentActivity frag, alarmClickListener alarmClickListener, reportClickListener reportClickListener, returnClickListener returnClickListener, detailClickListener detailClickListener){
        this.context = context;
        this.handler = handler;
        this.frag = frag;
        this.alarmClickListener = alarmClickListener;
        this.reportClickListener = reportClickListener;
        this.returnClickListener = returnClickListener;
        this.detailClickListener = detailClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false lets the layout params come from
        // the RecyclerView, while RecyclerView attaches the view itself.
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_machine_management_content, viewGroup, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(itemLayoutView);

        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder itemViewHolder, final int position) {
        // Plain texts and section visibility are set first. The nested lists and tap handlers
        // below all read the same entry by the bound position.
        itemViewHolder.onBind(items.get(position));


        // A fresh report adapter is created on every bind. Its ids are read from the static
        // FragmentActivity.userItem, which must hold an array item whenever an entry has reports.
        if(items.get(position).getCtReports() != null){
            MachineManagementReportAdapter itemAdapter = new MachineManagementReportAdapter(context, handler, FragmentActivity.userItem.getArrayitem().getAgIdx(), FragmentActivity.userItem.getArrayitem().getPtIdx(), FragmentActivity.userItem.getArrayitem().getMbId(), frag);
            itemViewHolder.current_listRV.setAdapter(itemAdapter);
            itemAdapter.addItem(items.get(position).getCtReports());
        }
        // This alarm adapter targets the same current_listRV as the report block above. When an
        // entry has both lists, this one is set second and is the one shown.
        if(items.get(position).getCtAlarms() != null){
            // The row callback goes through the outer detailClickListener field, so that listener
            // must be non-null by the time a nested row is tapped.
            MachineManagementDetailAdapter itemAdapter = new MachineManagementDetailAdapter(new MachineManagementDetailAdapter.detailClickListener() {
                @Override
                public void clickBtn(Bundle bundle) {
                    detailClickListener.clickBtn(bundle);
                }
            });
            itemViewHolder.current_listRV.setAdapter(itemAdapter);
            itemAdapter.addItem(items.get(position).getCtAlarms());
        }
        // The pressure section follows the same pattern as current. The report adapter is set
        // first, and the alarm adapter below replaces it if both lists exist.
        if(items.get(position).getPrReports() != null){
            MachineManagementReportAdapter itemAdapter = new MachineManagementReportAdapter(context, handler, FragmentActivity.userItem.getArrayitem().getAgIdx(), FragmentActivity.userItem.getArrayitem().getPtIdx(), FragmentActivity.userItem.getArrayitem().getMbId(), frag);
            itemViewHolder.pressure_listRV.setAdapter(itemAdapter);
            itemAdapter.addItem(items.get(position).getPrReports());
        }
        if(items.get(position).getPrAlarms() != null){
            MachineManagementDetailAdapter itemAdapter = new MachineManagementDetailAdapter(new MachineManagementDetailAdapter.detailClickListener() {
                @Override
                public void clickBtn(Bundle bundle) {
                    detailClickListener.clickBtn(bundle);
                }
            });
            itemViewHolder.pressure_listRV.setAdapter(itemAdapter);
            itemAdapter.addItem(items.get(position).getPrAlarms());
        }
        // Minimum-pressure alarms get their own list, separate from pressure_listRV, and no report
        // adapter competes for it.
        if(items.get(position).getPrMinAlarms() != null){
            MachineManagementDetailAdapter itemAdapter = new MachineManagementDetailAdapter(new MachineManagementDetailAdapter.detailClickListener() {
                @Override
                public void clickBtn(Bundle bundle) {
                    detailClickListener.clickBtn(bundle);
                }
            });
            itemViewHolder.pressure_min_listRV.setAdapter(itemAdapter);
            itemAdapter.addItem(items.get(position).getPrMinAlarms());
        }
        // The temperature section repeats the report-then-alarm order on temper_listRV.
        if(items.get(position).getTempReports() != null){
            MachineManagementReportAdapter itemAdapter = new MachineManagementReportAdapter(context, handler, FragmentActivity.userItem.getArrayitem().getAgIdx(), FragmentActivity.userItem.getArrayitem().getPtIdx(), FragmentActivity.userItem.getArrayitem().getMbId(), frag);
            itemViewHolder.temper_listRV.setAdapter(itemAdapter);
            itemAdapter.addItem(items.get(position).getTempReports());
        }
        if(items.get(position).getTempAlarms() != null){
            MachineManagementDetailAdapter itemAdapter = new MachineManagementDetailAdapter(new MachineManagementDetailAdapter.detailClickListener() {
                @Override
                public void clickBtn(Bundle bundle) {
                    detailClickListener.clickBtn(bundle);
                }
            });
            itemViewHolder.temper_listRV.setAdapter(itemAdapter);
            itemAdapter.addItem(items.get(position).getTempAlarms());
        }
        // The service list only ever receives reports; no alarm adapter is set on service_listRV.
        if(items.get(position).getServiceReports() != null){
            MachineManagementReportAdapter itemAdapter = new MachineManagementReportAdapter(context, handler, FragmentActivity.userItem.getArrayitem().getAgIdx(), FragmentActivity.userItem.getArrayitem().getPtIdx(), FragmentActivity.userItem.getArrayitem().getMbId(), frag);
            itemViewHolder.service_listRV.setAdapter(itemAdapter);
            itemAdapter.addItem(items.get(position).getServiceReports());
        }

        // Open or closed is kept only in the content view's visibility. If the content is visible,
        // a tap hides it and shows arrow_down; otherwise it shows the content and arrow_up. Two
        // taps from closed therefore end closed again.
        itemViewHolder.breakdown_extendIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemViewHolder.breakdown_contentLL.getVisibility() == View.VISIBLE){
                    itemViewHolder.breakdown_extendIV.setImageResource(R.drawable.arrow_down);
                    itemViewHolder.breakdown_contentLL.setVisibility(View.GONE);
                } else {
                    itemViewHolder.breakdown_extendIV.setImageResource(R.drawable.arrow_up);
                    itemViewHolder.breakdown_contentLL.setVisibility(View.VISIBLE);
                }
            }
        });
        // The timeline toggle uses the same visibility-driven rule. onBind opens this section with
        // arrow_up, so the first tap closes it.
        itemViewHolder.time_line_extendIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemViewHolder.time_line_contentLL.getVisibility() == View.VISIBLE){
                    itemViewHolder.time_line_extendIV.setImageResource(R.drawable.arrow_down);
                    itemViewHolder.time_line_contentLL.setVisibility(View.GONE);
                } else {
                    itemViewHolder.time_line_extendIV.setImageResource(R.drawable.arrow_up);
                    itemViewHolder.time_line_contentLL.setVisibility(View.VISIBLE);
                }
            }
        });
        // The service toggle uses the same rule. onBind starts service_contentLL hidden, so the
        // first tap opens it.
        itemViewHolder.service_extendIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemViewHolder.service_contentLL.getVisibility() == View.VISIBLE){
                    itemViewHolder.service_extendIV.setImageResource(R.drawable.arrow_down);
                    itemViewHolder.service_contentLL.setVisibility(View.GONE);
                } else {
                    itemViewHolder.service_extendIV.setImageResource(R.drawable.arrow_up);
                    itemViewHolder.service_contentLL.setVisibility(View.VISIBLE);
                }
            }
        });
        // The handler looks up items.get(position) when tapped, not at bind time. It expects
        // getCtAlarms() to be non-null for that entry, since size() is called on it directly.
        itemViewHolder.current_alarm_removeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> mcl_idx = new ArrayList<>();
                ArrayList<String> mac = new ArrayList<>();
                ArrayList<String> msg = new ArrayList<>();

                // only alarms without a delay time are collected
                for(int i=0; i < items.get(position).getCtAlarms().size(); i++){
                    if(items.get(position).getCtAlarms().get(i).getDelayTime() == null) {
                        mcl_idx.add(items.get(position).getCtAlarms().get(i).getMclIdx());
                        mac.add(items.get(position).getCtAlarms().get(i).getMcIotMac());
                        msg.add(items.get(position).getCtAlarms().get(i).getSensor());
                    }
                }
                // The three lists stay index-aligned. With three alarms where only the second has
                // a delay time, each list gets two entries, taken from the first and third alarms.
                // If every alarm is delayed, the listener is still called with three empty lists.
                Bundle extraBundle = new Bundle();
                extraBundle.putStringArrayList("mcl_idx_list", mcl_idx);
                extraBundle.putStringArrayList("mac_list", mac);
                extraBundle.putStringArrayList("msg_list", msg);
                alarmClickListener.clickBtn(extraBundle);
            }
        });
        // Same collection as the current section, taken from the pressure alarms. getPrAlarms()
        // must be non-null when tapped.
        itemViewHolder.pressure_alarm_removeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> mcl_idx = new ArrayList<>();
                ArrayList<String> mac = new ArrayList<>();
                ArrayList<String> msg = new ArrayList<>();

                for(int i=0; i < items.get(position).getPrAlarms().size(); i++){
                    if(items.get(position).getPrAlarms().get(i).getDelayTime() == null) {
                        mcl_idx.add(items.get(position).getPrAlarms().get(i).getMclIdx());
                        mac.add(items.get(position).getPrAlarms().get(i).getMcIotMac());
                        msg.add(items.get(position).getPrAlarms().get(i).getSensor());
                    }
                }
                Bundle extraBundle = new Bundle();
                extraBundle.putStringArrayList("mcl_idx_list", mcl_idx);
                extraBundle.putStringArrayList("mac_list", mac);
                extraBundle.putStringArrayList("msg_list", msg);
                alarmClickListener.clickBtn(extraBundle);
            }
        });
        // Same collection again over the temperature alarms, sent through the same
        // alarmClickListener under the same keys.
        itemViewHolder.temper_alarm_removeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> mcl_idx = new ArrayList<>();
                ArrayList<String> mac = new ArrayList<>();
                ArrayList<String> msg = new ArrayList<>();

                for(int i=0; i < items.get(position).getTempAlarms().size(); i++){
                    if(items.get(position).getTempAlarms().get(i).getDelayTime() == null) {
                        mcl_idx.add(items.get(position).getTempAlarms().get(i).getMclIdx());
                        mac.add(items.get(position).getTempAlarms().get(i).getMcIotMac());
                        msg.add(items.get(position).getTempAlarms().get(i).getSensor());
                    }
                }
                Bundle extraBundle = new Bundle();
                extraBundle.putStringArrayList("mcl_idx_list", mcl_idx);
                extraBundle.putStringArrayList("mac_list", mac);
                extraBundle.putStringArrayList("msg_list", msg);
                alarmClickListener.clickBtn(extraBundle);
            }
        });
        // A section's report button sends this machine's line and that section's alarms.
        View.OnClickListener reportListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The views are told apart by identity. current_reportLL picks the current alarms,
                // pressure_reportLL the pressure alarms, and any other view, which here can only
                // be temper_reportLL, falls to the temperature alarms.
                Bundle extraBundle = new Bundle();
                extraBundle.putString("mc_airline", items.get(position).getMcAirline());
                // The chosen list is put in the bundle as is. If that section's alarm getter
                // returns null, the listener receives a null alarms entry.
                extraBundle.putSerializable("alarms", v == itemViewHolder.current_reportLL ? items.get(position).getCtAlarms()
                        : v == itemViewHolder.pressure_reportLL ? items.get(position).getPrAlarms() : items.get(position).getTempAlarms());
                reportClickListener.clickBtn(extraBundle);
            }
        };
        // One listener object serves all three report buttons; the view passed to onClick decides
        // which section's alarms are sent.
        itemViewHolder.current_reportLL.setOnClickListener(reportListener);
        itemViewHolder.pressure_reportLL.setOnClickListener(reportListener);
        itemViewHolder.temper_reportLL.setOnClickListener(reportListener);
    }

    @Override
    public int getItemCount() {
        // One card per entry; after clearItem this is zero, and RecyclerView then binds nothing.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids follow list order rather than entry identity and
        // change whenever addItem reorders entries.
        return position;
    }

    // every position gets its own view type, so holders are not shared between items
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Replaces rather than appends: the old entries are cleared first, then the new ones copied,
     * and the whole list is redrawn. An empty argument leaves zero cards.
     */
    public void addItem(ArrayList<AlarmData> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and redraws, leaving the RecyclerView with no cards.
     */
    public void clearItem(){
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Caches every view lookup once per inflated card, so each bind only sets text, images,
     * visibility and adapters on stored references.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder{
        TextView qr_codeTV, macTV, current_countTV, pressure_countTV, temper_countTV, time_line_countTV, pd_nameTV, breakdown_contentTV, breakdown_dateTV, breakdown_engineerTV, currentTV, pressureTV, temperTV, serviceTV, time_lineTV, service_countTV;
        TextView ct_checkTV, pr_checkTV, temper_checkTV;
        LinearLayout breakdownLL, time_lineLL, serviceLL, pressure_minLL, currentLL, current_contentLL, current_alarmLL, current_reportLL, current_alarm_removeLL, pressureLL, pressure_contentLL, pressure_alarmLL, pressure_reportLL, pressure_alarm_removeLL, temperLL, temper_contentLL, temper_alarmLL, temper_reportLL, temper_alarm_removeLL, service_contentLL, breakdown_contentLL, time_line_contentLL, pressure_min_contentLL;
        RecyclerView time_line_listRV, pressure_listRV, temper_listRV, current_listRV, service_listRV, pressure_min_listRV;
        ImageView current_countIV, pressure_countIV, temper_countIV, current_extendIV, pressure_extendIV, temper_extendIV, breakdown_extendIV, service_extendIV, time_line_extendIV;
        LinearLayout currentRL, pressureRL, temperRL;

        /**
         * Every field is looked up by id in the item_machine_management_content layout inflated
         * above, grouped by section.
         */
        ItemViewHolder(View itemView){
            super(itemView);
            pd_nameTV = itemView.findViewById(R.id.pd_nameTV);
            qr_codeTV = itemView.findViewById(R.id.qr_codeTV);
            macTV = itemView.findViewById(R.id.macTV);

            temperLL = itemView.findViewById(R.id.temperLL);
            temper_contentLL = itemView.findViewById(R.id.temper_contentLL);
            temper_countTV = itemView.findViewById(R.id.temper_countTV);
            temper_extendIV = itemView.findViewById(R.id.temper_extendIV);
            temper_listRV = itemView.findViewById(R.id.temper_listRV);
            temper_reportLL = itemView.findViewById(R.id.temper_reportLL);
            temper_alarm_removeLL = itemView.findViewById(R.id.temper_alarm_removeLL);
            temper_checkTV = itemView.findViewById(R.id.temper_checkTV);
            temper_alarmLL = itemView.findViewById(R.id.temper_alarmLL);
            temperTV = itemView.findViewById(R.id.temperTV);
            temper_countIV = itemView.findViewById(R.id.temper_countIV);
            temperRL = itemView.findViewById(R.id.temperRL);

            pressureLL = itemView.findViewById(R.id.pressureLL);
            pressure_contentLL = itemView.findViewById(R.id.pressure_contentLL);
            pressure_countTV = itemView.findViewById(R.id.pressure_countTV);
            pressure_extendIV = itemView.findViewById(R.id.pressure_extendIV);
            pressure_listRV = itemView.findViewById(R.id.pressure_listRV);
            pressure_reportLL = itemView.findViewById(R.id.pressure_reportLL);
            pressure_alarm_removeLL = itemView.findViewById(R.id.pressure_alarm_removeLL);
            pr_checkTV = itemView.findViewById(R.id.pr_checkTV);
            pressure_alarmLL = itemView.findViewById(R.id.pressure_alarmLL);
            pressureTV = itemView.findViewById(R.id.pressureTV);
            pressureRL = itemView.findViewById(R.id.pressureRL);
            pressure_countIV = itemView.findViewById(R.id.pressure_countIV);

            currentLL = itemView.findViewById(R.id.currentLL);
            current_contentLL = itemView.findViewById(R.id.current_contentLL);
            current_countTV = itemView.findViewById(R.id.current_countTV);
            current_extendIV = itemView.findViewById(R.id.current_extendIV);
            current_listRV = itemView.findViewById(R.id.current_listRV);
            current_reportLL = itemView.findViewById(R.id.current_reportLL);
            current_alarm_removeLL = itemView.findViewById(R.id.current_alarm_removeLL);
            ct_checkTV = itemView.findViewById(R.id.ct_checkTV);
            current_alarmLL = itemView.findViewById(R.id.current_alarmLL);
            currentTV = itemView.findViewById(R.id.currentTV);
            currentRL = itemView.findViewById(R.id.currentRL);
            current_countIV = itemView.findViewById(R.id.current_countIV);

            breakdownLL = itemView.findViewById(R.id.breakdownLL);
            breakdown_contentLL = itemView.findViewById(R.id.breakdown_contentLL);
            breakdown_extendIV = itemView.findViewById(R.id.breakdown_extendIV);
            breakdown_contentTV = itemView.findViewById(R.id.breakdown_contentTV);
            breakdown_dateTV = itemView.findViewById(R.id.breakdown_dateTV);
            breakdown_engineerTV = itemView.findViewById(R.id.breakdown_engineerTV);
            serviceTV = itemView.findViewById(R.id.serviceTV);

            time_lineLL = itemView.findViewById(R.id.time_lineLL);
            time_lineTV = itemView.findViewById(R.id.time_lineTV);
            time_line_extendIV = itemView.findViewById(R.id.time_line_extendIV);
            time_line_contentLL = itemView.findViewById(R.id.time_line_contentLL);
            time_line_listRV = itemView.findViewById(R.id.time_line_listRV);
            time_line_countTV = itemView.findViewById(R.id.time_line_countTV);

            serviceLL = itemView.findViewById(R.id.serviceLL);
            service_countTV = itemView.findViewById(R.id.service_countTV);
            service_extendIV = itemView.findViewById(R.id.service_extendIV);
            service_contentLL = itemView.findViewById(R.id.service_contentLL);
            service_listRV = itemView.findViewById(R.id.service_listRV);

            pressure_minLL = itemView.findViewById(R.id.pressure_minLL);
            pressure_min_contentLL = itemView.findViewById(R.id.pressure_min_contentLL);
            pressure_min_listRV = itemView.findViewById(R.id.pressure_min_listRV);
        }

        /**
         * Each count arrives as a string and goes through Integer.parseInt. A null count skips its
         * section's first test, but a non-numeric count throws NumberFormatException and stops the
         * bind.
         */
        void onBind(AlarmData item){
            pd_nameTV.setText(item.getPdName());
            // A null or empty QR code shows a fixed placeholder label instead of blank text.
            if(item.getQrCode() != null && !item.getQrCode().equals("")){
                qr_codeTV.setText(item.getQrCode());
            } else {
                qr_codeTV.setText("QR 없음");
            }
            macTV.setText("MAC : " + item.getMcIotMac());
            // This section is only ever made visible here. A zero or null count leaves
            // pressure_minLL as the layout declares it.
            if(item.getPrMinCnt() != null && Integer.parseInt(item.getPrMinCnt()) > 0){
                pressure_minLL.setVisibility(View.VISIBLE);
            }

            // Alarm mode wins over report mode. Example: ctCnt "2" shows alarm mode with count 2
            // whatever the report count; ctCnt "0" with ctReportCnt "3" and a non-null report list
            // switches to report style with count 3; anything else hides the section.
            if(item.getCtCnt() != null && Integer.parseInt(item.getCtCnt()) > 0){
                currentLL.setVisibility(View.VISIBLE);
                current_extendIV.setImageResource(R.drawable.arrow_down);
                current_countTV.setText(item.getCtCnt());
            } else if(item.getCtReportCnt() != null && Integer.parseInt(item.getCtReportCnt()) > 0 && item.getCtReports() != null){
                currentLL.setVisibility(View.VISIBLE);
                current_countTV.setText(item.getCtReportCnt());
                ct_checkTV.setVisibility(View.GONE);
                current_alarmLL.setVisibility(View.GONE);
                currentTV.setText("전력 점검일지");
                currentRL.setBackgroundResource(R.color.modern_gray);
                current_countIV.setImageResource(R.drawable.icon_light_blue_circle);
            } else {
                currentLL.setVisibility(View.GONE);
            }

            // The pressure section uses the same choice as current: alarm count first, then report
            // count with a non-null report list, else hidden.
            if(item.getPrCnt() != null && Integer.parseInt(item.getPrCnt()) > 0){
                pressureLL.setVisibility(View.VISIBLE);
                pressure_extendIV.setImageResource(R.drawable.arrow_down);
                pressure_countTV.setText(item.getPrCnt());
            } else if(item.getPrReportCnt() != null && Integer.parseInt(item.getPrReportCnt()) > 0 && item.getPrReports() != null){
                pressureLL.setVisibility(View.VISIBLE);
                pressure_countTV.setText(item.getPrReportCnt());
                pr_checkTV.setVisibility(View.GONE);
                pressure_alarmLL.setVisibility(View.GONE);
                pressureTV.setText("압력 점검일지");
                pressureRL.setBackgroundResource(R.color.modern_gray);
                pressure_countIV.setImageResource(R.drawable.icon_light_blue_circle);
            } else {
                pressureLL.setVisibility(View.GONE);
            }

            // The temperature section uses the same three-way choice, with its own title, header
            // and icon in report style.
            if(item.getTempCnt() != null && Integer.parseInt(item.getTempCnt()) > 0){
                temperLL.setVisibility(View.VISIBLE);
                temper_extendIV.setImageResource(R.drawable.arrow_down);
                temper_countTV.setText(item.getTempCnt());
            } else if(item.getTempReportCnt() != null && Integer.parseInt(item.getTempReportCnt()) > 0 && item.getTempReports() != null){
                temperLL.setVisibility(View.VISIBLE);
                temper_countTV.setText(item.getTempReportCnt());
                temper_checkTV.setVisibility(View.GONE);
                temper_alarmLL.setVisibility(View.GONE);
                temperTV.setText("온도 점검일지");
                temperRL.setBackgroundResource(R.color.modern_gray);
                temper_countIV.setImageResource(R.drawable.icon_light_blue_circle);
            } else {
                temperLL.setVisibility(View.GONE);
            }

            // Only the first service alarm is shown. A positive service count therefore requires
            // getServiceAlarms() to hold at least one entry, or get(0) fails.
            if(item.getServiceCnt() != null && Integer.parseInt(item.getServiceCnt()) > 0){
                breakdownLL.setVisibility(View.VISIBLE);
                breakdown_extendIV.setImageResource(R.drawable.arrow_down);
                breakdown_contentTV.setText(item.getServiceAlarms().get(0).getWoMemo());
                breakdown_dateTV.setText(item.getServiceAlarms().get(0).getWoCalldt());
                // The engineer line joins getAgCeo() with a fixed suffix; a null getAgCeo() prints
                // as the text null before it.
                breakdown_engineerTV.setText(item.getServiceAlarms().get(0).getAgCeo()+" 기사 방문예정");
            } else {
                breakdownLL.setVisibility(View.GONE);
            }

            // The service section needs a positive report count and a non-null report list. It
            // starts with its content hidden, and service_extendIV opens it.
            if(item.getServiceReportCnt() != null && Integer.parseInt(item.getServiceReportCnt()) > 0 && item.getServiceReports() != null){
                serviceLL.setVisibility(View.VISIBLE);
                service_contentLL.setVisibility(View.GONE);
                service_countTV.setText(item.getServiceReportCnt());
            } else {
                serviceLL.setVisibility(View.GONE);
            }

            // The timeline starts open with arrow_up, matching the toggle rule set in
            // onBindViewHolder. Its adapter is built here in the holder, not in onBindViewHolder.
            if(item.getTimeLineCnt() != null && Integer.parseInt(item.getTimeLineCnt()) > 0){
                time_lineLL.setVisibility(View.VISIBLE);
                time_line_extendIV.setImageResource(R.drawable.arrow_up);
                time_line_contentLL.setVisibility(View.VISIBLE);
                time_line_countTV.setText(item.getTimeLineCnt());
                // Unlike the section lists, this adapter uses the no-argument constructor, so no
                // detail listener is passed in for timeline rows.
                MachineManagementDetailAdapter itemAdapter = new MachineManagementDetailAdapter();
                time_line_listRV.setAdapter(itemAdapter);
                itemAdapter.addItem(item.getTimeLineAlarms());
            } else {
                time_lineLL.setVisibility(View.GONE);
            }
        }
    }
}
