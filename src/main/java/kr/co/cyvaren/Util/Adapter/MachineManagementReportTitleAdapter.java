/*
 * Shows report groups, each a company name with its air lines above a nested list of its reports.
 * addItem replaces the groups, addItemMore appends a page and clearItem empties them. Each bind
 * builds a fresh MachineManagementReportContentAdapter for the group's reports. Binding the last
 * group calls onLoadMore with that group's position, and the caller decides whether another page
 * exists and hands it to addItemMore.
 */
package kr.co.cyvaren.Util.Adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.Company.CompanyData;
import kr.co.cyvaren.R;

/**
 * Report tab of machine management: one row per CompanyData group of
 * proc_get_report_and_service_list2, a company header over its reports listed by a nested
 * MachineManagementReportContentAdapter. Binding the last group asks the listener for the next page.
 */
public class MachineManagementReportTitleAdapter extends RecyclerView.Adapter<MachineManagementReportTitleAdapter.ItemViewHolder> {
    private ArrayList<CompanyData> items = new ArrayList<>();
    private Context context;
    private Handler handler;
    private OnLoadMoreListener onLoadMoreListener;
    private FragmentActivity fa;

    public interface OnLoadMoreListener {
        /**
         * Receives the position of the last bound group, not a page number.
         */
        void onLoadMore(int current_page);
    }

    public MachineManagementReportTitleAdapter(Context context, Handler handler, OnLoadMoreListener onLoadMoreListener, FragmentActivity fa) {
        this.context = context;
        this.handler = handler;
        this.onLoadMoreListener = onLoadMoreListener;
        this.fa = fa;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_report_title, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        CompanyData item = items.get(position);
        holder.cp_nameTV.setText(item.getCpName());
        if (item.getCpAirline() != null) {
            // Example: air line "A,B" shows as "[ A,B ]". A null air line sets empty text so a
            // recycled row keeps no old value.
            holder.air_lineTV.setText("[ " + item.getCpAirline() + " ]");
        } else {
            holder.air_lineTV.setText("");
        }

        // Paging is by group, so the nested list gets no load-more listener of its own.
        MachineManagementReportContentAdapter adapter = new MachineManagementReportContentAdapter(context, handler, null, null, null, fa);
        holder.report_contentRV.setAdapter(adapter);
        adapter.addItem(item.getReportList());

        // Runs each time the last row is bound, also when it scrolls back into view, so the
        // listener can be called more than once for the same last group.
        if (position == getItemCount() - 1 && onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore(position);
        }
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

    public void addItemMore(ArrayList<CompanyData> data) {
        int start = items.size();
        items.addAll(data);
        // Example: with 20 groups, 10 new ones insert rows 20 to 29 and leave the bound rows as
        // they are.
        notifyItemRangeInserted(start, data.size());
    }

    public void clearItem() {
        items.clear();
        notifyDataSetChanged();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView cp_nameTV, air_lineTV;
        RecyclerView report_contentRV;

        ItemViewHolder(View itemView) {
            super(itemView);
            cp_nameTV = itemView.findViewById(R.id.cp_nameTV);
            air_lineTV = itemView.findViewById(R.id.air_lineTV);
            report_contentRV = itemView.findViewById(R.id.report_contentRV);
        }
    }
}
