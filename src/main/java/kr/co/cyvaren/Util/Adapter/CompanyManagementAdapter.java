/*
 * Lists the partner's branches, with three image buttons on each row. addItem replaces the whole
 * list. onBindViewHolder fills the name, address, sub address and air lines and wires the buttons:
 * edit opens AddPlaceDialog for the row's position and calls cp_modifyClickListener when it
 * closes; delete passes cp_idx to cp_delClickListener; the air line button opens
 * AirLineModifyDialog with the lines split at commas and calls airline_modifyClickListener through
 * its callback. The context and handler given to the constructor go to both dialogs.
 */
package kr.co.cyvaren.Util.Adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.Company.CompanyData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.CustomView.AddPlaceDialog;
import kr.co.cyvaren.Util.CustomView.AirLineModifyDialog;

/**
 * The partner's branches (proc_admin_partner_view rows). Each row edits the branch in
 * AddPlaceDialog, asks to delete it, or edits its air lines in AirLineModifyDialog; the listeners
 * then reload the list.
 */
public class CompanyManagementAdapter extends RecyclerView.Adapter<CompanyManagementAdapter.ItemViewHolder> {
    /**
     * Replaced wholesale by addItem; the edit dialog's position indexes this order.
     */
    private ArrayList<CompanyData> items = new ArrayList<>();
    private Context context;
    private Handler handler;
    private cp_modifyClickListener cp_modifyClickListener;
    /**
     * Receives only the cp_idx; confirming and deleting are left to the listener.
     */
    private cp_delClickListener cp_delClickListener;
    private airline_modifyClickListener airline_modifyClickListener;

    public interface cp_modifyClickListener {
        void clickBtn();
    }
    public interface cp_delClickListener {
        void clickBtn(String cp_idx);
    }
    public interface airline_modifyClickListener {
        void clickBtn();
    }

    public CompanyManagementAdapter(Context context, Handler handler, cp_modifyClickListener cp_modifyClickListener,
                                    cp_delClickListener cp_delClickListener, airline_modifyClickListener airline_modifyClickListener) {
        this.context = context;
        this.handler = handler;
        this.cp_modifyClickListener = cp_modifyClickListener;
        this.cp_delClickListener = cp_delClickListener;
        this.airline_modifyClickListener = airline_modifyClickListener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_management, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        CompanyData item = items.get(position);
        // A branch without air lines has the single "기본값" line, as on the other screens.
        String airline = item.getCpAirline() == null ? "기본값" : item.getCpAirline().toString();

        holder.cp_manage_nameTV.setText(item.getCpName());
        holder.cp_manage_cp_addrTV.setText(item.getCpAddr());
        holder.cp_manage_cp_addr_subTV.setText(item.getCpAddrSub());
        holder.cp_manage_cp_airlineTV.setText(airline);

        // Read from the static logged-in user at each bind and handed to both dialogs.
        String ag_idx = FragmentActivity.userItem.getArrayitem().getAgIdx();
        String pt_idx = FragmentActivity.userItem.getArrayitem().getPtIdx();

        // AddPlaceDialog reloads proc_admin_partner_view and edits the entry at this position.
        holder.cp_manage_cp_modifyIV.setOnClickListener(v -> {
            // position is captured at bind time. It stays correct because addItem rebinds every
            // row through notifyDataSetChanged.
            AddPlaceDialog dialog = new AddPlaceDialog(context, handler, ag_idx, pt_idx, position);
            // Called on every dismissal, whether or not the edit was saved.
            dialog.setOnDismissListener(d -> cp_modifyClickListener.clickBtn());
            dialog.show();
        });
        holder.cp_manage_cp_delIV.setOnClickListener(v -> cp_delClickListener.clickBtn(item.getCpIdx()));
        // Example: lines "A,B" pass {A, B}, and a branch with no lines passes the single {기본값}.
        holder.cp_manage_cp_airline_modifyIV.setOnClickListener(v ->
                new AirLineModifyDialog(context, handler, ag_idx, item.getCpIdx(), airline.split(","),
                        () -> airline_modifyClickListener.clickBtn()).show());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(ArrayList<CompanyData> data) {
        // Clearing before adding leaves exactly the passed rows; an empty list empties the screen.
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView cp_manage_nameTV, cp_manage_cp_addrTV, cp_manage_cp_addr_subTV, cp_manage_cp_airlineTV;
        ImageView cp_manage_cp_modifyIV, cp_manage_cp_delIV, cp_manage_cp_airline_modifyIV;

        ItemViewHolder(View itemView) {
            super(itemView);
            cp_manage_nameTV = itemView.findViewById(R.id.cp_manage_nameTV);
            cp_manage_cp_addrTV = itemView.findViewById(R.id.cp_manage_cp_addrTV);
            cp_manage_cp_addr_subTV = itemView.findViewById(R.id.cp_manage_cp_addr_subTV);
            cp_manage_cp_airlineTV = itemView.findViewById(R.id.cp_manage_cp_airlineTV);
            cp_manage_cp_modifyIV = itemView.findViewById(R.id.cp_manage_cp_modifyIV);
            cp_manage_cp_delIV = itemView.findViewById(R.id.cp_manage_cp_delIV);
            cp_manage_cp_airline_modifyIV = itemView.findViewById(R.id.cp_manage_cp_airline_modifyIV);
        }
    }
}
