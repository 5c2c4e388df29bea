/*
 * Paged list of LatelyData entries showing name, address and representative, with a trailing
 * progress row while more entries load. A null entry in items stands for that progress row, and
 * getItemViewType picks the row layout from it. A row tap goes to the MyOnItemClick callback when
 * the second constructor was used, and otherwise goes to the Handler as message what=1.
 * setRecyclerView reads scroll positions from the manager given to setGridLayoutManager, so that
 * must be set before scrolling starts.
 */
package kr.co.cyvaren.Util.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.cyvaren.Data.Lately.LatelyData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.MyOnItemClick;

public class LatelyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public int showPosition = 0;
    boolean first = false;

    private ArrayList<LatelyData> items = new ArrayList<>();
    /**
     * Refreshed from the grid layout manager on every scroll event by the listener installed in
     * setRecyclerView.
     */
    int lastVisibleItem, totalItemCount, visibleItemCount,firstVisibleItem;
    private GridLayoutManager mGridLayoutManager;
    private OnLoadMoreListener onLoadMoreListener;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    private boolean isMoreLoading = false;
    private int visibleThreshold = 1;



    Context context;
    Handler handler;
    MyOnItemClick callback;


    /**
     * Leaves callback null, so row taps are sent to handler as messages.
     */
    public LatelyAdapter(Context context, Handler handler,OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
        this.context = context;
        this.handler = handler;
    }

    /**
     * Leaves handler null, so row taps go only to callback.
     */
    public LatelyAdapter(Context context,MyOnItemClick callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setGridLayoutManager(GridLayoutManager gridLayoutManager) {
        mGridLayoutManager = gridLayoutManager;
    }

    public void setRecyclerView(RecyclerView mView) {
        // onScrolled reads mGridLayoutManager, so setGridLayoutManager must have been called
        // before the first scroll.
        mView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mGridLayoutManager.getItemCount();
                firstVisibleItem = mGridLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = mGridLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries, which setProgressMore(true) appends, get the progress layout; all other
        // entries get the row layout.
        return items.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            vh = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lately, parent, false));
        } else {
            vh = new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false));
        }
        return vh;
    }


    public void addAll(ArrayList<LatelyData> lst) {
        items.clear();
        items.addAll(lst);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing entries and marks the whole range changed; for example, 10
     * entries plus 5 gives notifyItemRangeChanged(0, 15).
     */
    public void addItemMore(ArrayList<LatelyData> lst) {
        items.addAll(lst);
        notifyItemRangeChanged(0, items.size());
    }


    public void clearItem() {

        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Progress holders have nothing to bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            LatelyData singleStudent = items.get(position);
            ((ItemViewHolder) holder).onBind(items.get(position));

        }
    }

    public void setMoreLoading(boolean isMoreLoading) {
        this.isMoreLoading = isMoreLoading;
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    /**
     * On true, the null placeholder is appended in a Runnable posted to the current thread's
     * looper, so it is added after the running work ends. On false, the last entry is removed at
     * once on the assumption that it is the placeholder; any exception, such as one from an empty
     * list, is ignored.
     */
    public void setProgressMore(final boolean isProgress) {
        if (isProgress) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    items.add(null);
                    notifyItemInserted(items.size() - 1);
                }
            });
        } else {
            try {
                items.remove(items.size() - 1);
                // After removal, the size equals the removed index: with 11 entries, index 10 is
                // removed, the size becomes 10, and item 10 is reported as removed.
                notifyItemRemoved(items.size());
            } catch (Exception e) {
            }

        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView addr;
        TextView ceo;

        /**
         * Values of the bound entry, kept here so the click listener can send them.
         */
        String cp_idx;
        String pt_idx;
        String lat;
        String lng;
        String pt_name;
        String pt_code;
        String pt_ceo;
        String pt_condition;
        String pt_field;
        String pt_type;
        String pt_gu;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            addr = itemView.findViewById(R.id.addr);
            ceo = itemView.findViewById(R.id.ceo);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The callback path sends the pt_* details, and the handler path sends cp_idx,
                    // pt_idx, lat and lng.
                    if(callback != null){
                        Bundle bundle = new Bundle();
                        bundle.putString("pt_idx", pt_idx);
                        bundle.putString("pt_name", pt_name);
                        bundle.putString("pt_code",pt_code);
                        bundle.putString("pt_ceo",pt_ceo);
                        bundle.putString("pt_condition",pt_condition);
                        bundle.putString("pt_field",pt_field);
                        bundle.putString("pt_type",pt_type);
                        bundle.putString("pt_gu",pt_gu);
                        callback.onClick(bundle);
                    }else{
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("cp_idx", cp_idx);
                        bundle.putString("pt_idx", pt_idx);
                        bundle.putString("lat", lat);
                        bundle.putString("lng", lng);
                        message.setData(bundle);
                        message.what = 1;
                        handler.sendMessage(message);
                    }

                }
            });

        }

        void onBind(LatelyData data) {
            name.setText(data.getPtName() + " - " + data.getCpName());
            addr.setText(data.getCpAddr());
            this.cp_idx = data.getCpIdx();
            this.pt_idx = data.getPtIdx();
            // The pt_* details are filled only when callback is set, because only that click path
            // sends them.
            if(callback != null){
                this.pt_name = data.getPtName();
                this.pt_code = data.getPtCode();
                this.pt_ceo = data.getPtCeo();
                this.pt_condition = data.getPtCondition();
                this.pt_field = data.getPtField();
                this.pt_type = data.getPtType();
                this.pt_gu = data.getPtGu();
            }
            // Without a name the ceo text is cleared, so a reused row drops the last one.
            if(!TextUtils.isEmpty(data.getPtCeo())){
                ceo.setText(data.getPtCeo()+" 대표");
            }else{
                ceo.setText("");
            }
            // lat is taken from getCpMapx and lng from getCpMapy, and the click message sends them
            // under those keys.
            this.lat = data.getCpMapx();
            this.lng = data.getCpMapy();
        }
    }

    /**
     * Holder for the placeholder row shown while more entries load.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar pBar;

        public ProgressViewHolder(View v) {
            super(v);
            pBar = (ProgressBar) v.findViewById(R.id.pBar);
        }
    }


}
