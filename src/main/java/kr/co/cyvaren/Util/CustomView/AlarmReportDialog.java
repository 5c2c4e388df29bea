/*
 * Shows one alarm work report with its photos, and lets the user open it for editing or mark it
 * complete. Loading is chained: onCreate replaces the handler and requests the report by mcl_idx.
 * A successful report reply triggers the photo request by pt_idx and the report's ar_idx, and the
 * photo reply fills the grid and then the text fields. All three server replies come back through
 * one Handler, routed by url, and each reply hides the progress bar. Editing and completion are
 * refused once the report has an authorizer.
 */
package kr.co.cyvaren.Util.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.ArrayItem_;
import kr.co.cyvaren.Data.FileDatum;
import kr.co.cyvaren.Data.Product.AlarmReportData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;

public class AlarmReportDialog extends Dialog {
    /**
     * Overwritten in init_Handler, so requests sent from this dialog use the dialog's own handler
     * rather than the one passed in.
     */
    private Handler hdr;
    private completeListener completeListener;

    private String mcl_idx, pt_idx, mem_id;
    private TextView item_report_nameTV, item_report_dateTV, item_report_contentTV, item_report_completeTV, item_report_modifyTV;
    /**
     * Set by the report reply; null until then, which the click listeners check before acting.
     */
    private ArrayItem_<AlarmReportData> alarm_report;
    private ArrayItem<FileDatum> alarm_photo;

    private RecyclerView item_report_photoRV;

    private ServiceImageGridAdapter photo_adapter;
    private ProgressBar dlg_alarm_reportPB;

    /**
     * cdf is called after a successful completion, so it must not be null by then.
     */
    public AlarmReportDialog(Context context, Handler hdr, String mcl_idx, String pt_idx, String mem_id, AlarmReportDialog.completeListener cdf) {
        super(context);
        this.hdr = hdr;
        this.mcl_idx = mcl_idx;
        this.pt_idx = pt_idx;
        this.mem_id = mem_id;
        completeListener = cdf;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_alarm_report);

        Display display = getWindow().getWindowManager().getDefaultDisplay(); //디스플레이 객체를 변수로 선언
        Point point = new Point();
        display.getSize(point);
        int dialogWidth = (int) ((float) point.x * 0.95f);
        // 95% of screen width, kept in dialogWidth for the photo grid, and 80% of height; on a
        // 1080 x 1920 screen this is 1026 x 1536.
        getWindow().setLayout(dialogWidth, (int) ((float) point.y * 0.8f));//가로, 세로 사이즈 지정

        item_report_nameTV = findViewById(R.id.item_report_nameTV);
        item_report_dateTV = findViewById(R.id.item_report_dateTV);
        item_report_contentTV = findViewById(R.id.item_report_contentTV);
        item_report_completeTV = findViewById(R.id.item_report_completeTV);
        item_report_modifyTV = findViewById(R.id.item_report_modifyTV);
        item_report_photoRV = findViewById(R.id.item_report_photoRV);
        dlg_alarm_reportPB = findViewById(R.id.dlg_alarm_reportPB);

        // Six dp converted to pixels with the display density, e.g. 18 px at a density of 3.0.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getContext().getResources().getDisplayMetrics());
        int width = (dialogWidth - (((item_report_photoRV.getPaddingLeft() + item_report_photoRV.getPaddingRight()) - margin * 4)) / 5);

        // Five photos per row.
        item_report_photoRV.setLayoutManager(new GridLayoutManager(getContext(), 5));
        photo_adapter = new ServiceImageGridAdapter(getContext(), width);

        item_report_photoRV.setAdapter(photo_adapter);

        // The handler is created first so the report request below is sent with it.
        init_Handler();
        init_Listener();
        Get_ReportData();

        // Shown after the request is queued. The reply is handled on the main looper only after
        // onCreate returns, so the handler cannot hide the bar before this line shows it.
        dlg_alarm_reportPB.setVisibility(View.VISIBLE);

    }//onCreate

    void Get_ReportData() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mcl_idx", mcl_idx);

        new ApiClient(hashMap, "proc_get_alarm_report", hdr);
    }//Get_ReportData

    /**
     * Needs alarm_report loaded, since it reads its ar_idx; it is called only from the successful
     * report reply.
     */
    void Get_photo() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pt_idx", pt_idx);
        hashMap.put("ar_idx", alarm_report.getArrayitem().getArIdx());

        new ApiClient(hashMap, "proc_get_alarm_image", hdr);
    }//Get_photo

    /**
     * Fills worker, insert date and content from the loaded report, and runs only once the photo
     * reply has arrived.
     */
    void Set_Contents() {
        item_report_nameTV.setText(alarm_report.getArrayitem().getArWorker());
        item_report_dateTV.setText(alarm_report.getArrayitem().getArInsDt());
        item_report_contentTV.setText(alarm_report.getArrayitem().getArContent());

    }//Set_Contents

    void init_Listener() {
        item_report_modifyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks made before the report reply arrives are ignored.
                if(alarm_report == null || alarm_report.getArrayitem() == null){
                    return;
                }
                // A non-null authorizer marks the report as completed, and a completed report is
                // not opened for editing.
                if(alarm_report.getArrayitem().getArAuthorizer() != null){
                    Common.getInstance().toastShow(getContext(), "완료처리 된 일지는 수정할 수 없습니다.");
                }else{
                    ArrayList<String> ar_idx_ = new ArrayList<>();
                    ar_idx_.add(alarm_report.getArrayitem().getArIdx());

                    // Opens FragmentActivity in alarm_report modify mode with the report index in
                    // a one-item list, then closes this dialog.
                    Intent intent = new Intent(getContext(), FragmentActivity.class);
                    intent.putExtra("title", "작업일지");
                    intent.putExtra("type", "alarm_report");
                    intent.putStringArrayListExtra("value1", ar_idx_);
                    intent.putExtra("value2", "modify");
                    getContext().startActivity(intent);

                    dismiss();
                }
            }
        });

        item_report_completeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(alarm_report == null || alarm_report.getArrayitem() == null){
                    return;
                }
                if(alarm_report.getArrayitem().getArAuthorizer() != null){
                    Common.getInstance().toastShow(getContext(), "이미 완료 처리 된 일지입니다.");
                }else{
                    // The completion request carries the report index, the mcl_idx this dialog was
                    // opened with, and mem_id; its reply is handled under
                    // proc_alarm_report_complete.
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("ar_idx", alarm_report.getArrayitem().getArIdx());
                    hashMap.put("mcl_idx", mcl_idx);
                    hashMap.put("mem_id", mem_id);

                    Log.d("데이터@@@@", hashMap.toString());

                    new ApiClient(hashMap, "proc_alarm_report_complete", hdr);
                }
            }
        });
    }//init_Listener

    void init_Handler() {
        hdr = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                String url = data.getString("url");

                if (msg.what == 1) {
                    if (url.equals("proc_get_alarm_report")) {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject object = jsonParser.parse(msg.obj.toString()).getAsJsonObject();
                        Gson gson = new Gson();

                        alarm_report = gson.fromJson(object, new TypeToken<ArrayItem_<AlarmReportData>>() {}.getType());

                        // Photos are fetched only after a successful report, because Get_photo
                        // needs its ar_idx. On failure the text fields stay empty.
                        if (alarm_report.isSuccess()) {
                            Get_photo();
                        } else {
                            Common.getInstance().toastShow(getContext(), "작업일지 가져오기를 실패했습니다.");
                        }
                    }else if(url.equals("proc_get_alarm_image")) {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject object = jsonParser.parse(msg.obj.toString()).getAsJsonObject();
                        Gson gson = new Gson();

                        alarm_photo = gson.fromJson(object, new TypeToken<ArrayItem<FileDatum>>() {}.getType());

                        // Photos are added only when resultItem.result is Y, but Set_Contents runs
                        // either way, so the report text still shows without photos.
                        if (object.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")) {
                            photo_adapter.addItem(alarm_photo.getArrayitem());
                        }

                        Set_Contents();
                    }else if(url.equals("proc_alarm_report_complete")){
                        JsonParser jsonParser = new JsonParser();
                        JsonObject object = jsonParser.parse(msg.obj.toString()).getAsJsonObject();

                        // On success the caller is told through completeListener, with complete
                        // set to Y, before the dialog closes. Otherwise the server message is
                        // shown and the dialog stays open.
                        if(object.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")){
                            Bundle bundle = new Bundle();
                            bundle.putString("complete", "Y");
                            completeListener.clickBtn(bundle);
                            dismiss();
                        }else{
                            Toast.makeText(getContext(), object.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }

                // Runs after every message, whatever its url or what value, so the first reply in
                // the chain already hides the bar.
                dlg_alarm_reportPB.setVisibility(View.GONE);

            }
        };
    }//init_Handler

    /**
     * Callback for the caller; it receives a Bundle whose complete key is Y once the report is
     * completed.
     */
    public interface completeListener{
        void clickBtn(Bundle bundle);
    }

}
