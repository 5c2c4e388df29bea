/*
 * Shows machine items, each with two radio groups for report publishing: ON/OFF and a monthly or
 * weekly period. addItem replaces the whole list and clearItem empties it. Binding fills the text
 * fields and checks radios from the item's stored values. When the user picks a radio, the handler
 * turns the button's visible label into a code ("Y"/"N" or "month"/"week") and passes it to
 * completeListener with the item's machine index and position. It then writes the same code back
 * into the item, so a later rebind shows the user's choice.
 */
package kr.co.cyvaren.Util.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.cyvaren.Data.Product.MachineItem;
import kr.co.cyvaren.R;

public class ReportPublishSettingAdapter extends RecyclerView.Adapter<ReportPublishSettingAdapter.ItemViewHolder>{
    /**
     * Owned by the adapter: addItem copies the caller's elements into it rather than keeping the
     * caller's list.
     */
    private ArrayList<MachineItem> items = new ArrayList<>();
    Context context;

    /**
     * Both radio handlers call this without a null check, so the constructor must get a non-null
     * listener.
     */
    private completeListener completeListener;

    public interface completeListener{                  //라디오 버튼 선택시 호출되는 인터페이스
        void yn_clickBtn(String mc_idx, String yn, int position);
        void period_clickBtn(String mc_idx, String period, int position);
    }

    public ReportPublishSettingAdapter(Context ctx, ReportPublishSettingAdapter.completeListener completeListener){
        this.context = ctx;
        this.completeListener = completeListener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_report_publish_setting,viewGroup,false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int position) {
        itemViewHolder.onBind(items.get(position));
        // The case strings are matched against the button labels, so they must stay identical to
        // the text in the layout; a label matching neither case does nothing.
        itemViewHolder.publish_ynRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton rb=(RadioButton)radioGroup.findViewById(i);
                switch(rb.getText().toString()){
                    case "ON" :
                        // The listener is told first, and then the item is updated so the choice
                        // survives rebinding.
                        completeListener.yn_clickBtn(items.get(position).getMcIdx(), "Y", position);
                        items.get(position).setRpYn("Y");
                        break;
                    case "OFF" :
                        completeListener.yn_clickBtn(items.get(position).getMcIdx(), "N", position);
                        items.get(position).setRpYn("N");
                        break;
                }

            }
        });

        // Works the same way as the ON/OFF group: "월간 (매달 1일 발행)" maps to month and "주간 (매주 월 발행)"
        // maps to week, so the strings must equal the layout labels exactly.
        itemViewHolder.publish_periodRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton rb=(RadioButton)radioGroup.findViewById(i);
                switch(rb.getText().toString()){
                    case "월간 (매달 1일 발행)" :
                        completeListener.period_clickBtn(items.get(position).getMcIdx(), "month", position);
                        items.get(position).setRpPeriod("month");
                        break;
                    case "주간 (매주 월 발행)" :
                        completeListener.period_clickBtn(items.get(position).getMcIdx(), "week", position);
                        items.get(position).setRpPeriod("week");
                        break;
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces all rows rather than appending; an empty list leaves the adapter empty.
     */
    public void addItem(ArrayList<MachineItem> data){
        items.clear();
        items.addAll(data);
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

    /**
     * Returning the position gives every row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches the row's views once per inflated layout so binding does no lookups.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder{
        TextView cp_nameTV;
        TextView mc_airlineTV;
        TextView mc_iot_macTV;
        TextView mc_lotTV;
        TextView mc_nameTV;

        RadioGroup publish_ynRG;
        RadioGroup publish_periodRG;
        RadioButton publish_yRBtn;
        RadioButton publish_nRBtn;
        RadioButton publish_weekRBtn;
        RadioButton publish_monthRBtn;


        ItemViewHolder(View itemView){
            super(itemView);
            cp_nameTV = itemView.findViewById(R.id.cp_nameTV);
            mc_airlineTV = itemView.findViewById(R.id.mc_airlineTV);
            mc_iot_macTV = itemView.findViewById(R.id.mc_iot_macTV);
            mc_lotTV = itemView.findViewById(R.id.mc_lotTV);
            mc_nameTV = itemView.findViewById(R.id.mc_nameTV);
            publish_ynRG = itemView.findViewById(R.id.publish_ynRG);
            publish_periodRG = itemView.findViewById(R.id.publish_periodRG);
            publish_yRBtn = itemView.findViewById(R.id.publish_yRBtn);
            publish_nRBtn = itemView.findViewById(R.id.publish_nRBtn);
            publish_weekRBtn = itemView.findViewById(R.id.publish_weekRBtn);
            publish_monthRBtn = itemView.findViewById(R.id.publish_monthRBtn);

        }

        /**
         * The lot falls back to "제품번호 ( - )" when null. Any publish value other than exactly "Y",
         * including null, checks OFF. Any period other than exactly "week" checks monthly, so a
         * stored "month", null or "day" all select the monthly button.
         */
        void onBind(MachineItem data){
            cp_nameTV.setText(data.getCpName());
            mc_airlineTV.setText("[ " + data.getMcAirline() + " ]");
            mc_iot_macTV.setText("MAC ( " + data.getMcIotMac() + " )");
            if(data.getMcLot() != null) {
                mc_lotTV.setText("제품번호 ( " + data.getMcLot()+" )");
            } else {
                mc_lotTV.setText("제품번호 ( - )");
            }
            mc_nameTV.setText(data.getPdName());

            if(data.getRpYn() != null && data.getRpYn().equals("Y")){
                publish_ynRG.check(publish_yRBtn.getId());
            } else {
                publish_ynRG.check(publish_nRBtn.getId());
            }

            if(data.getRpPeriod() != null && data.getRpPeriod().equals("week")){
                publish_periodRG.check(publish_weekRBtn.getId());
            } else {
                publish_periodRG.check(publish_monthRBtn.getId());
            }

        }
    }

}
