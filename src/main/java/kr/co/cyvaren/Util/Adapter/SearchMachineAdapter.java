/*
 * Shows each searched product as a row of short name, spec and code, and turns a tap on the row
 * into a one-entry map for the dialog's listener. The list is filled only through addItem, which
 * swaps the whole content; RecyclerView then creates rows from item_search_machine and binds them
 * by position.
 */
package kr.co.cyvaren.Util.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.cyvaren.Data.Product.ProductData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.CustomView.SearchMachineDialog;

/**
 * Results of proc_admin_search_machine. Tapping a row hands the product to the listener as
 * {"productData": ProductData}.
 */
public class SearchMachineAdapter extends RecyclerView.Adapter<SearchMachineAdapter.ItemViewHolder> {
    /**
     * Owned by the adapter: addItem copies the caller's entries in, so later changes to the
     * caller's list do not show until addItem is called again.
     */
    private ArrayList<ProductData> items = new ArrayList<>();
    private Context context;
    private SearchMachineDialog.clickListener clickListener;

    public SearchMachineAdapter(Context context, SearchMachineDialog.clickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_machine, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        ProductData item = items.get(position);
        holder.item_search_machine_nameTV.setText(item.getPdShortName());
        holder.item_search_machine_specTV.setText(item.getPdSpec());
        holder.item_search_machine_buyerTV.setText(item.getPdCode());
        // A new listener is set on every bind and captures this position's product, so a recycled
        // row never reports the product it showed before.
        holder.item_search_machineLL.setOnClickListener(v -> {
            HashMap<String, ProductData> map = new HashMap<>();
            map.put("productData", item);
            clickListener.clickBtn(map);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces rather than appends: an empty list clears the results, and notifyDataSetChanged
     * rebinds every visible row because no finer change is known.
     */
    public void addItem(ArrayList<ProductData> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item_search_machineLL;
        TextView item_search_machine_nameTV, item_search_machine_specTV, item_search_machine_buyerTV;

        ItemViewHolder(View itemView) {
            super(itemView);
            item_search_machineLL = itemView.findViewById(R.id.item_search_machineLL);
            item_search_machine_nameTV = itemView.findViewById(R.id.item_search_machine_nameTV);
            item_search_machine_specTV = itemView.findViewById(R.id.item_search_machine_specTV);
            item_search_machine_buyerTV = itemView.findViewById(R.id.item_search_machine_buyerTV);
        }
    }
}
