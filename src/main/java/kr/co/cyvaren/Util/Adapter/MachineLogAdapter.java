/*
 * Shows machine event log records in a RecyclerView that handles no taps. The host replaces the
 * whole list with addItem or empties it with clearItem. Each row's holder picks a title and a
 * coloured state from one of three fields in turn: a remote-operation flag, then a schedule flag,
 * then a sensor code.
 */
package kr.co.cyvaren.Util.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.cyvaren.Data.Company.MachineLogData;
import kr.co.cyvaren.R;

public class MachineLogAdapter  extends RecyclerView.Adapter<MachineLogAdapter.ItemViewHolder> {
   private ArrayList<MachineLogData> items = new ArrayList<>();
   Context context;
   Handler handler;

   public MachineLogAdapter(Context context) {
      this.context = context;
   }

   @NonNull
   @Override
   public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
      View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_machine_log, viewGroup, false);
      return new ItemViewHolder(view);
   }

   @Override
   public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int position) {

      itemViewHolder.onBind(items.get(position));
   }

   @Override
   public int getItemCount() {
      return items.size();
   }

   /**
    * Clears first and then adds, so the data replaces the current contents and every row is
    * redrawn. An empty list leaves the adapter empty.
    */
   public void addItem(ArrayList<MachineLogData> data) {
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
      // Positions serve as ids, so an id belongs to a slot rather than to a record.
      return position;
   }

   @Override
   public int getItemViewType(int position) {
      // One view type per position, so a holder is only rebound at the position it was built for.
      // The name row hidden in onBind stays hidden only for that position.
      return position;
   }

   static class ItemViewHolder extends RecyclerView.ViewHolder {

      TextView item_log_dateTV;
      TextView item_log_product_nameTV;
      TextView item_log_macTV;
      TextView item_log_stateTV;
      TextView item_log_nameTV;
      TextView item_log_product_qrTV;


      TextView item_log_titleTV;
      TextView item_log_date_titleTV;


      LinearLayout item_log_nameLL;



      ItemViewHolder(View itemView) {
         super(itemView);

         item_log_dateTV = itemView.findViewById(R.id.item_log_dateTV);
         item_log_product_nameTV = itemView.findViewById(R.id.item_log_product_nameTV);
         item_log_macTV = itemView.findViewById(R.id.item_log_macTV);
         item_log_stateTV = itemView.findViewById(R.id.item_log_stateTV);
         item_log_nameTV = itemView.findViewById(R.id.item_log_nameTV);
         item_log_titleTV = itemView.findViewById(R.id.item_log_titleTV);

         item_log_nameLL = itemView.findViewById(R.id.item_log_nameLL);
         item_log_date_titleTV = itemView.findViewById(R.id.item_log_date_titleTV);
         item_log_product_qrTV = itemView.findViewById(R.id.item_log_product_qrTV);

      }

      /**
       * The date title is fixed text. The date, product name, QR code and MAC are copied straight
       * from the record without checks.
       */
      void onBind(MachineLogData data) {

         item_log_date_titleTV.setText("알림 발생일시");
         item_log_dateTV.setText(data.getInsDt());
         item_log_product_nameTV.setText(data.getPdName());
         item_log_product_qrTV.setText(data.getQrCode());
         item_log_macTV.setText(data.getMcIotMac());

         // A non-null delete flag marks a remote-operation record and takes precedence over the
         // other fields. Without it the schedule flag is checked first and then the sensor code.
         if(data.getDelFlag() == null){
            // Any schedule value other than "Y", including "y" or "N", shows the inactive state in
            // black.
            if(data.getMcScheduleYn() != null){
               item_log_titleTV.setText("스케줄 활성화");

               if(data.getMcScheduleYn().equals("Y")){
                  item_log_stateTV.setText("활성");
                  item_log_stateTV.setTextColor(Color.RED);
               }else{
                  item_log_stateTV.setText("비활성");
                  item_log_stateTV.setTextColor(Color.BLACK);
               }
            }else{
               // getMcSensor must be non-null here. Codes 0, 150 and 160 set the title and state;
               // any other code leaves both with their current text. Every record that reaches
               // this branch has its name row hidden.
               if( data.getMcSensor().equals("0")){
                  item_log_titleTV.setText("알림내용");
                  item_log_stateTV.setText("iot 재시작");
                  item_log_stateTV.setTextColor(Color.BLACK);
               }else if(data.getMcSensor().equals("150")){
                  item_log_titleTV.setText("스케쥴운전");
                  item_log_stateTV.setText("OFF");
                  item_log_stateTV.setTextColor(Color.BLACK);

               }else if(data.getMcSensor().equals("160")){
                  item_log_titleTV.setText("스케쥴운전");
                  item_log_stateTV.setText("ON");
                  item_log_stateTV.setTextColor(Color.RED);
               }

               item_log_nameLL.setVisibility(View.GONE);
            }

         }else{
            if(data.getDelFlag() != null){
               item_log_titleTV.setText("원격운전");
               // Only the exact value "MM" shows ON in red. Every other flag shows OFF in black.
               if(data.getDelFlag().equals("MM")){
                  item_log_stateTV.setText("ON");
                  item_log_stateTV.setTextColor(Color.RED);
               }else{
                  item_log_stateTV.setText("OFF");
                  item_log_stateTV.setTextColor(Color.BLACK);
               }
            }
         }

         // The member name is set only when present; otherwise the view keeps the layout's text.
         if(data.getMbName() != null){
            item_log_nameTV.setText(data.getMbName());
         }
      }
   }
}
