/*
 * Shows company names as tabs. The selected company is drawn with a purple background and white
 * text, and the others with a white background and purple text. Rows come from addItem, which
 * replaces the list with a single company, or from addItems, which appends. A tap only reports the
 * tapped position to the MyOnItemClick callback. The adapter never changes selection itself, so
 * the colors change only after the data is updated and redrawn.
 */
package kr.co.cyvaren.Util.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.cyvaren.Data.Company.CompanyData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.MyOnItemClick;

public class MainTapListAdapter extends RecyclerView.Adapter<MainTapListAdapter.ItemViewHolder>{
    private ArrayList<CompanyData> items = new ArrayList<>();
    Context context;
    Handler handler;
    MyOnItemClick callback;

    public MainTapListAdapter(Context context, MyOnItemClick callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the default view type, so all rows share one type and holders are reused across
        // positions.
        return super.getItemViewType(position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tablist, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        holder.onBind(items.get(position));
        // The position is captured at bind time and sent as a string under item_position. For
        // example, tapping the third tab sends "2".
        holder.item_tap_listLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("item_position", "" + position);
                callback.onClick(b);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Despite its name, this empties the list first, so afterwards the adapter holds exactly one
     * company.
     */
    public void addItem(CompanyData data) {
        //데이터 조회에 따라서 계속 기존 어뎁터 데이터가 쌓이는것을 방지하기 위해 모든 데이터 삭제 후 추가
        items.clear();
        items.add(data);

        notifyDataSetChanged();
    }

    /**
     * Unlike addItem, this appends to the existing rows without clearing them.
     */
    public void addItems(ArrayList<CompanyData> data) {
        items.addAll(data);

        notifyDataSetChanged();
    }

    public void clearItem() {
        items.clear();

        notifyDataSetChanged();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item_tap_listLL;
        TextView item_tap_listTV,
                divideTV;

        ItemViewHolder(View itemView) {
            super(itemView);

            item_tap_listLL = itemView.findViewById(R.id.item_tap_listLL);
            item_tap_listTV = itemView.findViewById(R.id.item_tap_listTV);
        }

        void onBind(CompanyData item) {
            item_tap_listTV.setText(item.getCpName());

            // Both branches set the background and the text color, so a reused holder never keeps
            // the previous row's selected style.
            if (item.isSelected()) {
                item_tap_listLL.setBackgroundResource(R.drawable.bg_round_purple);
                item_tap_listTV.setTextColor(Color.WHITE);
            } else{
                item_tap_listLL.setBackgroundResource(R.drawable.bg_round_white);
                item_tap_listTV.setTextColor(Color.parseColor("#9134A1"));
            }
        }
    }
}
