/*
 * Lists the machines being compared for power cost, one numbered row per MachineItem. addItem
 * replaces the list and redraws it. Each bind adds up all of the machine's power-consumption
 * records, then divides by a fixed 720 to get the consumption sum, the average per operation, the
 * operating count and a charge, all shown in the row.
 */
package kr.co.cyvaren.Util.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.cyvaren.Data.Product.MachineItem;
import kr.co.cyvaren.Data.Product.MonitoringData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Common;

public class MonitoringCompareReportAdapter extends RecyclerView.Adapter<MonitoringCompareReportAdapter.ItemViewHolder>  {

    private ArrayList<MachineItem> items = new ArrayList<MachineItem>();

    Context context;

    public MonitoringCompareReportAdapter(Context context){

        this.context = context;
    }

    @Override
    public MonitoringCompareReportAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_compare_report, parent, false);

        MonitoringCompareReportAdapter.ItemViewHolder viewHolder = new MonitoringCompareReportAdapter.ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MonitoringCompareReportAdapter.ItemViewHolder holder, int position) {

        holder.onBind(items.get(position));
        // The row label is the 1-based position followed by a fixed counter suffix, so position 0
        // shows "1 번".
        holder.charge_numTV.setText(position + 1 + " 번");
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    public void addItem(ArrayList<MachineItem> items){

        this.items.clear();
        // This is a full replace: the adapter list is cleared, then filled with copies of the
        // caller's elements.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItem(){

        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // One view type per position keeps each holder tied to a single row index.
        return position;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder{

        TextView charge_numTV, charge_consumption_sumTV, charge_consumption_averageTV, charge_operating_timeTV, chargeTV;

        ItemViewHolder(View itemView){

            super(itemView);
            charge_numTV = itemView.findViewById(R.id.charge_numTV);
            charge_consumption_sumTV = itemView.findViewById(R.id.charge_consumption_sumTV);
            charge_consumption_averageTV = itemView.findViewById(R.id.charge_consumption_averageTV);
            charge_operating_timeTV = itemView.findViewById(R.id.charge_operating_timeTV);
            chargeTV = itemView.findViewById(R.id.chargeTV);

        }

        void onBind(MachineItem item){

            // sum is a long because it adds up every record's total; count stays an int.
            long sum = 0;
            int count = 0;

            if(item.getPowerConsumptionData() != null) {

                for (int i = 0; i < item.getPowerConsumptionData().size(); i++) {

                    // Null sums and counts are normalised first, and the output of valueConvert
                    // must parse with Integer.parseInt, otherwise a NumberFormatException escapes
                    // onBind.
                    String isNullSum = Common.getInstance().isNullToZero(item.getPowerConsumptionData().get(i).getPowerConsumptionSum());
                    String isNullCount = Common.getInstance().isNullToZero(item.getPowerConsumptionData().get(i).getPowerCount());

                    sum += (Integer.parseInt(Common.getInstance().valueConvert(isNullSum)));
                    count += (Integer.parseInt(Common.getInstance().valueConvert(isNullCount)));
                }
            }

            // This is set up front because the else branch below does not write this field, so a
            // machine without data also shows "0" here.
            charge_consumption_averageTV.setText("0");

            if(item.getPowerConsumptionData() != null) {

                // 누적 합과 동작 횟수를 720으로 나눈 값
                int sumAverage = (int) (sum / 720);
                // Worked example: a sum of 1,440,000 and a count of 1,440 give sumAverage 2,000
                // and countAverage 2; integer division drops remainders, so any count under 720
                // gives 0.
                int countAverage = count / 720;

                int ca = 0;
                // This guards against division by zero: with countAverage 0, the per-operation
                // average stays 0. In the example above, ca = 2,000 / 2 = 1,000.
                if (countAverage > 0)
                    ca = sumAverage / countAverage;

                charge_consumption_sumTV.setText(Common.getInstance().moneyFormatToWon(sumAverage));
                charge_consumption_averageTV.setText(Common.getInstance().valueConvert("" + ca));
                charge_operating_timeTV.setText(Common.getInstance().valueConvert("" + countAverage));
                // The charge is sumAverage times a fixed 120; a sumAverage of 2,000 gives 240,000
                // before moneyFormatToWon formats it.
                chargeTV.setText("" + Common.getInstance().moneyFormatToWon(sumAverage * 120));

            } else {

                // When the machine has no consumption list at all, every figure in the row is
                // shown as "0".
                charge_consumption_sumTV.setText("0");
                charge_operating_timeTV.setText("0");
                chargeTV.setText("0");
            }


        }
    }


}
