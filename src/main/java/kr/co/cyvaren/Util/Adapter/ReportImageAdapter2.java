/*
 * Shows report images as a grid of RecyclerView cells, each loaded from a string URI or path. Each
 * cell's height is a quarter of the height given to the constructor. Tapping a cell opens a dialog
 * with a zoomable view of the same image. dataImgNo is a public list that only removeItem adjusts,
 * keeping it index-aligned with items.
 */
package kr.co.cyvaren.Util.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ortiz.touchview.TouchImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Objects;

import kr.co.cyvaren.R;

public class ReportImageAdapter2 extends RecyclerView.Adapter<ReportImageAdapter2.ItemViewHolder> {
    public ArrayList<String> items = new ArrayList<>();
    public ArrayList<String> dataImgNo = new ArrayList<>();

    /**
     * Pixel height that cells divide by four, using integer division, e.g. 1203 gives 300.
     */
    int itemHeight;
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
    Context context;

    public ReportImageAdapter2(Context context, int height){
        this.context = context;
        this.itemHeight = height;
    }

    //화면을 최초 로딩하여 만들어진 View가 없는 경우, xml파일을 inflate하여 ViewHolder를 생성
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_image_grid, parent, false);
        return new ItemViewHolder(view);
    }

    //보여지는 마지막 영역만큼만(ViewHolder 갯수만큼) 만들어서, recyclerView가 view를 요청할 때마다 ViewHolder를 재활용
    //ViewHolder의 view를 변경해주기 위해, 각 ViewHolder의 view들을 재활용
    @Override
    public void onBindViewHolder(ItemViewHolder viewholder, final int position) {
        final int i = position;
        viewholder.onBind(items.get(i));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView serviceIV;
        public ItemViewHolder(View itemView) {
            super(itemView);
            serviceIV = itemView.findViewById(R.id.serviceIV);

        }
        void onBind(final String data) {
            //사진 높이를 전체 높이의 1/4로 설정
            itemView.getLayoutParams().height = itemHeight/4;
            try {
                //오류 시 대체 이미지 삽입 (one shared Picasso: a Picasso built per bind keeps its threads for good)
                Picasso.with(context).load(data).error(R.drawable.no_img).into(serviceIV);
            } catch (Exception e){
                // Reached only when building the Picasso request throws. Load failures after that
                // show the error placeholder set above.
                serviceIV.setImageResource(R.drawable.no_img);
            }

            // The listener is set again on every bind, so it captures this row's data string.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AlertDialog dialog = new AlertDialog.Builder(context).create();
                    // getWindow is used on the created dialog before show, so the blur flag is
                    // already set when it appears.
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                    View pop_layout = LayoutInflater.from(context).inflate(R.layout.dlg_image, null);
                    TouchImageView img = (TouchImageView) pop_layout.findViewById(R.id.imageview);

                    dialog.setView(pop_layout);
                    // The popup parses the same string as a Uri and loads it with Glide, while the
                    // cell itself uses Picasso.
                    Glide.with(Objects.requireNonNull(context)).load(Uri.parse(data)).into(img);

                    dialog.show();
                }
            });
        }
    }

    public void addItem(ArrayList<String> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    /**
     * Throws for a position outside items. dataImgNo loses the same index only when it has an
     * entry there.
     */
    public void removeItem(int position) {
        this.items.remove(position);
        if(dataImgNo.size() > position){
            this.dataImgNo.remove(position);
        }
        notifyDataSetChanged();
    }
    /**
     * Only items is emptied; dataImgNo keeps its contents.
     */
    public void clearItem() {
        this.items.clear();
        notifyDataSetChanged();
    }
}
