/*
 * Builds a dialog with no title and a transparent window around the dlg_exchange_log layout. It
 * fills the list from the reply's array through a private adapter that shows only each entry's
 * exchange date, and closes when the close text is tapped. The reply is read once, in onCreate, so
 * it must be complete when the dialog is constructed.
 */
package kr.co.cyvaren.Util.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.Product.ExchangeData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Common;

/**
 * Lists a machine's consumable exchange dates from a proc_get_exchange_log reply. An empty reply
 * shows the server's message instead.
 */
public class ExchangeLogDialog extends Dialog {
    private Context context;
    private ArrayItem<ExchangeData> exchangeItems;

    private RecyclerView exchange_log_listRV;
    private TextView dlg_closeTV;

    public ExchangeLogDialog(Context context, ArrayItem<ExchangeData> exchangeItems) {
        super(context);
        this.context = context;
        this.exchangeItems = exchangeItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android throws once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clears the default dialog frame so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_exchange_log);

        exchange_log_listRV = findViewById(R.id.exchange_log_listRV);
        dlg_closeTV = findViewById(R.id.dlg_closeTV);

        exchange_log_listRV.setLayoutManager(new LinearLayoutManager(context));
        // The adapter keeps the list reference it is given and is never notified of changes, so
        // the rows show the reply as it was when the dialog was created.
        exchange_log_listRV.setAdapter(new ExchangeLogAdapter(exchangeItems.getArrayitem()));

        // An empty list leaves the dialog open with no rows; the toast shows the server's message
        // next to it.
        if (exchangeItems.getArrayitem().size() == 0) {
            Common.getInstance().toastShow(context, exchangeItems.getMessage());
        }

        dlg_closeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }//onCreate

    /**
     * Static, so it holds no link to the dialog; it is a plain adapter with one row per entry and
     * no listeners.
     */
    private static class ExchangeLogAdapter extends RecyclerView.Adapter<ExchangeLogAdapter.ItemViewHolder> {
        private ArrayList<ExchangeData> items;

        ExchangeLogAdapter(ArrayList<ExchangeData> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_exchange_log, viewGroup, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // The date text is shown as received, without reformatting.
            holder.exchange_dateTV.setText(items.get(position).getMcExchangedt());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView exchange_dateTV;

            ItemViewHolder(View itemView) {
                super(itemView);
                exchange_dateTV = itemView.findViewById(R.id.exchange_dateTV);
            }
        }
    }
}//class
