/*
 * Lists machines in an electricity charge calculator, one item_electric_charge_calculator row
 * each, numbered from 1. For each row, onBindViewHolder totals the machine's power consumption
 * entries, divides the total down to a usage figure and multiplies that by a per-unit rate to show
 * a charge. The rate starts at 120, and the row's editable field lets the user type another rate,
 * which recomputes the charge as they type. The list is replaced whole by addItem or emptied by
 * clearItem.
 */
package kr.co.cyvaren.Util.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.cyvaren.Data.Product.MachineItem;
import kr.co.cyvaren.Data.Product.MonitoringData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Common;

public class ElectricChargeCalculatorAdapter extends RecyclerView.Adapter<ElectricChargeCalculatorAdapter.ItemViewHolder> {

    private ArrayList<MachineItem> items = new ArrayList();
    Context context;

    public ElectricChargeCalculatorAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_electric_charge_calculator, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, final int position) {
        itemViewHolder.onBind(items.get(position));
        itemViewHolder.cal_numTV.setText((position+1) + " 번");

        // This rate matches the "120" that onBind puts into the rate field, so the first charge
        // shown agrees with the field.
        int electric_rate = 120;
        int power_consumption = 0;

        ArrayList<MonitoringData> getPowerConsumptionData = items.get(position).getPowerConsumptionData();
        if(getPowerConsumptionData != null) {
            long sum = 0;
            for (int i = 0; i < items.get(position).getPowerConsumptionData().size(); i++) {
                String power_value = Common.getInstance().isNullToZero(items.get(position).getPowerConsumptionData().get(i).getPowerConsumptionSum());
                sum += Integer.parseInt(Common.getInstance().valueConvert(power_value));
            }

            // Each entry's value goes through isNullToZero and then valueConvert, and the result
            // must parse as an int; the running total is kept in a long.
            if (sum > 0) {
                // The division truncates, e.g. 1440 gives 2 and 719 gives 0.
                power_consumption = (int) (sum / 720);
                itemViewHolder.cal_consumption_sumTV.setText(Common.getInstance().moneyFormatToWon(power_consumption));
                // The charge is the truncated usage times the rate; for example, a total of 1440
                // gives a usage of 2 and a charge of 240.
                itemViewHolder.cal_chargeTV.setText(Common.getInstance().moneyFormatToWon(power_consumption * electric_rate));
            } else {
                // With a total of zero or less, or with no data list in the branch below, both
                // fields show 0 and power_consumption stays 0, so any rate typed later also yields
                // a charge of 0.
                itemViewHolder.cal_consumption_sumTV.setText("0");
                itemViewHolder.cal_chargeTV.setText("0");
            }
        } else {
            itemViewHolder.cal_consumption_sumTV.setText("0");
            itemViewHolder.cal_chargeTV.setText("0");
        }

        // The anonymous watcher can only capture a final local, so it keeps the usage computed in
        // this bind.
        final int finalPower_consumption = power_consumption;
        itemViewHolder.cal_base_chargeET.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                // Recalculation waits for at least three characters, so entering 99 leaves the old
                // charge in place; with a usage of 2, typing 150 shows 300. The field's text must
                // parse as an int.
                if(s.length() > 2) {
                    int num = Integer.parseInt(itemViewHolder.cal_base_chargeET.getText().toString());
                    itemViewHolder.cal_chargeTV.setText(Common.getInstance().moneyFormatToWon(finalPower_consumption * num));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // nothing
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(ArrayList<MachineItem> data) {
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

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView cal_numTV;
        TextView cal_consumption_sumTV;
        EditText cal_base_chargeET;
        TextView cal_chargeTV;

        ItemViewHolder(View itemView) {
            super(itemView);
            cal_numTV = itemView.findViewById(R.id.cal_numTV);
            cal_consumption_sumTV = itemView.findViewById(R.id.cal_consumption_sumTV);
            cal_base_chargeET = itemView.findViewById(R.id.cal_base_chargeET);
            cal_chargeTV = itemView.findViewById(R.id.cal_chargeTV);
        }

        void onBind(MachineItem data) {
            // onBind runs before onBindViewHolder attaches this bind's watcher, so setting the
            // default rate here does not trigger that watcher.
            cal_base_chargeET.setText("120");
        }
    }
}
