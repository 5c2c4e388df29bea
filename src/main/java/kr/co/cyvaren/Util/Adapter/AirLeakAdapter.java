/*
 * Shows a list of machine readings as item_monitoring rows, each with a converted timestamp, an
 * air-leak value in Bar and a red or green status square. Callers replace the whole list with
 * addItems or empty it with clearItems, and either call redraws every row. The holder is an inner
 * class, not a static one, because binding reads the adapter's date_type to choose how the time is
 * formatted.
 */
package kr.co.cyvaren.Util.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.util.ArrayList;

import kr.co.cyvaren.Data.Product.MachineItem;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Common;
import kr.co.cyvaren.Util.ConvertTimeZone;

public class AirLeakAdapter extends RecyclerView.Adapter<AirLeakAdapter.ItemViewHolder> {

    private ArrayList<MachineItem> items = new ArrayList();
    Context context;
    /**
     * Picks the time format in onBind: null, empty or "day" use convertKoreaTimeS, "week" or
     * "month" use convertKoreaTimeD, and any other value leaves the date text empty.
     */
    String date_type;

    public AirLeakAdapter(Context context, String date_type) {
        this.context = context;
        this.date_type = date_type;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_monitoring, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int position) {
        // A ParseException from the time conversion stops onBind before any view is set, so the
        // row keeps whatever the holder showed before; the exception is only printed.
        try {
            itemViewHolder.onBind(items.get(position));
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItems(ArrayList<MachineItem> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView only hands a
     * recycled holder back to the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView monitor_dateTV;
        TextView monitor_valueTV;
        ImageView monitor_conditionIV;
        LinearLayout monitorLL;


        ItemViewHolder(View itemView) {
            super(itemView);

            monitor_dateTV = itemView.findViewById(R.id.monitor_dateTV);
            monitor_valueTV = itemView.findViewById(R.id.monitor_valueTV);
            monitor_conditionIV = itemView.findViewById(R.id.monitor_conditionIV);
            monitorLL = itemView.findViewById(R.id.monitorLL);
        }

        void onBind(MachineItem data) throws ParseException {
            ConvertTimeZone ctz = new ConvertTimeZone();
            String korea_date = "";

            if (data.getTime() != null) {
                if (TextUtils.isEmpty(date_type)) {
                    korea_date = ctz.convertKoreaTimeS(data.getTime());
                } else if (date_type.equals("day")) {
                    korea_date = ctz.convertKoreaTimeS(data.getTime());
                } else if (date_type.equals("week") || date_type.equals("month")) {
                    korea_date = ctz.convertKoreaTimeD(data.getTime());
                }
            }

            // The air-leak value passes through Common.valueConvert1 before parsing, and the text
            // shown is this converted float, not the raw string.
            float value = Float.parseFloat(Common.getInstance().valueConvert1(data.getMcAirLeakValue()));

            float mcAirLeakStd = Float.parseFloat(data.getMcAirLeakStd());
            float mcAirLeakRange = Float.parseFloat(data.getMcAirLeakRange());
            // The threshold is the standard minus the allowed range; with std 7 and range 0.5 it
            // is 6.5, so a value of 6.4 shows red and 6.5 shows green.
            float condition = mcAirLeakStd - mcAirLeakRange;

            if (value < condition) {
                monitor_conditionIV.setImageResource(R.drawable.icon_red_square);
            } else {
                monitor_conditionIV.setImageResource(R.drawable.icon_green_square);
            }

            monitor_dateTV.setText(korea_date);
            monitor_valueTV.setText("[ " + value + " Bar ]");
        }
    }
}
