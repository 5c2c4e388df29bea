/*
 * Shows a dialog for writing a work report on alarms. It fills in the worker name and today's
 * date, lists the alarm records, lets the user attach up to four photos and pick a work date, then
 * posts the form and photos to the server. onCreate sizes the window, binds the views and
 * adapters, and only then calls init_Handler and init_Listener, because both use what it creates.
 * The save listener sends fields and photo URIs through ApiClient with hdr. The handler built in
 * init_Handler reads the JSON reply, shows its message and closes the dialog on success.
 */
package kr.co.cyvaren.Util.CustomView;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import gun0912.tedimagepicker.builder.TedImagePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kr.co.cyvaren.Activity.FragmentActivity;
import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.ArrayItem_;
import kr.co.cyvaren.Data.FileDatum;
import kr.co.cyvaren.Data.Product.AlarmData;
import kr.co.cyvaren.Data.Product.AlarmReportData;
import kr.co.cyvaren.R;
import kr.co.cyvaren.Util.Adapter.ReportAdapter;
import kr.co.cyvaren.Util.Adapter.ReportImageAdapter;
import kr.co.cyvaren.Util.Api.ApiClient;
import kr.co.cyvaren.Util.Common;

public class ReportDialog extends Dialog {
    Context context;

    /**
     * Quick-result choices inside reportRG; the save listener turns whichever one is checked into
     * a fixed bracketed label sent as ar_content_quick.
     */
    private RadioButton reportRB1,reportRB2,reportRB3,reportRB4;

    //view
    private ReportAdapter report_adapter;
    private ReportImageAdapter photo_adapter;

    private TextView dlg_closeTV, dlg_work_dateTV, dlg_product_nameTV, dlg_timeTV, dlg_macTV, dlg_sensorTV, dlg_sensor_informTV, dlg_valueTV;
    private TextView dlg_saveTV;

    private EditText dlg_contentET;
    private EditText dlg_workerET;

    private LinearLayout  dlg_photo_addLL;

    private RecyclerView dlg_photoRV, dlg_reportRV;
    private RadioGroup reportRG;

    /**
     * Receives ApiClient results. The value passed to the constructor is replaced by init_Handler
     * during onCreate, so replies go to the handler defined there.
     */
    private Handler hdr;
    /**
     * Assigned at the end of init_Listener but read only when the date text is clicked, so it is
     * set before any picker is built.
     */
    private DatePickerDialog.OnDateSetListener callbackMethod;
    //variable
    private ArrayList<String> arr = new ArrayList<String>();
    //index variable
    private String ag_idx;
    private String pt_idx;
    private String mem_id;
    private String mc_airline;
    private String cp_idx;
    /**
     * Set true when a checked alarm has sensor code "200".
     */
    private boolean is_product_alarm = false;

    //alarm data
    private ArrayItem<AlarmData> alarmArray;
    /**
     * Alarm rows shown in the report list: the caller's list from the constructor, which onCreate
     * clears and refills from the checked items when alarmArray is non-null.
     */
    private ArrayList<AlarmData> alarm_data = new ArrayList<>();
    private ArrayItem<FileDatum> alarm_photo;
    private ArrayItem_<AlarmReportData> alarm_report;

    //mc_idx
    private ArrayList<String> mc_idx_list;
    private FragmentActivity frag;
    private String mcl_idx;

    /**
     * Only stores arguments; the view fields stay null until onCreate binds them.
     */
    public ReportDialog(Context context, Handler hdr, String ag_idx, String pt_idx, String mem_id, String mc_airline, String cp_idx, FragmentActivity frag, ArrayList<AlarmData> alarm_data) {
        super(context);
        this.context = context;
        this.hdr = hdr;
        this.ag_idx = ag_idx;
        this.pt_idx = pt_idx;
        this.mem_id = mem_id;
        this.mc_airline = mc_airline;
        this.cp_idx = cp_idx;
        this.frag = frag;
        this.alarm_data = alarm_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dlg_alarm_report_new);

        // The full display size in pixels sizes both the window and the photo cells; the window
        // becomes 95% wide and 90% high, e.g. 1080x2000 gives 1026x1800.
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        defaultDisplay.getSize(size);

        //화면 넓이 높이 정의(전체화면의 * 0~1f)
        getWindow().setLayout((int) (size.x * .95f), (int) (size.y * .9f));


        dlg_workerET = findViewById(R.id.dlg_workerET);
        dlg_work_dateTV = findViewById(R.id.dlg_work_dateTV);
        dlg_contentET = findViewById(R.id.dlg_contentET);
        dlg_photo_addLL = findViewById(R.id.dlg_photo_addLL);
        dlg_photoRV = findViewById(R.id.dlg_photoRV);
        dlg_saveTV = findViewById(R.id.dlg_saveTV);
        dlg_closeTV = findViewById(R.id.dlg_closeTV);
        dlg_reportRV = findViewById(R.id.dlg_reportRV);

        reportRG = findViewById(R.id.reportRG);
        reportRB1 = findViewById(R.id.reportRB1);
        reportRB2 = findViewById(R.id.reportRB2);
        reportRB3 = findViewById(R.id.reportRB3);
        reportRB4 = findViewById(R.id.reportRB4);

        //초기화
        dlg_workerET.requestFocus();
        // Prefills the worker with the member name from the static userItem, assuming it and its
        // item are already non-null.
        dlg_workerET.setText(FragmentActivity.userItem.getArrayitem().getMbName());

        int photo_dlg_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, this.getContext().getResources().getDisplayMetrics());
        int photo_dlg_width = (int) (size.x * .95f);
        // Cell width for the four-column photo grid, e.g. width 950, paddings 10 and 10, margin
        // 12px: (950 - (20 - 36)) / 4 = 241.
        int photo_view_width = (photo_dlg_width - (dlg_photoRV.getPaddingLeft() + dlg_photoRV.getPaddingRight() - (photo_dlg_margin * 3))) / 4;
        dlg_photoRV.setLayoutManager(new GridLayoutManager(this.getContext(), 4));
        photo_adapter = new ReportImageAdapter(this.getContext(), photo_view_width);
        dlg_photoRV.setAdapter(photo_adapter);//adapter와 recyclerview연결

        //record data section
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getContext());
        // With reverse layout the adapter's first alarm is drawn at the bottom of the list.
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);
        dlg_reportRV.setLayoutManager(mLayoutManager);
        report_adapter = new ReportAdapter(this.getContext());
        dlg_reportRV.setAdapter(report_adapter);

        // Collects the machine ids of the checked alarms in the same order as alarm_data.
        mc_idx_list = new ArrayList<String>();
        //alarm header data setting
        if (alarmArray != null) {
            alarm_data.clear();
            for (int i = 0; i < alarmArray.getArrayitem().size(); i++) {
                if (alarmArray.getArrayitem().get(i).isChecked()) {
                    alarm_data.add(alarmArray.getArrayitem().get(i));
                    mc_idx_list.add(alarmArray.getArrayitem().get(i).getMachineData().getMcIdx());

                    if (alarmArray.getArrayitem().get(i).getSensor().equals("200")) {
                        is_product_alarm = true;
                    }
                }
            }
        }
        // Runs whether or not alarmArray was set, so the constructor's list is shown when it is
        // absent.
        report_adapter.addItem(alarm_data);

        Date currentTime = Calendar.getInstance().getTime();
        // Same yyyy.MM.dd shape the date picker callback writes, so the saved ar_work_date has one
        // format either way.
        String date_txt = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(currentTime);
        dlg_work_dateTV.setText(date_txt);

        // Handler comes first so hdr already holds the new handler when save reads it.
        init_Handler();
        init_Listener();
    }

    void init_Listener() {
        //사진 등록 클릭
        dlg_photo_addLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the adapter count as the gate; once four photos are shown, an alert appears
                // instead of the picker.
                if (photo_adapter.getItemCount() < 4) {
                    TedImagePicker.with(context).startMultiImage(uriList -> {
                        // Caps the total at four even if more are picked, e.g. with 3 stored and 2
                        // picked only the first new URI is kept.
                        for(int i=0; i<uriList.size() && arr.size() < 4; i++){
                            arr.add(uriList.get(i).toString());
                        }
                        // Passes the whole arr list, not just the new URIs, so the adapter
                        // receives every stored photo.
                        photo_adapter.addItem(arr);

                    });
                } else {
                    AlertDialog.Builder adb = new AlertDialog.Builder(getContext());
                    adb.setTitle("예시앱 작업자");
                    adb.setMessage("사진은 최대 4장까지 등록가능합니다.");
                    adb.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    adb.show();
                }
            }
        });

        //사진 등록 아이템 삭제 클릭
        photo_adapter.setOnItemClickListener(new ReportImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Adapter and arr are removed at the same index, which keeps them in step;
                // deleting from only one would shift later photos out of sync.
                photo_adapter.removeItem(pos);
                arr.remove(pos);
            }
        });

        //해당 dialog 닫기
        dlg_closeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //알람 데이터 전송하기
        dlg_saveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //서버에 api 날리기
                String ar_worker = dlg_workerET.getText().toString();
                String ar_work_date = dlg_work_dateTV.getText().toString();
                String ar_content = dlg_contentET.getText().toString();
                String ar_content_quick = "";

                // The checks run in order, so the last checked button would win; inside one
                // RadioGroup at most one is checked, and none checked leaves the label empty.
                if(reportRB1.isChecked()){
                    ar_content_quick = "(점검완료)";
                }else{
                    ar_content_quick ="";
                }

                if(reportRB2.isChecked()){
                    ar_content_quick = "(사후조치)";
                }

                if(reportRB3.isChecked()){
                    ar_content_quick = "(A/S 요청)";
                }

                if(reportRB4.isChecked()){
                    ar_content_quick = "(기타)";
                }

                // Worker name is required; the toast is shown and nothing is sent.
                if (TextUtils.isEmpty(ar_worker)) {
                    Common.getInstance().toastShow(getContext(), "작업자 이름을 입력해주세요.");
                    return;
                }

                // Free text or a quick label is enough, so a checked radio button alone passes,
                // e.g. empty text with the second button checked.
                if (TextUtils.isEmpty(ar_content) && TextUtils.isEmpty(ar_content_quick)) {
                    Common.getInstance().toastShow(getContext(), "작업 내용을 입력하거나 선택하세요.");
                    return;
                }

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("ar_worker", ar_worker);
                params.put("ar_content", ar_content);
                params.put("ar_content_quick", ar_content_quick);
                // The ids from the constructor are sent unchanged; mcl_idx and mc_idx_list are not
                // part of the request.
                params.put("ag_idx", ag_idx);
                params.put("pt_idx", pt_idx);
                params.put("ar_work_date", ar_work_date);
                params.put("mc_airline", mc_airline);
                params.put("cp_idx", cp_idx);
                params.put("mem_id", mem_id);

                Log.d("데이터확인@@@@",params.toString());

                // Stored strings are turned back into Uri objects for the upload; an empty arr
                // sends no files.
                ArrayList<Uri> file_uri = new ArrayList<>();
                for(int i =0; i < arr.size(); i++){
                    file_uri.add(Uri.parse(arr.get(i)));
                }

                // The handler expects the reply to carry this same endpoint name under the url
                // key.
                new ApiClient(params, "proc_alarm_report_write2", file_uri, hdr);
            }
        });

        //보고서 작성 시 작업일 적용
        dlg_work_dateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal = Calendar.getInstance();
                // Opens on today; Calendar.MONTH is zero-based, matching what DatePickerDialog
                // expects.
                DatePickerDialog dialog = new DatePickerDialog(getContext(),
                        callbackMethod,
                        cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));

                // Blocks dates after now, so the work date can't be in the future.
                dialog.getDatePicker().setMaxDate( Calendar.getInstance().getTimeInMillis() );
                dialog.show();
            }
        });


        callbackMethod = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Month arrives zero-based and both parts are zero-padded, e.g. monthOfYear 2 and
                // dayOfMonth 5 give "03" and "05".
                String month_txt = (monthOfYear + 1) + "";
                if ((monthOfYear + 1) < 10) {
                    month_txt = "0" + month_txt;
                }

                String day_txt = dayOfMonth + "";
                if (dayOfMonth < 10) {
                    day_txt = "0" + day_txt;
                }

                dlg_work_dateTV.setText(year + "." + month_txt + "." + day_txt);

            }
        };

    }

    /**
     * 핸들러 초기화
     */
    void init_Handler() {
        // Built in onCreate on the thread that created the dialog, so handleMessage runs there and
        // may touch the views and show toasts.
        hdr = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                String url = bundle.getString("url");
                // what 1 means a reply arrived; any other value carries an error text in obj that
                // is shown as is.
                if (msg.what == 1) {

                    if (url.equals("proc_alarm_report_write2")) {

                        JsonParser parser = new JsonParser();
                        // Expects a body like {"resultItem":{"result":...,"message":...}}; a
                        // missing key or non-JSON text throws here.
                        JsonObject rootobj = parser.parse(msg.obj.toString()).getAsJsonObject();
                        if (rootobj.get("resultItem").getAsJsonObject().get("result").getAsString().equals("Y")) {

                            Toast.makeText(getContext(), rootobj.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            // Closes only when result is "Y"; otherwise the server message is
                            // shown and the form stays open for another try.
                            dismiss();

                        } else {

                            Toast.makeText(getContext(), rootobj.get("resultItem").getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();

                        }

                    }

                } else {

                    // Shown for any what other than 1, whatever the url.
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();

                }


            }
        };
    }


}
