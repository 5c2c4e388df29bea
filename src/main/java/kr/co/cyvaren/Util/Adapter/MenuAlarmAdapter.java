package kr.co.cyvaren.Util.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.cyvaren.Data.Company.CompanyData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Common;
import kr.co.cyvaren.Util.MyOnItemClick;

/**
 * Per-branch alarm switches of the menu screen. A switch is on while the pref named by the
 * branch's cp_idx exists; a toggle is handed to the callback as Bundle {"state", "cp_idx"}, which
 * stores or removes that pref.
 */
public class MenuAlarmAdapter extends RecyclerView.Adapter<MenuAlarmAdapter.ItemViewHolder> {
    private ArrayList<CompanyData> items = new ArrayList<>();
    private Context context;
    private MyOnItemClick callback;

    public MenuAlarmAdapter(Context context, MyOnItemClick callback) {
        this.context = context;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        CompanyData item = items.get(position);
        holder.alarm_companyTV.setText(item.getCpName());

        // The listener is detached while the stored state is shown, so binding reports nothing.
        holder.alarm_companySW.setOnCheckedChangeListener(null);
        holder.alarm_companySW.setChecked(Common.getInstance().getPref(context, item.getCpIdx(), false));
        holder.alarm_companySW.setOnCheckedChangeListener((button, checked) -> {
            Bundle b = new Bundle();
            b.putBoolean("state", checked);
            b.putString("cp_idx", item.getCpIdx());
            callback.onClick(b);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(ArrayList<CompanyData> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView alarm_companyTV;
        Switch alarm_companySW;

        ItemViewHolder(View itemView) {
            super(itemView);
            alarm_companyTV = itemView.findViewById(R.id.alarm_companyTV);
            alarm_companySW = itemView.findViewById(R.id.alarm_companySW);
        }
    }
}
