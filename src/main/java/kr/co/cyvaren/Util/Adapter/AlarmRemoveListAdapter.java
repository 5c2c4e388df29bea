/*
 * Lists removed alarms as item_alarm_remove_list rows showing the push time, a sensor label, the
 * removal time and the name of the member who removed it. The whole list is swapped through
 * addItem or emptied through clearItem, and each call is followed by a full redraw. All binding
 * happens in the holder, which turns the numeric sensor code into a text label.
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

import kr.co.cyvaren.Data.Product.AlarmData;
import kr.co.cyvaren.R;

public class AlarmRemoveListAdapter extends RecyclerView.Adapter<AlarmRemoveListAdapter.ItemViewHolder> {

    private ArrayList<AlarmData> items = new ArrayList();
    Context context;
    Handler handler;

    public AlarmRemoveListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_alarm_remove_list, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, final int position) {
        itemViewHolder.onBind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(ArrayList<AlarmData> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clearItem() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Item ids equal positions, and each position is also its own view type, so a holder is only
     * reused for the row it was created for.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView alarm_push_timeTV;
        TextView alarm_sensorTV;
        TextView alarm_remove_timeTV;
        TextView alarm_remove_mb_nameTV;

        ItemViewHolder(View itemView) {
            super(itemView);

            alarm_push_timeTV = itemView.findViewById(R.id.alarm_push_timeTV);
            alarm_sensorTV = itemView.findViewById(R.id.alarm_sensorTV);
            alarm_remove_timeTV = itemView.findViewById(R.id.alarm_remove_timeTV);
            alarm_remove_mb_nameTV = itemView.findViewById(R.id.alarm_remove_mb_nameTV);
        }

        void onBind(AlarmData data) {
            // substring(2) drops the first two characters of the push time; a string shorter than
            // two characters throws StringIndexOutOfBoundsException, and a null one throws
            // NullPointerException.
            alarm_push_timeTV.setText(data.getPushDt().substring(2));

            // The read time is not checked for null here, so a null value throws
            // NullPointerException during binding, and this line runs before the member-name
            // fallback.
            alarm_remove_timeTV.setText(data.getReadTime().substring(2));
            if(data.getMbName() != null) {
                alarm_remove_mb_nameTV.setText(data.getMbName());
            } else {
                alarm_remove_mb_nameTV.setText("-");
            }

            String sensor = data.getSensor();
            String title = "";

            // Switching on a null sensor code throws NullPointerException, and any code outside
            // "1" to "12" falls to default and leaves the label empty. Codes 10, 11 and 12 give
            // the same labels as 4, 5 and 6, so the list shows them identically.
            switch (sensor) {
                case "1":
                    title = "전류1";
                    break;
                case "2":
                    title = "전류2";
                    break;
                case "3":
                    title = "전류3";
                    break;
                case "4":
                    title = "압력1";
                    break;
                case "5":
                    title = "압력2";
                    break;
                case "6":
                    title = "압력3";
                    break;
                case "7":
                    title = "온도NTC";
                    break;
                case "8":
                    title = "온도PT100";
                    break;
                case "9":
                    title = "온도NTC_2";
                    break;

                case "10":
                    title = "압력1";
                    break;
                case "11":
                    title = "압력2";
                    break;
                case "12":
                    title = "압력3";
                    break;
                default:
                    break;
            }
            alarm_sensorTV.setText(title);
        }
    }
}
