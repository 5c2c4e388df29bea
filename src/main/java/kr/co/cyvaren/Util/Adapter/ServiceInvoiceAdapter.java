/*
 * Displays each invoice line as two texts read from a string map by the keys pd_size and pd_cnt;
 * the rows hold no listeners, and the content changes only through addItem.
 */
package kr.co.cyvaren.Util.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.cyvaren.R;

/**
 * Invoice lines of a service order (ServiceData.invoice_list): the part's size and its count.
 */
public class ServiceInvoiceAdapter extends RecyclerView.Adapter<ServiceInvoiceAdapter.ItemViewHolder> {
    private ArrayList<Map<String, String>> items = new ArrayList<>();

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_invoice_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // A map missing either key yields null, which TextView shows as empty text rather than
        // failing.
        holder.pd_sizeTV.setText(items.get(position).get("pd_size"));
        holder.pd_cntTV.setText(items.get(position).get("pd_cnt"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clears the list, then copies the caller's map references, so the list is the adapter's own
     * while the maps are shared; every visible row is rebound afterward.
     */
    public void addItem(List<Map<String, String>> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView pd_sizeTV, pd_cntTV;

        ItemViewHolder(View itemView) {
            super(itemView);
            pd_sizeTV = itemView.findViewById(R.id.pd_sizeTV);
            pd_cntTV = itemView.findViewById(R.id.pd_cntTV);
        }
    }
}
