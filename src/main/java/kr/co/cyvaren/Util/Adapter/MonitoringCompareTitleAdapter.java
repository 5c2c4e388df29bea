/*
 * Shows a header card for each machine being compared: names, company, airline, spec, running
 * time, cycle, lot and exchange date, plus a coloured marker on the first three rows. addItem
 * replaces the list and redraws it. onBindViewHolder fills the text from the MachineItem, then
 * colours compare_numIV by row position. Because the view type equals the position, each holder
 * stays with one row, so the colours set on rows 0 to 2 never leak into later rows.
 */
package kr.co.cyvaren.Util.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.cyvaren.Data.Product.MachineItem;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Common;

public class MonitoringCompareTitleAdapter extends RecyclerView.Adapter<MonitoringCompareTitleAdapter.ItemViewHolder>  {

    private ArrayList<MachineItem> items = new ArrayList<MachineItem>();

    Context context;

    public MonitoringCompareTitleAdapter(Context context){

        this.context = context;
    }

    @Override
    public MonitoringCompareTitleAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_monitoring_compare_title, parent, false);

        MonitoringCompareTitleAdapter.ItemViewHolder viewHolder = new MonitoringCompareTitleAdapter.ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MonitoringCompareTitleAdapter.ItemViewHolder holder, int position) {

        // The text is bound first; the marker colour depends only on the row position, not on the
        // item's data.
        holder.onBind(items.get(position));

        // Rows from index 3 onward get no colour here and keep the background of the inflated
        // layout.
        switch(position){

            case 0 :
                holder.compare_numIV.setBackgroundResource(R.color.color_bg_purple);
                break;
            case 1 :
                holder.compare_numIV.setBackgroundResource(R.color.bar_chart_green);
                break;
            case 2 :
                holder.compare_numIV.setBackgroundResource(R.color.pie_chart_green);
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    public void addItem(ArrayList<MachineItem> items){

        // This is a full replace: the adapter list is cleared, then filled with the caller's
        // elements, and the caller's list object itself is not kept.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItem(){

        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {

        // The id is the position itself, so it only identifies a slot and says nothing about which
        // machine fills it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // One view type per position means a holder is only ever reused for the same row index,
        // which keeps each marker colour on its row.
        return position;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder{

        TextView compare_pt_nameTV, compare_cp_nameTV, compare_airlineTV, compare_pd_nameTV, compare_mc_specTV,
        compare_mc_running_timeTV, compare_mc_cycleTV, compare_mc_lotTV, compare_mc_exchange_dtTV;

        ImageView compare_numIV;

        ItemViewHolder(View itemView){

            super(itemView);
            compare_pt_nameTV = itemView.findViewById(R.id.compare_pt_nameTV);
            compare_cp_nameTV = itemView.findViewById(R.id.compare_cp_nameTV);
            compare_airlineTV = itemView.findViewById(R.id.compare_airlineTV);
            compare_pd_nameTV = itemView.findViewById(R.id.compare_pd_nameTV);
            compare_mc_specTV = itemView.findViewById(R.id.compare_mc_specTV);

            compare_mc_running_timeTV = itemView.findViewById(R.id.compare_mc_running_timeTV);
            compare_mc_cycleTV = itemView.findViewById(R.id.compare_mc_cycleTV);

            compare_mc_lotTV = itemView.findViewById(R.id.compare_mc_lotTV);
            compare_mc_exchange_dtTV = itemView.findViewById(R.id.compare_mc_exchange_dtTV);

            compare_numIV = itemView.findViewById(R.id.compare_numIV);
        }

        void onBind(MachineItem item){

            compare_pt_nameTV.setText(item.getPtName());
            compare_pd_nameTV.setText(item.getPdName());
            // The company name is always wrapped in brackets; if it is null, string concatenation
            // prints the text "null" inside them.
            compare_cp_nameTV.setText("[ " + item.getCpName() + " ]");
            compare_airlineTV.setText(item.getMcAirline());
            compare_mc_specTV.setText(item.getPdSpec());

            // Running time and cycle pass through isNullToZero before the hours suffix is added,
            // whereas lot and exchange date below fall back to "-" explicitly.
            compare_mc_running_timeTV.setText(Common.getInstance().isNullToZero(item.getMcRunningtime()) + "시간");
            compare_mc_cycleTV.setText(Common.getInstance().isNullToZero(item.getMcCycle()) + "시간");

            if(item.getMcLot() != null){
                compare_mc_lotTV.setText(item.getMcLot());
            } else {
                compare_mc_lotTV.setText("-");
            }

            if(item.getMcExchangedt() != null){
                // Concatenating with "" turns the exchange date into text whatever its type.
                compare_mc_exchange_dtTV.setText(item.getMcExchangedt() + "");
            } else {
                compare_mc_exchange_dtTV.setText("-");
            }


        }
    }


}
