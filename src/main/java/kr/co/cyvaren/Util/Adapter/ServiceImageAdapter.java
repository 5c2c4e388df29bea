/*
 * Shows image URLs as tiles, each a quarter of a height passed to the constructor, and loads every
 * tile through Picasso with a no_img fallback. Tapping a tile loads the full image again and shows
 * it in a zoomable dialog. Tapping a tile's remove button reports its current adapter position to
 * OnItemClickListener; the adapter removes nothing itself. removeItem drops the URL and, when one
 * exists, the matching entry of dataImgNo. The constructors differ only in what they store; a
 * non-empty type hides the remove buttons.
 */
package kr.co.cyvaren.Util.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ortiz.touchview.TouchImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.ArrayList;

import kr.co.cyvaren.R;

public class ServiceImageAdapter extends RecyclerView.Adapter<ServiceImageAdapter.ItemViewHolder> {

    /**
     * Null until setOnItemClickListener is called; until then, remove taps are ignored.
     */
    private OnItemClickListener mListener = null;

    public interface OnItemClickListener {
        void onItemClick(View v, int position) ;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener ;
    }

    /**
     * items holds the image URLs. dataImgNo is a parallel list that removeItem keeps index-aligned
     * with items, and it may be shorter.
     */
    public ArrayList<String> items = new ArrayList<>();
    public ArrayList<String> dataImgNo = new ArrayList<>();
    Context context;
    int itemHeight;
    String type;
    Handler handler;

    public ServiceImageAdapter(Context ctx, int height){
        this.context = ctx;
        this.itemHeight = height;
    }

    /**
     * The from argument is what gets stored in type; any non-empty value hides the remove button
     * on holders created afterwards.
     */
    public ServiceImageAdapter(Context ctx, int height, String from, String type){
        this.context = ctx;
        this.itemHeight = height;
        this.type = from;
    }

    public ServiceImageAdapter(Context ctx, Handler handler, int height){
        this.context = ctx;
        this.handler = handler;
        this.itemHeight = height;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_image,parent,false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {
        holder.onBind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends to the current URLs, while addItem replaces them.
     */
    public void addMoreItem(ArrayList<String> data){
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void addItem(ArrayList<String> data){
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * pos must be a valid index into items. dataImgNo shrinks only when it has that index: with 3
     * URLs and 2 numbers, removing pos 2 leaves dataImgNo unchanged.
     */
    public void removeItem(int pos){
        items.remove(pos);
        if(dataImgNo.size() > pos) {
            dataImgNo.remove(pos);
        }
        notifyDataSetChanged();
    }

    public void clearItem(){
        items.clear();
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{

        ImageView img;
        Button remove;
        Target dialogTarget;

        ItemViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            remove = itemView.findViewById(R.id.remove);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for the live adapter position instead of the bind position, so the
                    // index stays correct after earlier removals; NO_POSITION during a layout
                    // change is ignored.
                    int pos = getAdapterPosition() ;
                    if (pos != RecyclerView.NO_POSITION) {
                        // 리스너 객체의 메서드 호출.
                        if (mListener != null) {
                            mListener.onItemClick(v, pos);
                        }
                    }
                }
            });

            // type is read when the holder is built, so a holder made while type was empty keeps
            // its button visible.
            if(!TextUtils.isEmpty(type)){
                remove.setVisibility(View.GONE);
            }
        }

        void onBind(final String data){
            // Integer division: a height of 1202 gives tiles 300 pixels tall.
            itemView.getLayoutParams().height = itemHeight/4;
            // The cast requires border_black_round to be a shape drawable; clipping to the outline
            // rounds the image's corners to match it.
            GradientDrawable drawable = (GradientDrawable) context.getDrawable(R.drawable.border_black_round);
            img.setBackground(drawable);
            img.setClipToOutline(true);

            // A failed load, whether reported by Picasso or thrown while building the request,
            // leaves the no_img placeholder in the tile. The shared Picasso is used: one built per
            // bind would keep its threads for good.
            try {
                Picasso.with(context).load(data).error(R.drawable.no_img).into(img);
            } catch (Exception e) {
                img.setImageResource(R.drawable.no_img);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Each tap issues a new request for the full image, apart from the tile's own
                    // load.
                    final RequestCreator creator = Picasso.with(context).load(data);

                    try {
                        // Kept in a holder field because Picasso holds targets only weakly; a
                        // local target could be collected before the bitmap arrives, and then no
                        // dialog would appear. Each tap replaces the previous target.
                        dialogTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
                            {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                                View view = LayoutInflater.from(context).inflate(R.layout.dlg_image,
                                        null);
                                TouchImageView imageview = view.findViewById(R.id.imageview);
                                imageview.setImageBitmap(bitmap);

                                builder.setView(view);


                                builder.show();
                            }

                            // A failed load shows nothing: no dialog and no message.
                            @Override
                            public void onBitmapFailed(Drawable errorDrawable)
                            {}

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable)
                            {}
                        };
                        creator.into(dialogTarget);
                    } catch (Exception e) {
                    }
                }
            });
        }

    }


}
