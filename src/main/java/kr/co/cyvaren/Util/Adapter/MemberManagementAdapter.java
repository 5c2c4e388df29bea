/*
 * Shows one member list, either active or blocked, with one action button per row. addItem decides
 * which kind the list is by comparing the passed list with the logged-in user's
 * mb_inactivated_list. onBindViewHolder then shows the block or the restore button, and both send
 * the row's mb_id to the single listener.
 */
package kr.co.cyvaren.Util.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.cyvaren.Activity.ActivityBasic;
import kr.co.cyvaren.Data.Memo.Login.UserItem;
import kr.co.cyvaren.R;

/**
 * One list of members (activated or blocked). Active members get the block button, blocked ones the
 * restore button; either passes the member's mb_id to the listener, which knows its action.
 */
public class MemberManagementAdapter extends RecyclerView.Adapter<MemberManagementAdapter.ItemViewHolder> {
    private ArrayList<UserItem> items = new ArrayList<>();
    private Context context;
    private managementListener managementListener;
    /**
     * True when the last addItem got the blocked list object itself; both buttons share one
     * listener, so the flag only chooses which button is shown.
     */
    private boolean inactivated;

    public interface managementListener {
        void clickBtn(String mb_id);
    }

    public MemberManagementAdapter(Context context, managementListener managementListener) {
        this.context = context;
        this.managementListener = managementListener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_management, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        UserItem item = items.get(position);
        holder.item_mb_idTV.setText(item.getMbId());
        holder.item_mb_nameTV.setText(item.getMbName());
        holder.item_mb_phoneTV.setText(item.getMbPhone());

        // Both visibilities are set on every bind because recycled rows keep their previous
        // visibility.
        holder.item_mb_delTV.setVisibility(inactivated ? View.GONE : View.VISIBLE);
        holder.item_mb_revivalTV.setVisibility(inactivated ? View.VISIBLE : View.GONE);
        holder.item_mb_delTV.setOnClickListener(v -> managementListener.clickBtn(item.getMbId()));
        holder.item_mb_revivalTV.setOnClickListener(v -> managementListener.clickBtn(item.getMbId()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the list. The caller passes the logged-in user's mb_activated_list or
     * mb_inactivated_list as is, and the latter marks this as the blocked members' list.
     */
    public void addItem(ArrayList<UserItem> data) {
        // A reference check: a different list with the same members, such as a copy, counts as the
        // active list. clearItem leaves this flag unchanged.
        inactivated = data == ActivityBasic.userItem.getArrayitem().getMbInactivatedList();
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Empties the rows without changing inactivated.
     */
    public void clearItem() {
        items.clear();
        notifyDataSetChanged();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView item_mb_idTV, item_mb_nameTV, item_mb_phoneTV, item_mb_delTV, item_mb_revivalTV;

        ItemViewHolder(View itemView) {
            super(itemView);
            item_mb_idTV = itemView.findViewById(R.id.item_mb_idTV);
            item_mb_nameTV = itemView.findViewById(R.id.item_mb_nameTV);
            item_mb_phoneTV = itemView.findViewById(R.id.item_mb_phoneTV);
            item_mb_delTV = itemView.findViewById(R.id.item_mb_delTV);
            item_mb_revivalTV = itemView.findViewById(R.id.item_mb_revivalTV);
        }
    }
}
