package kr.co.cyvaren.Util.CustomView;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import kr.co.cyvaren.Data.FileDatum;
import kr.co.cyvaren.R;

/**
 * Read-only grid of uploaded photos (five per row) in the service and alarm report dialogs. Tapping
 * a tile shows the photo in a zoomable dialog.
 */
public class ServiceImageGridAdapter extends RecyclerView.Adapter<ServiceImageGridAdapter.ItemViewHolder> {
    private final String UPLOADS = System.getProperty("files.base_url", "https://www.service.example") + "/uploads/";

    private ArrayList<FileDatum> items = new ArrayList<>();
    private Context context;
    private int size;

    public ServiceImageGridAdapter(Context context, int size) {
        this.context = context;
        this.size = size;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_image_grid, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        String file = items.get(position).getPfiFilename();
        // Five tiles share the width given to the constructor.
        holder.itemView.getLayoutParams().height = size / 5;
        load(file).into(holder.serviceIV);

        holder.itemView.setOnClickListener(v -> {
            View pop_layout = LayoutInflater.from(context).inflate(R.layout.dlg_image, null);
            ImageView img = pop_layout.findViewById(R.id.imageview);
            load(file).into(img);
            new AlertDialog.Builder(context).setView(pop_layout).show();
        });
    }

    /**
     * The file names carry no folder: service photos are in uploads/work/ and alarm report photos
     * in uploads/alarm_report/, so the second is tried when the first fails; no_img if both fail.
     */
    private RequestBuilder<Drawable> load(String file) {
        return Glide.with(context).load(UPLOADS + "work/" + file)
                .error(Glide.with(context).load(UPLOADS + "alarm_report/" + file).error(R.drawable.no_img));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(List<FileDatum> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView serviceIV;

        ItemViewHolder(View itemView) {
            super(itemView);
            serviceIV = itemView.findViewById(R.id.serviceIV);
        }
    }
}
