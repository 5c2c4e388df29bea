/*
 * Lists service work records one page at a time. Each bind fills the row's text. When the last row
 * is bound, OnLoadMoreListener gets that position so the caller can fetch the next page and pass
 * it to addItemMore, which reports only the inserted range. addItem replaces everything instead.
 * Tapping a row sends a Bundle holding only "wo_idx" to clickListener, and the receiver looks up
 * the rest from that index.
 */
package kr.co.cyvaren.Util.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.cyvaren.Data.Company.WorkData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Common;

public class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.ItemViewHolder>{
    private ArrayList<WorkData> items = new ArrayList<>();
    Context context;

    private clickListener clickListener;
    /**
     * Optional, since it is null-checked before use; clickListener, in contrast, is called without
     * a check and must be non-null.
     */
    private OnLoadMoreListener OnLoadMoreListener;
    Handler handler;

    public interface OnLoadMoreListener {           // 마지막 아이템 표시시 호출되는 인터페이스
        void onLoadMore(int position);
    }

    public interface clickListener{                 //아이템 클릭시 호출되는 인터페이스
        void clickBtn(Bundle data);
    }

    public ServiceListAdapter(Context ctx, ServiceListAdapter.clickListener clickListener, OnLoadMoreListener OnLoadMoreListener){
        this.context = ctx;
        this.clickListener = clickListener;
        this.OnLoadMoreListener = OnLoadMoreListener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_service_list,viewGroup,false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, final int position) {
        itemViewHolder.onBind(items.get(position));


        // Fires on every bind of the last row, including a rebind after scrolling back, so it can
        // fire more than once for the same page. A single-row list fires it at position 0.
        if (position == getItemCount() - 1){
            if(OnLoadMoreListener != null){
                OnLoadMoreListener.onLoadMore(position);    //리스트 더보기 - 페이징처리
            }
        }

        itemViewHolder.item_serviceLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("wo_idx", items.get(position).getWoIdx());     //아이템 클릭시 해당 아이템 번호 가져오기
                clickListener.clickBtn(bundle);     //아이템 번호 넘기기
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(ArrayList<WorkData> data){
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends a page and reports its rows as inserted. For example, 20 existing plus 10 new rows
     * inserts 10 rows at 20.
     */
    public void addItemMore(ArrayList<WorkData> lst) {
        int start = items.size();
        items.addAll(lst);
        notifyItemRangeInserted(start, lst.size());
    }

    public void clearItem(){
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Using the position as the ID means an ID follows a row's slot rather than its record.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each row gets its own view type, so a holder is reused only for the same position.
        return position;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item_serviceLL;
        ImageView exist_invoiceIV;
        TextView item_service_nameTV;
        TextView item_service_stateTV;
        TextView item_service_dateTV;
        TextView item_service_memoTV;
        TextView item_service_workTV;

        LinearLayout item_service_contentLL;


        ItemViewHolder(View itemView){
            super(itemView);
            item_serviceLL = itemView.findViewById(R.id.item_serviceLL);
            item_service_nameTV = itemView.findViewById(R.id.item_service_nameTV);
            item_service_stateTV = itemView.findViewById(R.id.item_service_stateTV);
            item_service_dateTV = itemView.findViewById(R.id.item_service_dateTV);
            item_service_memoTV = itemView.findViewById(R.id.item_service_memoTV);
            item_service_workTV = itemView.findViewById(R.id.item_service_workTV);
            item_service_contentLL = itemView.findViewById(R.id.item_service_contentLL);
            exist_invoiceIV = itemView.findViewById(R.id.exist_invoiceIV);
        }

        /**
         * The status badge is chosen in order: "M" gives 완료 whatever the type, then type "IOT"
         * gives 기사 자동호출, and anything else gives 접수. equals is called on getWoStatus, getWoType
         * and getWrStatus, so each must be non-null when reached. The content area, with the
         * worker line, is shown only for "M", and that line is written only when the status from
         * getWrStatus is "D".
         */
        void onBind(WorkData data){
            item_service_nameTV.setText(data.getCpName());

            //서비스 종류, 작업자 보여줌
            //종료데이터 - M
            if(data.getWoStatus().equals("M")){
                item_service_stateTV.setText("완료");
                item_service_stateTV.setTextColor(Color.parseColor("#9134A1"));
                item_service_stateTV.setBackgroundResource(R.drawable.border_purple_fill_white_round_30);
                item_service_contentLL.setVisibility(View.VISIBLE);
                if(data.getWrStatus().equals("D")){                     //작업자 완료상태, 기사 이름, 조치사항
                    item_service_workTV.setText(Common.getInstance().isNullText(data.getWoWorkerName()) + " 기사 "+data.getWoSucdtStr()+" 조치완료");
                }

            }else if(data.getWoType().equals("IOT")){       //타입 - iot
                item_service_stateTV.setText("기사 자동호출");
                item_service_stateTV.setTextColor(Color.WHITE);
                item_service_stateTV.setBackgroundResource(R.drawable.bg_round_purple_30);
                item_service_contentLL.setVisibility(View.GONE);
            }else{                      //나머지
                item_service_stateTV.setText("접수");
                item_service_stateTV.setTextColor(Color.WHITE);
                item_service_stateTV.setBackgroundResource(R.drawable.bg_round_purple_30);
                item_service_contentLL.setVisibility(View.GONE);
            }

            item_service_dateTV.setText(data.getInsDt());       //접수일

            //증상
            String memo1 = data.getWoMemo();
            // A null memo becomes "", so it never shows as the text "null".
            if(TextUtils.isEmpty(memo1)){
                memo1 = "";
            }
            String memo2 = "";
            if(data.getWoMemoOrders() != null){
                memo2 = data.getWoMemoOrders().toString();
            }

            // The two parts are joined with one space: memo "noise" with no orders shows "noise "
            // and both empty shows the placeholder.
            if(TextUtils.isEmpty(memo1) && TextUtils.isEmpty(memo2)){
                item_service_memoTV.setText("(접수내용 없음)");
            }else {
                item_service_memoTV.setText(memo1 + " " + memo2);
            }

            //계산서 존재유무 0이면 미존재, 0보다크면 존재
            exist_invoiceIV.setVisibility(View.GONE);
            // The count is a string parsed on each bind: "3" shows the icon, while "0" and null
            // leave it hidden; a non-numeric value would throw NumberFormatException.
            if(data.getInvoiceCnt() != null) {
                if(Integer.parseInt(data.getInvoiceCnt()) > 0){
                    exist_invoiceIV.setVisibility(View.VISIBLE);
                }
            }
        }
    }


}
