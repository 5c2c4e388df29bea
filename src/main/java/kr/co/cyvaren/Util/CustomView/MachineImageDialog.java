/*
 * Shows a machine's uploaded photos in a three-column grid inside a borderless dialog that takes
 * 95% of the display width and 90% of its height. Each FileDatum's filename becomes a URL under
 * /uploads/machine/, built on the files.base_url system property or its fallback host. The full
 * list goes to ReportImageAdapter in one call, and the close label only dismisses the dialog.
 */
package kr.co.cyvaren.Util.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.cyvaren.Data.FileDatum;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Adapter.ReportImageAdapter;

public class MachineImageDialog extends Dialog {
    Context context;

    private RecyclerView machine_imageRV;
    private TextView closeTV;

    private ReportImageAdapter photo_adapter;
    private ArrayList<String> photo_uri;
    private ArrayList<FileDatum> photo_data;

    public MachineImageDialog(Context context, ArrayList<FileDatum> photo_item) {
        super(context);
        this.context = context;
        // Kept as given and read in onCreate, where size() is called on it, so it must not be
        // null.
        photo_data = photo_item;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android accepts a window feature request only before content is set, so this call has to
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_machine_image);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = (int)(size.x * 0.95f);
        int height = (int)(size.y * 0.9f);
        getWindow().setLayout(width, height);

        machine_imageRV = findViewById(R.id.machine_imageRV);
        closeTV = findViewById(R.id.closeTV);

        int dividerWidth = 6; // dp
        int dividerWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth, getContext().getResources().getDisplayMetrics());
        int totalHorizontalPadding = machine_imageRV.getPaddingLeft() + machine_imageRV.getPaddingRight();
        // Cell width is a third of the dialog width after subtracting the padding less two divider
        // widths, e.g. width 1000, padding 40 and 18 px dividers give (1000 - 4) / 3 = 332.
        int itemWidth = (width - (totalHorizontalPadding - dividerWidthPx * 2)) / 3;
        machine_imageRV.setLayoutManager(new GridLayoutManager(getContext(), 3));

        photo_adapter = new ReportImageAdapter(getContext(), itemWidth, "remove_none");
        machine_imageRV.setAdapter(photo_adapter);

        photo_uri = new ArrayList<String>();
        for (int i = 0; i<photo_data.size(); i++){
            photo_uri.add(System.getProperty("files.base_url", "https://www.service-host.example") + "/uploads/machine/"+photo_data.get(i).getPfiFilename());
        }
        photo_adapter.addItem(photo_uri);
        init_Listener();
    }

    void init_Listener(){
        closeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
