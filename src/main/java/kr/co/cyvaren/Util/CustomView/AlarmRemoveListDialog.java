/*
 * Shows a dialog of alarms handed in by the caller, with no server request. The header shows the
 * first alarm's name fields, and the whole list goes to AlarmRemoveListAdapter. The close label
 * dismisses the dialog.
 */
package kr.co.cyvaren.Util.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.Product.AlarmData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Adapter.AlarmRemoveListAdapter;

public class AlarmRemoveListDialog extends Dialog {
    private Context context;
    private ArrayItem<AlarmData> alarmItems;

    private TextView dlg_closeTV, pt_nameTV, cp_nameTV;
    private RecyclerView dlg_remove_listRV;

    private AlarmRemoveListAdapter adapter;

    /**
     * alarmItems must be non-null and hold at least one item, since onCreate reads the first one
     * for the header.
     */
    public AlarmRemoveListDialog(Context context, ArrayItem<AlarmData> alarmItems) {
        super(context);
        this.context = context;
        this.alarmItems = alarmItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_alarm_remove_list);

        Display display = getWindow().getWindowManager().getDefaultDisplay(); //디스플레이 객체를 변수로 선언
        Point point = new Point();
        display.getSize(point);
        // Takes 95% of screen width and 90% of height; on a 1080 x 1920 screen this is 1026 x 1728
        // pixels.
        getWindow().setLayout((int) ((float) point.x * 0.95f), (int) ((float) point.y * 0.9f));//가로, 세로 사이즈 지정

        dlg_remove_listRV = findViewById(R.id.dlg_remove_listRV);
        dlg_closeTV = findViewById(R.id.dlg_closeTV);
        pt_nameTV = findViewById(R.id.pt_nameTV);
        cp_nameTV = findViewById(R.id.cp_nameTV);


        dlg_remove_listRV.setAdapter(adapter = new AlarmRemoveListAdapter(context));

        pt_nameTV.setText(alarmItems.getArrayitem().get(0).getPtName());
        cp_nameTV.setText(alarmItems.getArrayitem().get(0).getCpName());

        // The full list, including the first item already used for the header, goes to the
        // adapter.
        adapter.addItem(alarmItems.getArrayitem());

        init_Listener();
    }//onCreate

    void init_Listener() {
        dlg_closeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }//init_Listener
}//class
